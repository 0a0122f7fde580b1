package talviza;

/**
 * The game data of the seven save slots, three bytes a slot: day, period and energy.
 */
public class SaveData {
    static byte[] bytes;

    static void store() {
        if (bytes == null) {
            bytes = new byte[7 * 3];
        }
        int offset = MenuScreen.selectedSlot * 3;
        bytes[offset] = (byte) Selection.day;
        bytes[offset + 1] = (byte) Selection.period;
        bytes[offset + 2] = (byte) Talviza.energy;
    }

    static void load() {
        int offset = MenuScreen.selectedSlot * 3;
        Selection.day = bytes[offset];
        Selection.period = bytes[offset + 1];
        Talviza.energy = bytes[offset + 2];
    }
}

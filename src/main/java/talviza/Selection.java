package talviza;

/**
 * The day (1 to 7) and its period (0 to 6), and where the period's name is read for the strip.
 */
public class Selection {
    static int day;
    static int period;
    static int textPosition;

    /**
     * Moves to the next period. Its name is the seven periodNames from period*7, and a scrollIndex
     * of 14 scrolls the old name out before the new one comes in.
     */
    static void updatePeriod() {
        ++period;
        textPosition = period * 7;
        HudRenderer.scrollIndex = 14;
    }
}

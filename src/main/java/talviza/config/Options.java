package talviza.config;

/**
 * The sound settings that the menu switches.
 */
public class Options {
    public static int soundMode = 0;
    public static boolean sfxEnabled = true;
    public static boolean voicesEnabled = true;
    public static boolean musicEnabled = true;
}

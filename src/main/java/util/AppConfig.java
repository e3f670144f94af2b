package util;

/** Static flags the older screens set (HomeActivity resets both before each collage launch). */
public class AppConfig {
    public static boolean collageModeEnabled;
    public static boolean collageEditEnabled;
}

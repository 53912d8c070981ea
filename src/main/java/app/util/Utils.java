package app.util;

import android.view.Window;

import java.util.HashMap;

/** The names some requests and dialogs use for {@link Helpers}' map and window helpers. */
public final class Utils {
    private Utils() {
    }

    public static HashMap<String, String> createHeaderMap(String key, String value) {
        return Helpers.newMap(key, value);
    }

    public static void applyWindowStyle(int backgroundColor, Window window) {
        Helpers.applyWindowOption(backgroundColor, window);
    }
}

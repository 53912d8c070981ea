package app.util;

import java.util.HashMap;

/** The name some requests use for {@link Helpers#newMap}. */
public final class MapHelper {
    private MapHelper() {
    }

    public static HashMap<String, String> hashMapOf(String key, String value) {
        return Helpers.newMap(key, value);
    }
}

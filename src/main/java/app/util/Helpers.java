/*
 * Stateless static helpers; the private constructor means the class is never instantiated. Each
 * call creates new objects and works only on its arguments, so no state is shared between callers.
 * Most are thin wrappers over Android, Glide or collection calls.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.util.HashMap;

/**
 * Small shared helpers: row inflation, URL building, Glide loads from the upload folder,
 * the one-entry maps that requests start their headers and params with, and the transparent
 * window of the loading dialogs; click sounds that release their player once played, and the
 * reading of permission results.
 */
public final class Helpers {
    private Helpers() {
    }

    /**
     * Inflates with the parent's context. The parent and the root are separate arguments, and
     * callers such as SearchProductAdapter pass the same group for both.
     */
    public static View inflate(ViewGroup parent, int layoutId, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    /** Loads baseUrl + fileName with the given Glide request manager. */
    public static RequestBuilder<Drawable> loadFrom(StringBuilder baseUrl, String fileName, RequestManager requestManager) {
        // Appends to the builder it receives, so that builder is changed. Calling it twice on one
        // builder with "a.jpg" and then "b.jpg" would load a URL ending in "a.jpgb.jpg".
        return requestManager.load(baseUrl.append(fileName).toString());
    }

    /**
     * Returns a mutable HashMap so callers can add more entries, as UserInfoRequest does with its
     * token.
     */
    public static HashMap<String, String> newMap(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static void applyWindowOption(int backgroundColor, Window window) {
        // Replaces the whole window background; a color whose alpha is zero makes the window's own
        // background invisible.
        window.setBackgroundDrawable(new ColorDrawable(backgroundColor));
    }

    /** Plays a sound once; the player releases itself when it completes. */
    public static void playSound(Context context, int soundId) {
        MediaPlayer player = MediaPlayer.create(context, soundId);
        // The player is released on completion rather than right after start, because releasing it
        // earlier would stop the sound.
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }

    /** Whether any result of a permission request is a grant, e.g. fine or coarse location. */
    public static boolean anyGranted(int[] grantResults) {
        // Returns at the first grant; an empty array gives false. For example, {denied, granted}
        // returns true at the second element.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Static helpers with no shared state; each takes the Context or Activity it needs and returns at
 * once. Both image helpers go through loadImage, so Glide's placeholder and error handling is set
 * in one place. The rest stand alone: toasts, dialogs, gradients, keyboard, sharing, hashing and
 * locale lookup.
 */
package com.obralix.music.utils;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.obralix.music.data.models.Song;
import com.obralix.music.ui.custom.glide.audiocover.AudioFileCover;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import teen.patti.music.player.paid.R;

/**
 * The app's small helpers: toasts, dialogs, theme gradients, image loading, time text, the
 * keyboard, sharing and locale lookups.
 */
public class ToastUtils {

    public static void showToast(Context context, int messageRes) {
        Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Built, not shown: the activity keeps it to dismiss on destroy.
     */
    public static MaterialDialog createAlertDialog(Activity activity) {
        return new MaterialDialog.Builder(activity).build();
    }

    public static Drawable createGradientBackground(Context context, int startColorRes, int endColorRes) {
        // TL_BR runs the gradient from the top-left corner in the start color to the bottom-right
        // in the end color. Both arguments are color resource ids, resolved through the context.
        return new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[]{ContextCompat.getColor(context, startColorRes), ContextCompat.getColor(context, endColorRes)});
    }

    /**
     * model is a path, a uri (as String or Uri) or a drawable id; placeholderRes shows while
     * loading and when the model cannot be loaded.
     */
    public static void loadImage(Context context, Object model, int placeholderRes, ImageView imageView) {
        // Glide.with(context) ties the request to that context's lifecycle, so the load stops when
        // an Activity passed here is destroyed. Passing the same id to error keeps the placeholder
        // showing on failure.
        Glide.with(context).load(model).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }

    /**
     * The picture embedded in the audio file at audioPath.
     */
    public static void loadSongCover(Context context, String audioPath, int placeholderRes, ImageView imageView) {
        // The path is wrapped in AudioFileCover rather than passed as a String, which Glide would
        // treat as the path of an image file.
        loadImage(context, new AudioFileCover(audioPath), placeholderRes, imageView);
    }

    /**
     * "m:ss", e.g. 185000 ms gives "3:05".
     */
    public static String formatDuration(long millis) {
        // Integer division drops the leftover milliseconds, so 59999 ms gives "0:59". Minutes
        // never roll into hours: 3723000 ms gives "62:03".
        long seconds = millis / 1000;
        // Locale.US keeps the digits ASCII whatever the device locale.
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    public static int getProgressPercent(long position, long total) {
        // A zero or negative total gives 0 instead of dividing by zero. The math is in long: 30000
        // of 120000 gives 25. A position past the total gives more than 100.
        return total <= 0 ? 0 : (int) (position * 100 / total);
    }

    public static void setKeyboardVisible(Activity activity, boolean visible) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view, the decor view supplies the window token, so hiding still works.
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        if (visible) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Flag 0 hides the keyboard even when it was opened explicitly, unlike
            // HIDE_IMPLICIT_ONLY.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Sends the song's MediaStore entry to an app the user picks.
     */
    public static void shareSong(Context context, Song song) {
        // The stream is the content URI built from cursorId (the MediaStore _ID), not the file
        // path. The read-grant flag lets the chosen app open that URI.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("audio/*")
                .putExtra(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.cursorId))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser's title is the song title. The intent carries no FLAG_ACTIVITY_NEW_TASK, so
        // callers pass an Activity as context.
        context.startActivity(Intent.createChooser(intent, song.title));
    }

    /**
     * The id AdMob knows this device by in test mode: the upper-case MD5 of ANDROID_ID.
     */
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            // String.valueOf turns a null ANDROID_ID into the text "null" instead of throwing.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(androidId).getBytes());
            // Signum 1 reads the 16 digest bytes as a positive number. %032X pads with leading
            // zeros to 32 upper-case hex digits; a plain toString(16) would drop those zeros.
            return String.format("%032X", new BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The first supported language key spoken in the country (ISO 3166 code), else "en".
     */
    public static String getLanguageForCountry(Context context, String country) {
        Set<String> languages = new HashSet<>();
        for (Locale locale : Locale.getAvailableLocales()) {
            // Collects every language the runtime lists for that country; for "CA" that is
            // typically en and fr. equalsIgnoreCase lets "ca" match too.
            if (locale.getCountry().equalsIgnoreCase(country)) {
                languages.add(locale.getLanguage());
            }
        }
        // Keys are tried in resource-array order, so the first supported language listed wins, not
        // the country's main one. A key such as "pt-BR" is compared by its part before the hyphen.
        for (String key : context.getResources().getStringArray(R.array.key_language_support)) {
            if (languages.contains(key.split("-")[0])) {
                return key;
            }
        }
        return "en";
    }

    public static String capitalize(String text) {
        // Upper-cases only the first character, using the default locale. Empty text comes back
        // unchanged, and null throws NullPointerException.
        return text.isEmpty() ? text : text.substring(0, 1).toUpperCase() + text.substring(1);
    }
}

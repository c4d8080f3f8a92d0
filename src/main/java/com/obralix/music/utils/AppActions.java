/*
 * Starts outside activities for feedback, rating and sharing, built from the static package name,
 * app name and store URL fields. Each launch is wrapped so that a missing handler does not crash.
 * Feedback shows a toast in that case, the store actions try a market: URI and then the web store
 * page, and sharing gives up silently. shareApp builds one targeted share intent for each matching
 * installed app and offers them all in a single chooser.
 */
package com.obralix.music.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import teen.patti.music.player.paid.R;

public class AppActions {

    /**
     * These fields are public and mutable, and each method reads them at call time.
     */
    public static String feedbackEmail = "support@app.example";
    public static String packageName = "teen.patti.music.player.paid";
    public static String appName = "Music Player";
    public static String playStoreUrl = "http://play.google.com/store/apps/details?id=teen.patti.music.player.paid";


    public static void sendFeedback(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a mailto: URI resolves only to email handlers.
        intent.setData(Uri.parse("mailto:" + feedbackEmail));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.feedback_title));

        try {
            // Started directly: a chooser would open, empty, even with no email app
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            ToastUtils.showToast(context, R.string.msg_no_email_app);
        }
    }

    public static void rateApp(final Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-activity context start the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // The market: scheme opens an installed store app; if no app handles it, the catch
            // retries with the https page, and a failure there is ignored.
            intent.setData(Uri.parse("market://details?id=" + packageName));
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            try {
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    public static void openStorePage(final Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Same flow as rateApp, but the package name is written into the URI directly instead
            // of read from packageName.
            intent.setData(Uri.parse("market://details?id=teen.patti.music.player.paid"));
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            try {
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=teen.patti.music.player.paid"));
                context.startActivity(intent);
            } catch (Exception e) {}
        }
    }


    public static void shareApp(Context context) {
        if (context == null)
            return;
        List<Intent> otherIntent = new ArrayList<>();
        // buildShareIntent matches each name as a substring against the installed share targets; a
        // name with no match adds nothing.
        String[] socialList = new String[]{"facebook", "twitter", "plus", "line", "zalo", "gmail"};
        for (String app : socialList) {
            Intent item = buildShareIntent(context, app);
            if (item != null) otherIntent.add(item);
        }


        // With no matching app, no chooser is shown.
        if (otherIntent.isEmpty()) return;

        try {
            // The first intent becomes the chooser's main target and the rest go in as
            // EXTRA_INITIAL_INTENTS, so each matched app appears once; for example, two matches
            // give one main intent and one extra.
            Intent openInChooser = Intent.createChooser(otherIntent.remove(0), context.getString(R.string.lbl_share_app));
            openInChooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Parcelable[] intentArray = otherIntent.toArray(new Parcelable[otherIntent.size()]);
            openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
            context.startActivity(openInChooser);
        } catch (Exception ex) {
        }
    }

    private static Intent buildShareIntent(final Context context, final String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (packageName.equals("gmail"))
            intent.setType("*/*");
        else
            intent.setType("text/plain");
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> activityList = pm.queryIntentActivities(intent, 0);
        if (activityList.isEmpty()) return null;

        boolean valid = false;

        for (int i = 0; i < activityList.size(); i++) {
            ResolveInfo app = activityList.get(i);

            // The packageName parameter is the search name, not the static field. Only the
            // installed names are lowercased, and the first package or activity name that contains
            // the search name wins and pins the intent to that package.
            if (app.activityInfo.packageName.toLowerCase().contains(packageName) || app.activityInfo.name.toLowerCase().contains(packageName)) {
                intent.putExtra(Intent.EXTRA_SUBJECT, appName);
                intent.putExtra(Intent.EXTRA_TEXT, playStoreUrl);
                intent.setPackage(app.activityInfo.packageName);
                valid = true;
                break;
            }
        }
        // Returns null when no resolved activity matched.
        return !valid ? null : intent;
    }

}

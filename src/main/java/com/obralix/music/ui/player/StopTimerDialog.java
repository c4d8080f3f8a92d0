/*
 * Lets the user pick a sleep timer of 0 to 120 minutes on a seek bar inside a Material dialog, and
 * schedules a wakeup alarm that sends a quit action to MusicService when the time is up. The
 * chosen end time, in elapsedRealtime milliseconds, is stored through TimerCallback, the only
 * record that outlives the dialog, and remainingTime() reads it back. A main-thread Handler runs
 * countdownTask once a second to show the minutes and seconds left. onStart() and onStop() resume
 * and halt that ticker, while the alarm keeps running. setCallback must be called before the
 * dialog is shown, or no end time is read or stored.
 */
package com.obralix.music.ui.player;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obralix.music.pservices.MusicService;
import com.obralix.music.ui.theme.ThemeManager;
import com.obralix.music.ui.theme.ThemeStyle;
import com.obralix.music.utils.ToastUtils;

import java.util.Locale;

import teen.patti.music.player.paid.R;

public class StopTimerDialog extends DialogFragment {

    private SeekBar timerSeekBar;
    private TextView timerText;
    private TimerCallback callback;

    // Time-Tracking
    private Handler handler = new Handler();
    /**
     * Milliseconds left on the on-screen countdown only; the real deadline is the end time held by
     * the callback.
     */
    long remainingMillis = 0;
    /**
     * True while countdownTask is queued, so stopCountdown only removes a task that was posted.
     */
    boolean running = false;

    /**
     * Each run takes one second off and sets the seek bar to whole minutes left, e.g. 90000
     * becomes 89000 and progress 1; at zero or below it shows the default text and stops
     * reposting, otherwise it queues itself one second later.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            remainingMillis -= 1000;
            timerSeekBar.setProgress((int) (remainingMillis / 60000L));
            setTimerText(formatTime(remainingMillis));
            if (remainingMillis <= 0) {
                setTimerText(getString(R.string.default_position));
                running = false;
            } else {
                handler.postDelayed(this, 1000L);
            }
        }
    };

    /**
     * Retaining the instance keeps callback and the countdown fields across configuration changes,
     * since callback is only set through setCallback and is not restored from a bundle.
     */
    public StopTimerDialog() {
        //RETAIN STATE CHANGES
        setRetainInstance(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // syncTimer dereferences timerSeekBar, so this must only run after onCreateDialog(Bundle) has built the
        // views.
        syncTimer();
    }

    public void setCallback(TimerCallback callback) {
        this.callback = callback;
    }

    /**
     * Wraps the time in bold between the two string resources; before the views exist it does
     * nothing.
     */
    private void setTimerText(String time) {
        if (timerText != null) {
            timerText.setText(Html.fromHtml(getString(R.string.duration_enable) + " <b>" + time + "</b> "
                    + getString(R.string.minute)));
            timerText.setSelected(true);
        }
    }

    /**
     * Holds the timer's end time as an elapsedRealtime value in milliseconds; 0 means no timer is
     * set.
     */
    public interface TimerCallback {
        long getEndTime();

        void setEndTime(long endTime);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.dialog_stop_timer, null);
        applyThemeBackground(rootView);

        timerSeekBar = rootView.findViewById(R.id.sb_timer);
        timerSeekBar.getThumb().setColorFilter(ContextCompat.getColor(getActivity(), R.color.green_common), PorterDuff.Mode.SRC_IN);
        // The seek bar counts whole minutes, so the longest timer is 120 minutes, or 7,200,000 ms.
        timerSeekBar.setMax(120);
        timerText = rootView.findViewById(R.id.tv_timer);
        RelativeLayout rlTimer = rootView.findViewById(R.id.rl_timer);

        //region parts of the dialog
        SwitchCompat swDuration = rootView.findViewById(R.id.sw_duration);
        //adjust top margin when is android 4.2 or lower
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) swDuration.getLayoutParams();
            params.setMargins(params.leftMargin, params.topMargin + 150, params.rightMargin, params.bottomMargin);
            swDuration.requestLayout();
        }
        swDuration.getThumbDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), PorterDuff.Mode.MULTIPLY);
        // Turning the switch on only reveals the seek bar at 0; nothing is scheduled until the
        // user releases it on a value. Turning it off clears the stored end time, the alarm and
        // the countdown. CompoundButton fires this only on a real change, so the setChecked below
        // runs it only for a running timer, whose zeroed progress syncTimer restores in onStart.
        swDuration.setOnCheckedChangeListener((compoundButton, enable) -> {
            setTimerText(getString(R.string.default_position));
            if (enable) {
                rlTimer.setVisibility(View.VISIBLE);
                // set default for new timer
                timerSeekBar.setProgress(0);
            } else {
                if (callback != null) {
                    callback.setEndTime(0);
                }
                setQuitAlarm(false);
                rlTimer.setVisibility(View.GONE);
                stopCountdown();
            }
        });
        // A running timer opens with the switch on and its countdown shown
        swDuration.setChecked(remainingTime() > 0);
        //endregion parts of the dialog

        //region seekbar config
        timerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Shows the default text at 0 and the bare minute count otherwise, both while dragging
            // and when code sets the progress.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress == 0) {
                    setTimerText(getString(R.string.default_position));
                } else {
                    setTimerText(String.valueOf(progress));
                }
            }

            // Any drag first cancels the current timer, so an old alarm never outlives a new
            // choice.
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (callback != null) {
                    callback.setEndTime(0);
                }
                setQuitAlarm(false);
                stopCountdown();
            }

            // On release, 0 leaves no timer; any other value stores an end time, sets the alarm
            // and starts the countdown, e.g. 15 gives an end time 900000 ms ahead and a 900000 ms
            // countdown.
            public void onStopTrackingTouch(SeekBar bar) {
                final int timerMinute = bar.getProgress();
                if (timerMinute == 0) {
                    if (callback != null) {
                        callback.setEndTime(0);
                    }
                    setQuitAlarm(false);
                } else {
                    if (callback != null) {
                        callback.setEndTime(computeEndTime(timerMinute));
                    }
                    setQuitAlarm(true);
                    startCountdown(timerMinute * 60 * 1000);
                }
                setTimerText(String.valueOf(timerMinute));
            }
        });
        //endregion seekbar config

        //build dialog
        return new MaterialDialog.Builder(getActivity())
                .customView(rootView, false)
                .build();
    }

    /**
     * The first tick is posted with no delay, so the display drops by one second at once, e.g.
     * 300000 shows 04:59.
     */
    private void startCountdown(long timeLeft){
        remainingMillis = timeLeft;
        running = true;
        handler.post(countdownTask);
    }

    /**
     * A countdown that ran out has already set running to false itself, so its values are left as
     * they are.
     */
    private void stopCountdown(){
        if (running) {
            handler.removeCallbacks(countdownTask);
            running = false;
            remainingMillis = 0;
        }
    }

    /**
     * Rebuilds the display from the stored end time, e.g. 150000 ms left gives progress 2, text
     * 02:30 and a restarted countdown; with no timer it shows 00:00 and starts nothing.
     */
    private void syncTimer(){
        long timeLeft = remainingTime();
        timerSeekBar.setProgress((int) timeLeft / 60000);
        setTimerText(formatTime(timeLeft));
        if (timeLeft > 0) {
            startCountdown(timeLeft);
        }
    }

    /**
     * Method which converts time (in milliseconds) to time (in minutes and seconds)
     *
     * @param milliseconds The time to convert
     * @return time (in minutes and seconds) for milliseconds
     */
    private String formatTime(long milliseconds) {
        // For 125000 ms, minutes is 2 and seconds 125 % 60 = 5, giving 02:05; minutes are not
        // wrapped at 60, so 7200000 gives 120:00.
        long minutes = (milliseconds / 60000L);
        long seconds = (milliseconds / 1000L) % 60;
        return String.format(Locale.getDefault(),"%02d:%02d", minutes, seconds);
    }

    /**
     * Returns 0 when there is no callback, no stored end time, or the end time has passed;
     * otherwise the milliseconds until it.
     */
    private long remainingTime() {
        long endTime = (callback == null) ? 0 : callback.getEndTime();
        if (endTime <= 0) {
            return 0;
        }
        long remaining = endTime - SystemClock.elapsedRealtime();
        if (remaining <= 0) {
            return 0;
        }
        return remaining;
    }

    /**
     * Uses the same elapsedRealtime clock as remainingTime and the alarm, so wall-clock changes do
     * not move the deadline; with at most 120 minutes the int product, 7,200,000, fits.
     */
    private long computeEndTime(int minutes) {
        return SystemClock.elapsedRealtime() + minutes * 60 * 1000;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the on-screen ticker stops; the stored end time and the alarm remain, and onStart
        // resyncs from them.
        stopCountdown();
    }

    @Override
    public void onDestroyView() {
        final Dialog dialog = getDialog();
        // With the instance retained, clearing the dismiss message keeps the dialog's teardown on
        // a configuration change from reporting a dismissal that would close the fragment.
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    /**
     * Mechanism to schedule the stop/shutdown in system
     */
    private void setQuitAlarm(boolean enable) {
        // FLAG_NO_CREATE returns the existing quit intent or null, so any earlier alarm and its
        // intent are cancelled before a new one is set.
        PendingIntent pi = getQuitPendingIntent(PendingIntent.FLAG_NO_CREATE);
        if (pi != null) {
            AlarmManager am = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
            am.cancel(pi);
            pi.cancel();
        }
        if (enable) {
            // The trigger time comes from the seek bar's current progress, not the stored end
            // time; onStopTrackingTouch computes both from the same minutes.
            // ELAPSED_REALTIME_WAKEUP fires even while the device sleeps.
            PendingIntent pendingIntent = getQuitPendingIntent(PendingIntent.FLAG_CANCEL_CURRENT);
            long triggerTime = SystemClock.elapsedRealtime() +
                    timerSeekBar.getProgress() * 60 * 1000;
            AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, pendingIntent);
        }
    }

    /**
     * This method creates a PendingIntent with Flags
     * @param flags the PendingIntent flag
     */
    private PendingIntent getQuitPendingIntent(int flags) {
        // Request code 0 and the same service intent make every call address the same
        // PendingIntent, which is what lets the FLAG_NO_CREATE lookup find the earlier alarm.
        return PendingIntent.getService(getActivity(), 0, getQuitIntent(), flags | PendingIntent.FLAG_IMMUTABLE);
    }

    private Intent getQuitIntent() {
        // The alarm delivers this action to MusicService.
        return new Intent(getActivity(), MusicService.class).setAction("com.obralix.music.mp3.mp3playerpro.quitservice");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    /**
     * Paints the dialog with a gradient from the selected theme's start and end colors; a null
     * view is left alone.
     */
    protected void applyThemeBackground(View rootView) {
        if (rootView != null) {
            ThemeStyle theme = ThemeManager.getInstance().getSelectedTheme();
            rootView.setBackground(ToastUtils.createGradientBackground(getActivity(), theme.startColor, theme.endColor));
        }
    }

}

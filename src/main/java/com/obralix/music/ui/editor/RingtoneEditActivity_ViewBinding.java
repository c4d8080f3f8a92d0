/*
 * Connects the views in RingtoneEditActivity's layout to its fields and sends their events to its
 * handler methods. The constructor does every lookup and every wiring, and unbind undoes them in
 * the same grouping. Every lookup is required, so a layout that lacks any of these ids, or holds
 * the wrong view type, fails in the constructor instead of leaving a null field. Views that
 * receive a listener are also kept in fields of this object, so unbind can detach exactly what was
 * attached.
 */
package com.obralix.music.ui.editor;

import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralix.music.ui.base.BaseActivity_ViewBinding;

import teen.patti.music.player.paid.R;

/**
 * Binds RingtoneEditActivity's views, its clicks, the two time fields' watchers and the preview
 * seekbar's touch filter, on top of the base activity binding.
 */
public class RingtoneEditActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Stays set until unbind. Null afterwards marks the binding as cleared, and a second unbind
     * then throws.
     */
    private RingtoneEditActivity target;

    /**
     * Each View field keeps a view that got a listener, and each TextWatcher field keeps the exact
     * instance that was added, because removeTextChangedListener needs that same object to detach
     * it.
     */
    private View starttextView;
    private TextWatcher starttextTextWatcher;
    private View endtextView;
    private TextWatcher endtextTextWatcher;
    private View playView;
    private View playPreviewView;
    private View btnSavePreviewView;
    private View zoomInView;
    private View zoomOutView;
    private View seekbarPreviewView;
    private View btnTrimView;
    private View btnMiddleView;
    private View btnDuplicateView;
    private View ffwdView;
    private View rewView;
    private View endTimeBackView;
    private View startTimeBackView;
    private View startTimeAheadView;
    private View endTimeAheadView;

    public RingtoneEditActivity_ViewBinding(final RingtoneEditActivity target, View source) {
        // The base binding runs first, with the same target and root view.
        super(target, source);

        this.target = target;

        // One scratch variable is reused for each view that also gets a listener; its value is
        // copied into that view's own field before the next lookup replaces it.
        View view;
        // findRequiredViewAsType looks the view up and casts it in one call. The quoted text names
        // the field in the exception thrown when the id is absent or the type does not match.
        target.rlWaveArea = Utils.findRequiredViewAsType(source, R.id.rl_wave_area, "field 'rlWaveArea'", RelativeLayout.class);
        target.llScreenEdit = Utils.findRequiredViewAsType(source, R.id.ll_screen_edit, "field 'llScreenEdit'", LinearLayout.class);
        target.svControl = Utils.findRequiredViewAsType(source, R.id.sv_control, "field 'svControl'", ScrollView.class);
        // Views that take a listener are found as plain Views and cast in a separate step, so the
        // same object can be stored for unbind and given its listener.
        view = Utils.findRequiredView(source, R.id.starttext, "field 'mStartText' and method 'onStartTextChanged'");
        target.mStartText = Utils.castView(view, R.id.starttext, "field 'mStartText'", EditText.class);
        starttextView = view;
        // Only onTextChanged forwards anything; the other two callbacks are empty.
        starttextTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                // castParam turns the CharSequence into the Editable the handler takes, and throws
                // with both method names if it is not one. A TextWatcher fires on every change,
                // including text the activity sets itself, so the handler runs for those changes
                // too.
                target.onStartTextChanged(Utils.castParam(p0, "onTextChanged", 0, "onStartTextChanged", 0, Editable.class));
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(starttextTextWatcher);
        // The end field gets its own watcher instance, built the same way as the start field's,
        // and forwards to onEndTextChanged.
        view = Utils.findRequiredView(source, R.id.endtext, "field 'mEndText' and method 'onEndTextChanged'");
        target.mEndText = Utils.castView(view, R.id.endtext, "field 'mEndText'", EditText.class);
        endtextView = view;
        endtextTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onEndTextChanged(Utils.castParam(p0, "onTextChanged", 0, "onEndTextChanged", 0, Editable.class));
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(endtextTextWatcher);
        // The play button, save-preview button, ffwd, rew and the four time back/ahead buttons all
        // call the same onClick, so that handler must tell them apart by the View it receives.
        view = Utils.findRequiredView(source, R.id.play, "field 'mPlayButton' and method 'onClick'");
        target.mPlayButton = Utils.castView(view, R.id.play, "field 'mPlayButton'", ImageButton.class);
        playView = view;
        // DebouncingOnClickListener ignores clicks until the main thread has run a re-enable it
        // posts after each click. A quick second tap, on this view or any other debounced view, is
        // therefore dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Preview playback has its own handler and does not go through the shared onClick.
        view = Utils.findRequiredView(source, R.id.play_preview, "field 'mPlayPreview' and method 'onPlayPreview'");
        target.mPlayPreview = Utils.castView(view, R.id.play_preview, "field 'mPlayPreview'", ImageButton.class);
        playPreviewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlayPreview(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_save_preview, "field 'mSavePreview' and method 'onClick'");
        target.mSavePreview = Utils.castView(view, R.id.btn_save_preview, "field 'mSavePreview'", ImageButton.class);
        btnSavePreviewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The waveform and both markers get no listener from this binding; MarkerView sends its
        // events only through setListener.
        target.mWaveformView = Utils.findRequiredViewAsType(source, R.id.waveform, "field 'mWaveformView'", WaveformView.class);
        target.mStartMarker = Utils.findRequiredViewAsType(source, R.id.startmarker, "field 'mStartMarker'", MarkerView.class);
        target.mEndMarker = Utils.findRequiredViewAsType(source, R.id.endmarker, "field 'mEndMarker'", MarkerView.class);
        // Each zoom button calls its own handler.
        view = Utils.findRequiredView(source, R.id.zoom_in, "field 'mZoomInButton' and method 'startZoomIn'");
        target.mZoomInButton = Utils.castView(view, R.id.zoom_in, "field 'mZoomInButton'", ImageView.class);
        zoomInView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startZoomIn(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.zoom_out, "field 'mZoomOutButton' and method 'startZoomOut'");
        target.mZoomOutButton = Utils.castView(view, R.id.zoom_out, "field 'mZoomOutButton'", ImageView.class);
        zoomOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startZoomOut(p0);
            }
        });
        // These text views only display values and get no listener, so unbind only nulls them.
        target.mAudioName = Utils.findRequiredViewAsType(source, R.id.audio_name, "field 'mAudioName'", TextView.class);
        target.mTimerPreview = Utils.findRequiredViewAsType(source, R.id.time_size_preview, "field 'mTimerPreview'", TextView.class);
        target.mTimerCurrentPreview = Utils.findRequiredViewAsType(source, R.id.timer_current_preview, "field 'mTimerCurrentPreview'", TextView.class);
        // The seekbar gets a touch listener, not a change listener. onTouch's return value is
        // passed straight back, so a true there consumes the event before the SeekBar's own touch
        // handling can move the thumb.
        view = Utils.findRequiredView(source, R.id.seekbar_preview, "field 'mSeekbar' and method 'onTouch'");
        target.mSeekbar = Utils.castView(view, R.id.seekbar_preview, "field 'mSeekbar'", SeekBar.class);
        seekbarPreviewView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onTouch(p0, p1);
            }
        });
        // These LinearLayouts serve as the trim, middle and duplicate buttons, each with its own
        // handler.
        view = Utils.findRequiredView(source, R.id.btn_trim, "field 'mTrim' and method 'onTrim'");
        target.mTrim = Utils.castView(view, R.id.btn_trim, "field 'mTrim'", LinearLayout.class);
        btnTrimView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTrim(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_middle, "field 'mMiddle' and method 'onMiddle'");
        target.mMiddle = Utils.castView(view, R.id.btn_middle, "field 'mMiddle'", LinearLayout.class);
        btnMiddleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMiddle(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_duplicate, "field 'mDuplicate' and method 'onDuplicate'");
        target.mDuplicate = Utils.castView(view, R.id.btn_duplicate, "field 'mDuplicate'", LinearLayout.class);
        btnDuplicateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDuplicate(p0);
            }
        });
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // This id comes from com.utility.R, not from the app's R class.
        target.mInfo = Utils.findRequiredViewAsType(source, com.utility.R.id.info, "field 'mInfo'", TextView.class);
        // ffwd, rew and the four time back/ahead buttons have no activity field. Only their click
        // is bound, and this object keeps the reference so unbind can clear it.
        view = Utils.findRequiredView(source, R.id.ffwd, "method 'onClick'");
        ffwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rew, "method 'onClick'");
        rewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.end_time_back, "method 'onClick'");
        endTimeBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.start_time_back, "method 'onClick'");
        startTimeBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.start_time_ahead, "method 'onClick'");
        startTimeAheadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.end_time_ahead, "method 'onClick'");
        endTimeAheadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        RingtoneEditActivity target = this.target;
        // The first unbind sets target to null, so a second call throws here instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // From here on, any activity code that reads these fields gets null.
        target.rlWaveArea = null;
        target.llScreenEdit = null;
        target.svControl = null;
        target.mStartText = null;
        target.mEndText = null;
        target.mPlayButton = null;
        target.mPlayPreview = null;
        target.mSavePreview = null;
        target.mWaveformView = null;
        target.mStartMarker = null;
        target.mEndMarker = null;
        target.mZoomInButton = null;
        target.mZoomOutButton = null;
        target.mAudioName = null;
        target.mTimerPreview = null;
        target.mTimerCurrentPreview = null;
        target.mSeekbar = null;
        target.mTrim = null;
        target.mMiddle = null;
        target.mDuplicate = null;
        target.mToolbar = null;
        target.mInfo = null;

        ((TextView) starttextView).removeTextChangedListener(starttextTextWatcher);
        // The watchers are removed using the instances that were added; a new TextWatcher would
        // not match them.
        starttextTextWatcher = null;
        starttextView = null;
        ((TextView) endtextView).removeTextChangedListener(endtextTextWatcher);
        endtextTextWatcher = null;
        endtextView = null;
        // Clearing each listener stops these views from calling back into a target whose fields
        // are now null.
        playView.setOnClickListener(null);
        playView = null;
        playPreviewView.setOnClickListener(null);
        playPreviewView = null;
        btnSavePreviewView.setOnClickListener(null);
        btnSavePreviewView = null;
        zoomInView.setOnClickListener(null);
        zoomInView = null;
        zoomOutView.setOnClickListener(null);
        zoomOutView = null;
        // The seekbar's touch listener is cleared the same way it was set, with
        // setOnTouchListener.
        seekbarPreviewView.setOnTouchListener(null);
        seekbarPreviewView = null;
        btnTrimView.setOnClickListener(null);
        btnTrimView = null;
        btnMiddleView.setOnClickListener(null);
        btnMiddleView = null;
        btnDuplicateView.setOnClickListener(null);
        btnDuplicateView = null;
        ffwdView.setOnClickListener(null);
        ffwdView = null;
        rewView.setOnClickListener(null);
        rewView = null;
        endTimeBackView.setOnClickListener(null);
        endTimeBackView = null;
        startTimeBackView.setOnClickListener(null);
        startTimeBackView = null;
        startTimeAheadView.setOnClickListener(null);
        startTimeAheadView = null;
        endTimeAheadView.setOnClickListener(null);
        endTimeAheadView = null;

        // The base binding is cleared last, after this class's own fields.
        super.unbind();
    }
}

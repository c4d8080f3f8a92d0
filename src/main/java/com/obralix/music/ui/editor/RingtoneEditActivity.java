/*
 * Lets the user cut a new audio file out of an existing one: it loads the source on two background
 * threads, shows its waveform, and lets the user place start and end markers by dragging, nudging,
 * typing times or pressing buttons. The user can preview the result in one of three edit modes and
 * save it. Saving writes the file, registers it in MediaStore and can make it the default ringtone
 * or notification sound. All positions are kept as waveform pixels in startFrame, endFrame,
 * maxFrame and viewOffset, and refreshWaveform is the one place that pushes them to the views. The
 * playback methods set playStartMsec, playEndMsec and playBase, which refreshWaveform and the seek
 * handlers then read. Loading runs onCreate, setupViews, loadSoundFile and then onSoundFileLoaded
 * on the main thread; saving runs showSaveDialog, saveRingtone, SaveThread and onSaveComplete.
 */
package com.obralix.music.ui.editor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import com.obralix.music.data.DataManager;
import com.obralix.music.ui.base.BaseActivity;
import com.obralix.music.utils.ToastUtils;
import com.obralix.music.utils.media.SongFileHelper;
import com.utility.UtilsLib;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;

import teen.patti.music.player.paid.R;

/**
 * Receives callbacks from the WaveformView and from both MarkerViews, so every gesture on them
 * lands in the methods below and ends in refreshWaveform.
 */
public class RingtoneEditActivity extends BaseActivity implements View.OnClickListener, MarkerView.MarkerListener, WaveformView.WaveformListener {

    /**
     * Request codes for the system write-settings screen; onActivityResult matches them to know
     * whether savedUri should become the default ringtone or the default notification sound.
     */
    private static final int SET_RINGTONE_RC = 9991;
    private static final int SET_NOTIFICATION_RC = 9992;

    /**
     * True when playback came from the preview button; updatePlayButtons then changes the preview
     * button rather than the main play button, and only in this mode do fast-forward and rewind
     * stay inside the playing range.
     */
    private boolean previewMode = false;
    private AudioManager audioManager;
    /**
     * Tracks which section of a two-section preview is playing and the millisecond offset that
     * turns player time into time in the result, for the seekbar and the progress text.
     */
    private PreviewHelper previewHelper;
    /**
     * Kept apart from handler so that removeCallbacks on checkTextRunnable cancels only the
     * pending text check and leaves the 200 ms update loop running.
     */
    private Handler textHandler = new Handler();
    private String sourcePath;
    private SoundFile soundFile;
    private File sourceFile;
    private String fileExtension;
    private ProgressDialog progressDialog;
    /**
     * Start of loading, and afterwards the time of the last progress update, so the progress
     * dialog is updated at most once every 100 ms.
     */
    private long loadStartTime;
    /**
     * Cleared when the loading dialog is cancelled; the loader's progress listener returns it so
     * decoding can stop, and SoundFileLoader finishes the activity when it is false.
     */
    private boolean loading;
    private MediaPlayer mediaPlayer;
    private boolean playing;
    /**
     * Screen density from DisplayMetrics, used to turn dp sizes into pixels and passed to the
     * waveform for its heights.
     */
    private float density;
    private int markerSpacingPx;
    private int startMarkerMarginPx;
    private int endMarkerMarginPx;
    /**
     * Marker positions in waveform pixels at the current zoom, not audio frames; formatFrame and
     * pixelsToMillisecs convert them. clampFrame keeps them within 0..maxFrame.
     */
    private int startFrame;
    private int endFrame;
    /**
     * Pixel width of the whole waveform at the current zoom; 0 until a sound file has been set on
     * the view.
     */
    private int maxFrame;
    /**
     * Waveform pixel shown at the left edge of the view. pendingOffset is the target that
     * refreshWaveform eases viewOffset toward, a step at a time.
     */
    private int viewOffset;
    private int screenWidth;
    /**
     * Mirror the markers' alpha, so refreshWaveform changes alpha only when a marker crosses the
     * left edge of the view.
     */
    private boolean startMarkerVisible;
    private boolean endMarkerVisible;
    private int pendingOffset;

    /**
     * Text field that changed last; checkTextRunnable uses it to decide whether to pull the start
     * time down or push the end time up.
     */
    private EditText focusedText;
    /**
     * Only a permanent loss of focus stops playback; transient losses leave the player running.
     */
    private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    stopPlayback();
                }
            }
        }
    };

    /**
     * Fetched lazily on first use and then cached for later focus requests.
     */
    private AudioManager getAudioManager() {
        if (audioManager == null) {
            audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager;
    }

    /**
     * True only when focus is granted; each playback method starts the player only on true.
     */
    private boolean requestAudioFocus() {
        return getAudioManager().requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }


    /**
     * Changing mode recomputes the result length and stops playback, so a preview built for the
     * old mode's sections does not keep playing.
     */
    @OnClick(R.id.btn_duplicate)
    public void onDuplicate(View view) {
        editMode = MODE_DUPLICATE;
        updateModeButtons();
        updateTimerDisplay();
        stopPlayback();
    }

    /**
     * True while a finger is scrolling the waveform or dragging a marker; setOffsetClamped and the
     * easing in refreshWaveform do nothing then, so the finger alone moves the view.
     */
    private boolean touching;
    private float touchStartX;
    /**
     * Time of the touch-down; onScrollEnd treats a touch shorter than 300 ms as a tap.
     */
    private long touchDownTime;
    /**
     * Marker and offset values taken at touch-down; a drag is computed as saved value plus total
     * finger travel, so rounding does not build up between move events.
     */
    private int savedEndFrame;
    private int savedStartFrame;
    private int savedOffset;
    /**
     * Fling speed in pixels; refreshWaveform moves the view by a thirtieth of it each pass and
     * lowers it by 80 until it reaches zero.
     */
    private int scrollVelocity;
    /**
     * Set by marker nudges and cleared by onScrollStopped and onMarkerRelease; while it is set,
     * onWaveformUpdate does not chase pendingOffset.
     */
    private boolean dragging;

    /**
     * The view rescales its own positions on zoom, so all four values are copied back from it;
     * setting pendingOffset equal to viewOffset keeps the new view from easing anywhere.
     */
    @OnClick(R.id.zoom_in)
    public void startZoomIn(View view) {
        mWaveformView.zoomIn();
        startFrame = mWaveformView.getStart();
        endFrame = mWaveformView.getEnd();
        maxFrame = mWaveformView.maxPos();
        viewOffset = mWaveformView.getOffset();
        pendingOffset = viewOffset;
        updateZoomButtons();
        refreshWaveform();
    }

    @OnClick(R.id.zoom_out)
    public void startZoomOut(View view) {
        mWaveformView.zoomOut();
        startFrame = mWaveformView.getStart();
        endFrame = mWaveformView.getEnd();
        maxFrame = mWaveformView.maxPos();
        viewOffset = mWaveformView.getOffset();
        pendingOffset = viewOffset;
        updateZoomButtons();
        refreshWaveform();
    }

    /**
     * True for preview playback; the play methods then load only the selection's byte range into
     * the player, so player time 0 stands for playStartMsec in the file.
     */
    private boolean subsetMode;
    /**
     * Last values written into the text fields; -1 forces updateRunnable to rewrite both fields,
     * for example after a new file loads.
     */
    private int lastStartPosition;
    private int lastEndPosition;


    @BindView(R.id.rl_wave_area)
    RelativeLayout rlWaveArea;

    @BindView(R.id.ll_screen_edit)
    LinearLayout llScreenEdit;

    @BindView(R.id.sv_control)
    ScrollView svControl;


    /**
     * Adds the editor's menu, which holds the guide item handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ringtone, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The guide item opens the guide dialog; the home arrow leaves with RESULT_CANCELED so the
     * caller knows nothing was saved.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.act_guide) {
            GuideDialog guideDialog = new GuideDialog(this, true);
            guideDialog.show();
        }
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Enables each zoom button from the waveform's own limits; called after every zoom.
     */
    private void updateZoomButtons() {
        mZoomInButton.setEnabled(mWaveformView.canZoomIn());
        mZoomOutButton.setEnabled(mWaveformView.canZoomOut());
    }

    @BindView(R.id.starttext)
    EditText mStartText;
    @BindView(R.id.endtext)
    EditText mEndText;
    @BindView(R.id.play)
    ImageButton mPlayButton;

    @BindView(R.id.play_preview)
    ImageButton mPlayPreview;

    @BindView(R.id.btn_save_preview)
    ImageButton mSavePreview;

    @BindView(R.id.waveform)
    WaveformView mWaveformView;
    @BindView(R.id.startmarker)
    MarkerView mStartMarker;
    @BindView(R.id.endmarker)
    MarkerView mEndMarker;
    @BindView(R.id.zoom_in)
    ImageView mZoomInButton;
    @BindView(R.id.zoom_out)
    ImageView mZoomOutButton;
    @BindView(R.id.audio_name)
    TextView mAudioName;
    @BindView(R.id.time_size_preview)
    TextView mTimerPreview;
    @BindView(R.id.timer_current_preview)
    TextView mTimerCurrentPreview;

    @BindView(R.id.seekbar_preview)
    SeekBar mSeekbar;

    @BindView(R.id.btn_trim)
    LinearLayout mTrim;
    @BindView(R.id.btn_middle)
    LinearLayout mMiddle;
    @BindView(R.id.btn_duplicate)
    LinearLayout mDuplicate;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(com.utility.R.id.info)
    TextView mInfo;
    /**
     * Trim keeps start..end. Middle keeps 0..start followed by end..max, cutting the selection
     * out. Duplicate keeps 0..end followed by start..max, so the selection is heard twice.
     */
    private final static int MODE_TRIM = 0;
    private final static int MODE_MIDDLE = 1;
    private final static int MODE_DUPLICATE = 2;
    private String title;
    private String subtitle;
    private String infoText = "";

    private Handler handler;
    private boolean initialized;

    // Restores an empty field and keeps the start time from passing the end time
    private Runnable checkTextRunnable = () -> {
        if (TextUtils.isEmpty(mStartText.getText().toString().trim())) {
            mStartText.setText(formatFrame(0));
        }
        if (TextUtils.isEmpty(mEndText.getText().toString().trim())) {
            mEndText.setText(formatFrame(0));
        }
        // Runs 2 s after the last keystroke. If start 30.00 is typed while end is 20.00, start is
        // set back to 20.00 and a toast explains why.
        if (focusedText != null) {
            if (focusedText == mStartText) {
                if (startFrame > endFrame) {
                    startFrame = endFrame;
                    mStartText.setText(formatFrame(startFrame));
                    lastStartPosition = startFrame;
                    ToastUtils.showToast(RingtoneEditActivity.this, R.string.msg_start_time_cannot_greater_than_end_time);
                }
            } else if (focusedText == mEndText) {
                if (startFrame > endFrame) {
                    endFrame = startFrame;
                    mEndText.setText(formatFrame(endFrame));
                    lastEndPosition = endFrame;
                    ToastUtils.showToast(RingtoneEditActivity.this, R.string.msg_start_time_cannot_greater_than_end_time);
                }
            }
        }
    };

    /**
     * Polls every 200 ms and copies marker positions into the text fields, skipping a focused
     * field so typing is not overwritten; it posts itself again until onDestroy removes it.
     */
    private Runnable updateRunnable = () -> {
        if (startFrame != lastStartPosition && !mStartText.hasFocus()) {
            mStartText.setText(formatFrame(startFrame));
            lastStartPosition = startFrame;
        }
        if (endFrame != lastEndPosition && !mEndText.hasFocus()) {
            mEndText.setText(formatFrame(endFrame));
            lastEndPosition = endFrame;
        }
        handler.postDelayed(this.updateRunnable, 200);
    };

    /**
     * The intent's data URI, turned into a string, is the source path, so an intent without data
     * cannot open this screen. setupViews must run before loadSoundFile, because the loaders'
     * callbacks write to the bound views.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        tempFilePath = null;
        tempUri = null;
        mediaPlayer = null;
        playing = false;
        initialized = false;
        Intent intent = getIntent();
        sourcePath = intent.getData().toString();
        soundFile = null;
        dragging = false;
        editMode = MODE_TRIM;
        handler = new Handler();
        previewHelper = new PreviewHelper();

        setupViews();
        handler.postDelayed(updateRunnable, 200);

        loadSoundFile();

        updateTimerDisplay();
        // The guide opens by itself on at most the first three visits, unless the user has hidden
        // it.
        if (!GuidePreferences.isGuideHidden(this) && GuidePreferences.getShowCount(this) < 3) {
            GuidePreferences.increaseShowCount(this);
            GuideDialog guideDialog = new GuideDialog(this, false);
            guideDialog.show();
        }
    }

    /**
     * Stops and releases the player and removes both repeating callbacks so nothing posts to a
     * destroyed activity. A temporary source file picked through onActivityResult is deleted along
     * with its MediaStore row.
     */
    @Override
    protected void onDestroy() {
        Log.i("RingtoneMaker", "EditActivity OnDestroy");
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
        handler.removeCallbacks(updateRunnable);
        playbackHandler.removeCallbacks(playbackRunnable);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (tempFilePath != null) {
            try {
                File file = new File(tempFilePath);
                boolean deleteSuccess = file.delete();
                if (!deleteSuccess) {
                    showErrorResult(new Exception(), R.string.delete_tmp_error);
                }
                getContentResolver().delete(tempUri, null, null);
            } catch (Exception e) {
                showErrorResult(e, R.string.delete_tmp_error);
            }
        }
        super.onDestroy();
    }

    /**
     * Content URI of the last saved file, set in onSaveComplete; onActivityResult uses it after
     * the user returns from the write-settings screen.
     */
    private Uri savedUri;

    /**
     * Request 2 returns from ChooseContactActivity and just finishes. The SET_* codes apply the
     * default only if write-settings permission is now granted. Any other code is treated as
     * choosing a new source file: it is loaded, or the screen closes when nothing was returned.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 2) {
            finishWithResult();
        } else if (requestCode == SET_RINGTONE_RC) {
            if (Build.VERSION.SDK_INT
                    >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(this)) {
                    RingtoneManager.setActualDefaultRingtoneUri(RingtoneEditActivity.this, RingtoneManager.TYPE_RINGTONE, savedUri);
                    ToastUtils.showToast(this, R.string.default_ringtone_success_message);
                    finishWithResult();
                } else {
                    ToastUtils.showToast(this, R.string.lbl_alert_write_settings_has_been_denied);
                }
            }
        } else if (requestCode == SET_NOTIFICATION_RC) {
            if (Build.VERSION.SDK_INT
                    >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(this)) {
                    RingtoneManager.setActualDefaultRingtoneUri(RingtoneEditActivity.this, RingtoneManager.TYPE_NOTIFICATION, savedUri);
                    ToastUtils.showToast(this, R.string.default_ringtone_success_message);
                    finishWithResult();
                } else {
                    ToastUtils.showToast(this, R.string.lbl_alert_write_settings_has_been_denied);
                }
            }
        } else {
            if (resultCode == RESULT_OK && intent != null) {
                tempUri = intent.getData();
                // The path is kept in tempFilePath, so onDestroy can delete the file later.
                tempFilePath = getPathFromUri(tempUri);
                sourcePath = tempFilePath;
                loadSoundFile();
            } else {
                finish();
            }
        }
    }

    /**
     * In landscape the controls sit beside the waveform in a 300 dp column; in portrait both fill
     * the width and stack vertically.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            llScreenEdit.setOrientation(LinearLayout.HORIZONTAL);
            svControl.getLayoutParams().width = UtilsLib.convertDPtoPixel(this, 300);
            rlWaveArea.getLayoutParams().width = 0;
        } else {
            llScreenEdit.setOrientation(LinearLayout.VERTICAL);
            rlWaveArea.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            svControl.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    /**
     * Space plays from the start marker as a normal, not a preview, playback; pressing it again
     * while playing stops, because playFrom toggles.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_SPACE:
                previewHelper.setPreviewing(false);
                playFrom(startFrame);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called by the waveform view; it asks for another refresh only while the view has not reached
     * pendingOffset, while playing, or while a fling is still moving.
     */
    @Override
    public void onWaveformUpdate() {
        waveformWidth = mWaveformView.getMeasuredWidth();
        if (pendingOffset != viewOffset && !dragging) {
            refreshWaveform();
        } else if (playing) {
            refreshWaveform();
        } else if (scrollVelocity != 0) {
            refreshWaveform();
        }
    }

    @Override
    public void onWaveformReady() {
    }

    @Override
    public void onScrollStart(float x) {
        touching = true;
        touchStartX = x;
        savedOffset = viewOffset;
        scrollVelocity = 0;
        touchDownTime = System.currentTimeMillis();
    }

    @Override
    public void onScrollMove(float x) {
        // Moving the finger left scrolls right: with a saved offset of 100, touch-down at x 300
        // and the finger now at x 250, the offset becomes 150.
        viewOffset = clampFrame((int) (savedOffset + (touchStartX - x)));
        refreshWaveform();
    }

    /**
     * A touch under 300 ms is a tap. While playing, a tap inside playStartMsec..playEndMsec seeks
     * there and a tap outside stops. When not playing, it plays from the tapped pixel. The seek
     * subtracts playBase because the player may hold only a byte subset starting at playStartMsec.
     */
    @Override
    public void onScrollEnd() {
        touching = false;
        pendingOffset = viewOffset;
        long elapsedMsec = System.currentTimeMillis() - touchDownTime;
        if (elapsedMsec < 300) {
            if (playing) {
                int seekMsec = mWaveformView.pixelsToMillisecs((int) (touchStartX + viewOffset));
                if ((seekMsec >= playStartMsec) && (seekMsec < playEndMsec)) {
                    mediaPlayer.seekTo(seekMsec - playBase);
                } else {
                    stopPlayback();
                }
            } else {
                previewHelper.setPreviewing(false);
                playFrom((int) (touchStartX + viewOffset));
            }
        }
    }

    @Override
    public void onScrollFling(float x) {
        touching = false;
        pendingOffset = viewOffset;
        // The velocity is negated so a fling to the left scrolls toward later audio;
        // refreshWaveform then uses it up over the following passes.
        scrollVelocity = (int) -x;
        refreshWaveform();
    }

    @Override
    public void onMarkerDown(MarkerView marker, float x) {
        touching = true;
        touchStartX = x;
        savedStartFrame = startFrame;
        savedEndFrame = endFrame;
        // Hides the keyboard while a marker is dragged, so a time field is not being edited at the
        // same moment.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(marker.getWindowToken(), 0);
    }

    /**
     * Dragging the start marker moves the whole selection and dragging the end marker moves only
     * the end, which cannot pass the start. With start 100 and end 300, dragging start by +50
     * gives 150 and 350; each is clamped to maxFrame on its own, so near the end the selection can
     * shrink.
     */
    @Override
    public void onMarkerDrag(MarkerView marker, float x) {
        float dx = x - touchStartX;
        if (marker == mStartMarker) {
            startFrame = clampFrame((int) (savedStartFrame + dx));
            endFrame = clampFrame((int) (savedEndFrame + dx));
        } else {
            endFrame = clampFrame((int) (savedEndFrame + dx));
            if (endFrame < startFrame) {
                endFrame = startFrame;
            }
        }
        refreshWaveform();
    }

    /**
     * Limits a pixel position to 0..maxFrame; every drag and backward nudge goes through it.
     */
    private int clampFrame(int frame) {
        if (frame < 0) {
            return 0;
        }
        if (frame > maxFrame) {
            return maxFrame;
        }
        return frame;
    }

    /**
     * After the finger lifts, the view eases so the marker just moved ends up in the middle.
     */
    @Override
    public void onMarkerUp(MarkerView marker) {
        touching = false;
        if (marker == mStartMarker) {
            centerOnStart();
        } else {
            centerOnEnd();
        }
    }

    /**
     * Like scrollToStartMarker, but it also redraws at once so the easing starts without waiting
     * for the next waveform callback.
     */
    private void centerOnStart() {
        int newOffset = startFrame - (waveformWidth / 2);
        setOffsetAndRedraw(newOffset);
    }

    private void scrollToStartMarker() {
        int newOffset = startFrame - (waveformWidth / 2);
        setOffsetClamped(newOffset);
    }

    private void scrollToEndMarker() {
        int newOffset = endFrame - (waveformWidth / 2);
        setOffsetClamped(newOffset);
    }

    private void setOffsetAndRedraw(int offset) {
        setOffsetClamped(offset);
        refreshWaveform();
    }

    /**
     * Does nothing while touching. Otherwise it clamps the target so the middle of the view stays
     * within 0..maxFrame: with maxFrame 1000 and a 600 px view, a request for 900 becomes 700, and
     * a negative one becomes 0.
     */
    private void setOffsetClamped(int newOffset) {
        if (!touching) {
            pendingOffset = newOffset;
            if (pendingOffset + (waveformWidth / 2) > maxFrame) {
                pendingOffset = maxFrame - (waveformWidth / 2);
            }
            if (pendingOffset < 0) {
                pendingOffset = 0;
            }
        }
    }

    private void centerOnEnd() {
        int newOffset = endFrame - (waveformWidth / 2);
        setOffsetAndRedraw(newOffset);
    }

    /**
     * The start marker moves the end back by exactly what the start moved after clamping: start 5
     * nudged by 10 becomes 0, so the end moves 5, not 10. When both markers sit on the same pixel,
     * the end marker takes the start with it, keeping end at or after start.
     */
    @Override
    public void onMarkerNudgeBack(MarkerView marker, int pixels) {
        dragging = true;
        if (marker == mStartMarker) {
            int oldStart = startFrame;
            startFrame = clampFrame(startFrame - pixels);
            int diff = oldStart - startFrame;
            endFrame = clampFrame(endFrame - diff);
            centerOnStart();
        }
        if (marker == mEndMarker) {
            if (endFrame == startFrame) {
                startFrame = clampFrame(startFrame - pixels);
                endFrame = startFrame;
            } else {
                endFrame = clampFrame(endFrame - pixels);
            }
            centerOnEnd();
        }
        refreshWaveform();
    }

    /**
     * Forward nudges cap each marker at maxFrame; a start nudge shifts the end by what the start
     * actually moved.
     */
    @Override
    public void onMarkerNudgeForward(MarkerView marker, int pixels) {
        dragging = true;
        if (marker == mStartMarker) {
            int oldStart = startFrame;
            startFrame += pixels;
            if (startFrame > maxFrame) {
                startFrame = maxFrame;
            }
            int diff = startFrame - oldStart;
            endFrame += diff;
            if (endFrame > maxFrame) {
                endFrame = maxFrame;
            }
            centerOnStart();
        }
        if (marker == mEndMarker) {
            endFrame += pixels;
            if (endFrame > maxFrame) {
                endFrame = maxFrame;
            }
            centerOnEnd();
        }
        refreshWaveform();
    }

    /**
     * Clears dragging after a nudge sequence so onWaveformUpdate can ease the view again.
     */
    @Override
    public void onScrollStopped() {
        dragging = false;
        refreshWaveform();
    }

    @Override
    public void onMarkerTap(MarkerView marker) {
    }

    /**
     * Sets only the target offset, then redraws after 100 ms to begin easing toward the released
     * marker. The fast-forward and rewind buttons also call it when nothing is playing.
     */
    @Override
    public void onMarkerRelease(MarkerView marker) {
        dragging = false;
        if (marker == mStartMarker) {
            scrollToStartMarker();
        } else {
            scrollToEndMarker();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshWaveform();
            }
        }, 100);
    }

    /**
     * Binds the views and turns dp sizes into pixels, for example 46 dp becomes 138 px at density
     * 3. It installs the seekbar listener, resets maxFrame and the cached text values, and hands
     * an already decoded sound file to the waveform view.
     */
    private void setupViews() {
        setContentView(R.layout.editor);
        ButterKnife.bind(this);
        updatePlayButtons();

        setSupportActionBar(mToolbar);
        applyThemeBackground(findViewById(com.utility.R.id.container));

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;

        screenWidth = metrics.widthPixels;
        minGapPx = (int) (46 * density);
        markerSpacingPx = (int) (48 * density);
        startMarkerMarginPx = (int) (10 * density);
        endMarkerMarginPx = (int) (10 * density);

        mZoomInButton.bringToFront();
        mZoomOutButton.bringToFront();

        /**
         * Seekbar
         */
        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags matter. The seekbar counts whole seconds; progress is turned to
                // ms before it is compared with preview sections or passed to the player.
                if (fromUser) {
                    progress *= 1000; // the seekbar runs in whole seconds, the player in ms
                    int result = previewHelper.getSegment(progress);
                    // Trim seeks straight to the position. In the two-section modes getSegment
                    // places the position: result 0 restarts the first section, result 2 starts
                    // the second section, and result 1 seeks inside the current one. Positions in
                    // the second section are moved back by getOffsetMs, because that player starts
                    // at a later file position.
                    switch (editMode) {
                        case MODE_TRIM:
                            mediaPlayer.seekTo(progress);
                            break;
                        case MODE_MIDDLE:
                            if (result == 0) {
                                previewHelper.setSecondPart(false);
                                // playing is cleared first because playSelection stops and returns
                                // at once when playing is true.
                                playing = false;
                                previewHelper.setFirstPart(true);
                                playSelection(previewHelper.isFirstPart(), 0, 0, startFrame);
                                if (previewHelper.isSecondPart()) {
                                    mediaPlayer.seekTo(progress - previewHelper.getOffsetMs());
                                } else {
                                    mediaPlayer.seekTo(progress);
                                }
                            } else if (result == 1) {
                                if (previewHelper.isSecondPart()) {
                                    mediaPlayer.seekTo(progress - previewHelper.getOffsetMs());
                                } else {
                                    mediaPlayer.seekTo(progress);
                                }
                            } else if (result == 2) {
                                previewHelper.setSecondPart(true);
                                playing = false;
                                previewHelper.setFirstPart(false);
                                playSelection(previewHelper.isFirstPart(), 0, endFrame, maxFrame);
                                if (previewHelper.isSecondPart()) {
                                    mediaPlayer.seekTo(progress - previewHelper.getOffsetMs());
                                } else {
                                    mediaPlayer.seekTo(progress);
                                }
                            }
                            break;
                        case MODE_DUPLICATE:
                            if (result == 0) {
                                previewHelper.setSecondPart(false);
                                playing = false;
                                previewHelper.setFirstPart(true);
                                // In duplicate mode the first section runs from 0 to the end
                                // marker and the second from the start marker to the file's end,
                                // matching what saveRingtone writes.
                                playSelectionLooping(previewHelper.isFirstPart(), 0, 0, endFrame);
                                if (previewHelper.isSecondPart()) {
                                    mediaPlayer.seekTo(progress - previewHelper.getOffsetMs());
                                } else {
                                    mediaPlayer.seekTo(progress);
                                }
                            } else if (result == 1) {
                                if (previewHelper.isSecondPart()) {
                                    mediaPlayer.seekTo(progress - previewHelper.getOffsetMs());
                                } else {
                                    mediaPlayer.seekTo(progress);
                                }
                            } else if (result == 2) {
                                previewHelper.setSecondPart(true);
                                playing = false;
                                previewHelper.setFirstPart(false);
                                playSelectionLooping(previewHelper.isFirstPart(), 0, startFrame, maxFrame);
                                if (previewHelper.isSecondPart()) {
                                    mediaPlayer.seekTo(progress - previewHelper.getOffsetMs());
                                } else {
                                    mediaPlayer.seekTo(progress);
                                }
                            }
                            break;
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        /**
         * end seekbar
         */
        updatePlayButtons();
        mWaveformView.setListener(this);
        maxFrame = 0;
        lastStartPosition = -1;
        lastEndPosition = -1;
        if (soundFile != null && !mWaveformView.hasSoundFile()) {
            mWaveformView.setSoundFile(soundFile);
            mWaveformView.recomputeHeights(density);
            maxFrame = mWaveformView.maxPos();
        }
        mStartMarker.setListener(this);
        mStartMarker.setAlpha(255);
        mStartMarker.setFocusable(true);
        mStartMarker.setFocusableInTouchMode(true);
        startMarkerVisible = true;
        mEndMarker.setListener(this);
        mEndMarker.setAlpha(255);
        mEndMarker.setFocusable(true);
        mEndMarker.setFocusableInTouchMode(true);
        endMarkerVisible = true;
        refreshWaveform();
    }

    /**
     * Skipped while the preview button shows stop, so a running preview keeps its seekbar range.
     * The length is end minus start for trim, total minus selection for middle, and total plus
     * selection for duplicate. The seekbar max is the whole seconds of that text, so "12.48" gives
     * 12. An empty string from formatFrame fails to parse and leaves the max as it was.
     */
    private void updateTimerDisplay() {
        if (mPlayPreview.getContentDescription() != null) {
            if (!mPlayPreview.getContentDescription().equals(getString(R.string.stop))) {
                String formatTimeEdit = "00:00";
                switch (editMode) {
                    case MODE_TRIM:
                        formatTimeEdit = formatFrame(endFrame - startFrame);
                        break;
                    case MODE_MIDDLE:
                        formatTimeEdit = formatFrame(maxFrame - (endFrame - startFrame));
                        break;
                    case MODE_DUPLICATE:
                        formatTimeEdit = formatFrame(maxFrame + endFrame - startFrame);
                        break;
                }
                mTimerPreview.setText(formatTimeEdit);
                try {
                    mSeekbar.setMax((int) Double.parseDouble(formatTimeEdit));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Measured width of the waveform view in pixels, updated on each onWaveformUpdate; half of it
     * is used to centre markers and the playback cursor.
     */
    private int waveformWidth;
    private String tempFilePath;
    /**
     * File time in ms that the player's position 0 stands for: 0 when the whole file is loaded,
     * and playStartMsec when only a byte subset is.
     */
    private int playBase;

    private int playEndMsec;
    private int editMode;

    private int minGapPx;

    /**
     * Reads title and artist for the title bar and shows a cancelable progress dialog. It then
     * starts two threads: one prepares a MediaPlayer and, once prepared, limits both time fields
     * to 0..duration; the other decodes the SoundFile for the waveform. Both threads send their UI
     * work to the main thread through handler.
     */
    private void loadSoundFile() {
        final String filename = sourcePath;
        sourceFile = new File(filename);
        fileExtension = getFileExtension(filename);

        SongMetadataReader songMetadataReader = new SongMetadataReader(this, filename);
        title = songMetadataReader.title;
        subtitle = songMetadataReader.artist;

        setTitle(subtitle != null && subtitle.length() > 0 ? title + " - " + subtitle : title);

        loadStartTime = System.currentTimeMillis();
        loading = true;
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(R.string.progress_dialog_loading);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(dialog -> loading = false);
        progressDialog.show();

        subsetMode = false;
        Thread pThread = new Thread(() -> {
            System.out.println("Seek test done, creating media player.");
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(sourceFile.getAbsolutePath());
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Set before prepare, which reports to it
                mediaPlayer.setOnPreparedListener(player -> {
                    mStartText.setFilters(new InputFilter[]{new InputFilterMinMax(0.0, player.getDuration())});
                    mEndText.setFilters(new InputFilter[]{new InputFilterMinMax(0.0, player.getDuration())});
                });
                mediaPlayer.prepare();
            } catch (final IOException e) {
                handler.post(() -> showErrorDialog(getString(R.string.read_error)));
            }
        });
        pThread.start();

        // Updates progress at most every 100 ms; returning loading lets a cancelled dialog stop
        // decoding.
        SoundFileLoader loader = new SoundFileLoader((fractionComplete) -> {
            long now = System.currentTimeMillis();
            if (now - loadStartTime > 100) {
                progressDialog.setProgress((int) (progressDialog.getMax() * fractionComplete));
                loadStartTime = now;
            }
            return loading;
        });
        loader.start();
    }

    /**
     * Runs on the main thread after decoding. It gives the view its data, resets scrolling,
     * selects 0 to 15 s, and clears the cached text values so the fields get rewritten.
     */
    private void onSoundFileLoaded() {
        mWaveformView.setSoundFile(soundFile);
        mWaveformView.recomputeHeights(density);
        maxFrame = mWaveformView.maxPos();
        lastStartPosition = -1;
        lastEndPosition = -1;

        touching = false;
        viewOffset = 0;
        pendingOffset = 0;
        scrollVelocity = 0;
        setDefaultRange();

        // For a 10 s file the 15 s default lies past the waveform, so the end is pulled back to
        // maxFrame.
        if (endFrame > maxFrame) {
            endFrame = maxFrame;
        }

        // Shows the type, sample rate, average bitrate and length, for example "MP3, 44100 Hz, 128
        // kbps, 183.27" followed by the seconds label.
        infoText = soundFile.getFiletype() + ", " +
                soundFile.getSampleRate() + " Hz, " +
                soundFile.getAvgBitrateKbps() + " kbps, " +
                formatFrame(maxFrame) + " " + getString(R.string.time_seconds);
        refreshWaveform();
    }

    private int playStartMsec;

    /**
     * Draws one frame of view state: it moves the playback cursor, advances a fling or eases
     * toward pendingOffset, then places both markers and updates their labels. It is synchronized
     * with the playback methods, which change playing and mediaPlayer.
     */
    private synchronized void refreshWaveform() {
        if (playing) {
            // Sync cursor to playback position
            int now = mediaPlayer.getCurrentPosition() + playBase;
            int frames = mWaveformView.millisecsToPixels(now);
            mWaveformView.setPlayback(frames);
            setOffsetClamped(frames - (waveformWidth / 2));
            // Stops once past playEndMsec, except in the first section of a two-section preview,
            // whose completion listener starts the second section.
            if (now >= playEndMsec && !previewHelper.isFirstPart()) {
                stopPlayback();
            }
        }

        if (!touching) {
            if (scrollVelocity != 0) {
                // A fling of 1000 moves 33 px and drops to 920, then moves 30 px, and so on; below
                // 80 it stops. Hitting either end of the waveform cancels it at once.
                int offsetDelta = scrollVelocity / 30;
                if (scrollVelocity > 80) {
                    scrollVelocity -= 80;
                } else if (scrollVelocity < -80) {
                    scrollVelocity += 80;
                } else {
                    scrollVelocity = 0;
                }

                viewOffset += offsetDelta;
                if (viewOffset + (waveformWidth / 2) > maxFrame) {
                    viewOffset = maxFrame - (waveformWidth / 2);
                    scrollVelocity = 0;
                }
                if (viewOffset < 0) {
                    viewOffset = 0;
                    scrollVelocity = 0;
                }

                pendingOffset = viewOffset;
            } else {
                // Eases by a tenth of the remaining distance: 250 px left moves 25, then 22, and
                // the last 10 px go one pixel per pass.
                int offsetDelta;
                offsetDelta = pendingOffset - viewOffset;
                if (offsetDelta > 10) {
                    offsetDelta = offsetDelta / 10;
                } else if (offsetDelta > 0) {
                    offsetDelta = 1;
                } else if (offsetDelta < -10) {
                    offsetDelta = offsetDelta / 10;
                } else if (offsetDelta < 0) {
                    offsetDelta = -1;
                } else {
                    offsetDelta = 0;
                }

                viewOffset += offsetDelta;
            }
        }

        mWaveformView.setParameters(startFrame, endFrame, viewOffset);
        mWaveformView.invalidate();

        mStartMarker.setContentDescription(
                getString(R.string.start_marker) + " " + formatFrame(startFrame));
        mEndMarker.setContentDescription(
                getString(R.string.end_marker) + " " + formatFrame(endFrame));

        // The marker is centred on its pixel relative to the view. Once it lies wholly left of the
        // view it is made transparent and pinned to x 0; it becomes visible again through a posted
        // runnable when it returns.
        int startX = startFrame - viewOffset - (mStartMarker.getWidth() / 2);
        if (startX + mStartMarker.getWidth() >= 0) {
            if (!startMarkerVisible) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startMarkerVisible = true;
                        mStartMarker.setAlpha(1f);
                    }
                }, 0);
            }
        } else {
            if (startMarkerVisible) {
                mStartMarker.setAlpha(0f);
                startMarkerVisible = false;
            }
            startX = 0;
        }

        int endX = endFrame - viewOffset - (mEndMarker.getWidth() / 2);
        if (endX + mEndMarker.getWidth() >= 0) {
            if (!endMarkerVisible) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        endMarkerVisible = true;
                        mEndMarker.setAlpha(1f);
                    }
                }, 0);
            }
        } else {
            if (endMarkerVisible) {
                mEndMarker.setAlpha(0f);
                endMarkerVisible = false;
            }
            endX = 0;
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(
                startX,
                startMarkerMarginPx,
                -mStartMarker.getWidth(),
                -mStartMarker.getHeight());
        mStartMarker.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The end marker sits at the bottom of the waveform: its top margin is the view's measured
        // height minus the marker height and its margin.
        params.setMargins(
                endX,
                mWaveformView.getMeasuredHeight() - mEndMarker.getHeight() - endMarkerMarginPx,
                -mStartMarker.getWidth(),
                -mStartMarker.getHeight());
        mEndMarker.setLayoutParams(params);

        // Hides the toolbar title, then shows the info text and the song title looked up by path;
        // a failed lookup is caught and the name is left unchanged.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            mInfo.setText(infoText);
            try {
                mAudioName.setText(DataManager.getInstance().getGreenDAOHelper().getSongByPath(sourcePath).title);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * While playing, only the button that started playback switches to pause. When stopped, both
     * buttons reset and the timer is recomputed, because updateTimerDisplay skips while a preview
     * is running.
     */
    private void updatePlayButtons() {
        if (playing) {
            if (previewMode) {
                mPlayPreview.setImageResource(R.drawable.ic_pause_result);
                mPlayPreview.setContentDescription(getString(R.string.stop));
            } else {
                mPlayButton.setBackgroundResource(R.drawable.btn_pause_selector);
                mPlayButton.setContentDescription(getString(R.string.stop));
            }
        } else {
            mPlayPreview.setImageResource(R.drawable.ic_play_result);
            mPlayButton.setBackgroundResource(R.drawable.btn_play_selector);
            mPlayPreview.setContentDescription(getString(R.string.play));
            mPlayButton.setContentDescription(getString(R.string.play));
            updateTimerDisplay();
        }
    }


    /**
     * Default selection from 0 to 15 s; onSoundFileLoaded clamps the end for shorter files.
     */
    private void setDefaultRange() {
        startFrame = mWaveformView.secondsToPixels(0.0);
        double endAt = 15d;
        endFrame = mWaveformView.secondsToPixels(endAt);
    }

    private void updateModeButtons() {
        mTrim.setBackgroundResource(R.drawable.bg_kind_light_editor);
        mMiddle.setBackgroundResource(R.drawable.bg_kind_light_editor);
        mDuplicate.setBackgroundResource(R.drawable.bg_kind_light_editor);
        switch (editMode) {
            case MODE_TRIM:
                mTrim.setBackgroundResource(R.drawable.bg_kind_editor);
                break;
            case MODE_MIDDLE:
                mMiddle.setBackgroundResource(R.drawable.bg_kind_editor);
                break;
            case MODE_DUPLICATE:
                mDuplicate.setBackgroundResource(R.drawable.bg_kind_editor);
                break;
            default:
                mTrim.setBackgroundResource(R.drawable.bg_kind_editor);
                break;
        }
    }

    /**
     * Two decimals, rounded: 3.456 gives fraction (int)(45.6 + 0.5) = 46, so "3.46". At 3.996 the
     * fraction rounds to 100, which carries into the whole part to give "4.00". Fractions under 10
     * get a leading zero, so 2.05 gives "2.05".
     */
    private String formatSeconds(double time) {
        int integerPart = (int) time;
        int fractionPart = (int) (100.0 * (time - integerPart) + 0.5);
        if (fractionPart >= 100) {
            integerPart++;
            fractionPart -= 100;
            if (fractionPart < 10) {
                fractionPart *= 10;
            }
        }
        if (fractionPart < 10) {
            return integerPart + ".0" + fractionPart;
        } else {
            return integerPart + "." + fractionPart;
        }
    }

    /**
     * Returns "" until the waveform has a sound file, so text fields and labels stay blank while
     * loading.
     */
    private String formatFrame(int pixels) {
        if (mWaveformView != null && mWaveformView.isInitialized()) {
            return formatSeconds(mWaveformView.pixelsToSeconds(pixels));
        } else {
            return "";
        }
    }

    /**
     * Pauses rather than stops, keeping the player prepared for the next play. It resets seekbar,
     * progress text and preview state, and setPlayback(-1) removes the cursor.
     */
    private synchronized void stopPlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        mSeekbar.setProgress(0);
        mTimerCurrentPreview.setText("0.00");
        previewHelper.setOffsetMs(0);
        previewHelper.setSecondPart(false);
        previewHelper.setPreviewing(false);
        mWaveformView.setPlayback(-1);
        playing = false;
        updatePlayButtons();
    }

    /**
     * Acts as a toggle: called while playing, it only stops. The end depends on where the pixel
     * lies: before the start marker, play up to the start; after the end marker, to the file's
     * end; otherwise, to the end marker. Without subsetMode the whole file is reloaded; with it,
     * only the byte range is loaded when the offsets are valid and in order.
     */
    private synchronized void playFrom(int pixel) {
        if (playing) {
            stopPlayback();
            return;
        }

        if (mediaPlayer == null) {
            // not initialized yet
            return;
        }

        try {
            playStartMsec = mWaveformView.pixelsToMillisecs(pixel);
            if (pixel < startFrame) {
                playEndMsec = mWaveformView.pixelsToMillisecs(startFrame);
            } else if (pixel > endFrame) {
                playEndMsec = mWaveformView.pixelsToMillisecs(maxFrame);
            } else {
                playEndMsec = mWaveformView.pixelsToMillisecs(endFrame);
            }
            playBase = 0;

            // Milliseconds become audio frame indices and then byte offsets in the source. A
            // negative offset fails the subset test below, so the player keeps what it already
            // holds.
            int playStartFrame = mWaveformView.secondsToFrames(playStartMsec * 0.001);
            int playEndFrame = mWaveformView.secondsToFrames(playEndMsec * 0.001);
            int startByte = soundFile.getSeekableFrameOffset(playStartFrame);
            int endByte = soundFile.getSeekableFrameOffset(playEndFrame);

            if (!subsetMode) {
                mediaPlayer.reset();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(sourceFile.getAbsolutePath());
                mediaPlayer.prepare();
                playBase = 0;
                mSeekbar.setMax(mediaPlayer.getDuration());
                updatePlaybackProgress();
            } else if (subsetMode && startByte >= 0 && endByte >= 0 && endByte > startByte) {
                try {
                    FileInputStream subsetInputStream = new FileInputStream(
                            sourceFile.getAbsolutePath());
                    mediaPlayer.reset();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setDataSource(subsetInputStream.getFD(), startByte, endByte - startByte);
                    // The player keeps its own copy of the descriptor
                    subsetInputStream.close();
                    mediaPlayer.prepare();
                    playBase = playStartMsec;
                } catch (Exception e) {
                    System.out.println("Exception trying to play file subset");
                    mediaPlayer.reset();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setDataSource(sourceFile.getAbsolutePath());
                    mediaPlayer.prepare();
                    playBase = 0;
                }
            }

            if (previewMode) {
                previewHelper.setPreviewing(true);
            }
            playing = true;
            // A subset player already starts at playStartMsec, so a seek is needed only when the
            // whole file is loaded.
            if (playBase == 0) {
                mediaPlayer.seekTo(playStartMsec);
            }
            if (requestAudioFocus()) {
                mediaPlayer.start();
            }


            // Set after start on every play; a natural end resets buttons and preview state
            // through stopPlayback.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public synchronized void onCompletion(MediaPlayer arg0) {
                    stopPlayback();
                }
            });

            refreshWaveform();
            updatePlayButtons();
            updatePlaybackProgress();
        } catch (Exception e) {
            showErrorResult(e, R.string.play_error);
        }
    }

    // Plays one section; when startOver is set, the section after the selection follows
    private synchronized void playSelection(boolean startOver, int durationMs, int startFrame, int endFrame) {
        if (playing) {
            stopPlayback();
            return;
        }

        if (mediaPlayer == null) {
            // not initialized yet
            return;
        }

        try {
            // The first section runs from 0 to the start marker, so a start marker at 0 makes it
            // empty; playback then goes straight to the second section, end marker to file end.
            if (startOver && startFrame == this.startFrame) {
                playing = false;
                playSelection(false, durationMs, this.endFrame, maxFrame);
                return;
            }
            playStartMsec = mWaveformView.pixelsToMillisecs(startFrame);
            playEndMsec = mWaveformView.pixelsToMillisecs(endFrame);
            playBase = 0;

            int playStartFrame = mWaveformView.secondsToFrames(playStartMsec * 0.001);
            int playEndFrame = mWaveformView.secondsToFrames(playEndMsec * 0.001);
            int startByte = soundFile.getSeekableFrameOffset(playStartFrame);
            int endByte = soundFile.getSeekableFrameOffset(playEndFrame);

            // Each subset play releases the old player and builds a new one on that byte range;
            // the focus listener and onDestroy then act on this new instance.
            if (subsetMode && startByte >= 0 && endByte >= 0) {
                try {
                    mediaPlayer.release();
                    mediaPlayer = null;
                    mediaPlayer = new MediaPlayer();
                    FileInputStream subsetInputStream = new FileInputStream(
                            sourceFile.getAbsolutePath());
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setDataSource(
                            subsetInputStream.getFD(), startByte, endByte - startByte);
                    // The player keeps its own copy of the descriptor
                    subsetInputStream.close();
                    mediaPlayer.prepare();

                    playBase = playStartMsec;
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("Exception trying to play file subset");
                    mediaPlayer.reset();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setDataSource(sourceFile.getAbsolutePath());
                    mediaPlayer.prepare();
                    playBase = 0;
                }
            }

            if (previewMode) {
                previewHelper.setPreviewing(true);
            }
            playing = true;
            if (playBase == 0) {
                mediaPlayer.seekTo(playStartMsec);
            }

            if (requestAudioFocus()) {
                mediaPlayer.start();
            }

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public synchronized void onCompletion(MediaPlayer arg0) {
                    // After the first section, the flags switch to the second part so progress
                    // adds the offset, and the section from the end marker to the file's end
                    // follows.
                    if (startOver) {
                        previewHelper.setSecondPart(true);
                        playing = false;
                        previewHelper.setFirstPart(false);
                        playSelection(previewHelper.isFirstPart(), 0, RingtoneEditActivity.this.endFrame, RingtoneEditActivity.this.maxFrame);
                    } else {
                        stopPlayback();
                    }
                }
            });

            refreshWaveform();
            updatePlayButtons();
            updatePlaybackProgress();
        } catch (Exception e) {
            showErrorResult(e, R.string.play_error);
        }
    }

    // Plays up to the end marker; when startOver is set, playback continues from the start marker
    private synchronized void playSelectionLooping(boolean startOver, int durationMs, int startFrame, int endFrame) {
        if (playing) {
            stopPlayback();
            return;
        }

        if (mediaPlayer == null) {
            // not initialized yet
            return;
        }

        try {
            // With the markers on the same pixel the selection is empty, so the whole file plays
            // once with no repeat.
            if (startOver && this.endFrame == this.startFrame) {
                playing = false;
                playSelectionLooping(false, durationMs, 0, maxFrame);
                return;
            }
            playStartMsec = mWaveformView.pixelsToMillisecs(startFrame);
            playEndMsec = mWaveformView.pixelsToMillisecs(endFrame);
            playBase = 0;

            int playStartFrame = mWaveformView.secondsToFrames(playStartMsec * 0.001);
            int playEndFrame = mWaveformView.secondsToFrames(playEndMsec * 0.001);
            int startByte = soundFile.getSeekableFrameOffset(playStartFrame);
            int endByte = soundFile.getSeekableFrameOffset(playEndFrame);

            if (subsetMode && startByte >= 0 && endByte >= 0) {
                try {
                    mediaPlayer.release();
                    mediaPlayer = null;
                    mediaPlayer = new MediaPlayer();
                    FileInputStream subsetInputStream = new FileInputStream(
                            sourceFile.getAbsolutePath());
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setLooping(false);
                    mediaPlayer.setDataSource(
                            subsetInputStream.getFD(), startByte, endByte - startByte);
                    // The player keeps its own copy of the descriptor
                    subsetInputStream.close();
                    mediaPlayer.prepare();

                    playBase = playStartMsec;
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("Exception trying to play file subset");
                    mediaPlayer.reset();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setDataSource(sourceFile.getAbsolutePath());
                    mediaPlayer.prepare();
                    playBase = 0;
                }
            }

            if (previewMode) {
                previewHelper.setPreviewing(true);
            }
            playing = true;
            if (playBase == 0) {
                mediaPlayer.seekTo(playStartMsec);
            }

            if (requestAudioFocus()) {
                mediaPlayer.start();
            }

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public synchronized void onCompletion(MediaPlayer arg0) {
                    if (startOver) {
                        previewHelper.setSecondPart(true);
                        playing = false;
                        previewHelper.setFirstPart(false);
                        // The second section starts again at the start marker, so the selection
                        // between the markers is heard a second time.
                        playSelectionLooping(previewHelper.isFirstPart(), 0, RingtoneEditActivity.this.startFrame, RingtoneEditActivity.this.maxFrame);
                    } else {
                        stopPlayback();
                    }
                }
            });

            refreshWaveform();
            updatePlayButtons();
            updatePlaybackProgress();
        } catch (Exception e) {
            showErrorResult(e, R.string.play_error);
        }
    }

    /**
     * A non-null exception marks the result as cancelled and uses the failure title. Either way
     * the dialog cannot be dismissed except by OK, which closes the activity.
     */
    private void showResultDialog(Exception e, CharSequence message) {
        CharSequence title;
        if (e != null) {
            title = getString(R.string.alert_title_failure);
            setResult(RESULT_CANCELED, new Intent());
        } else {
            title = getString(R.string.alert_title_success);
        }
        new AlertDialog.Builder(RingtoneEditActivity.this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(
                        R.string.alert_ok_button,
                        (dialog, whichButton) -> finish())
                .setCancelable(false)
                .show();
    }

    private void showErrorResult(Exception e, int messageResourceId) {
        showResultDialog(e, getString(messageResourceId));
    }

    /**
     * Picks a directory under external storage by saveType and creates it. It then adds a number
     * until no file can be opened: "Song.mp3", then "Song1.mp3", "Song2.mp3". Any failure to open
     * a name for reading counts as that name being free.
     */
    private String buildOutputPath(CharSequence title, String extension) {
        String outPath = "";
        String sdCardDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
        switch (saveType) {
            case SAVE_TYPE_ALARM:
                outPath = sdCardDirectory + "/RingtoneMaker/alarms";
                break;
            case SAVE_TYPE_NOTIFICATION:
                outPath = sdCardDirectory + "/RingtoneMaker/notifications";
                break;
            case SAVE_TYPE_RINGTONE:
                outPath = sdCardDirectory + "/RingtoneMaker/ringtones";
                break;
            default:
                outPath = sdCardDirectory + "/RingtoneMaker/music";
                break;
        }
        new File(outPath).mkdirs();
        String name = title.toString();
        outPath = outPath + "/" + name;
        String testPath = outPath;
        int num = 0;
        // Add a number to the name until no file with that name exists
        while (true) {
            if (num > 0) {
                testPath = outPath + num + extension;
            } else {
                testPath = outPath + extension;
            }

            try {
                RandomAccessFile f = new RandomAccessFile(new File(testPath), "r");
                f.close();
            } catch (Exception e) {
                break;
            }
            num++;
        }
        return testPath;

    }


    /**
     * Runs the progress loop: updatePlaybackProgress posts itself every 100 ms, and
     * removeCallbacks before each post keeps only one pending.
     */
    private Handler playbackHandler = new Handler();

    private Runnable playbackRunnable = this::updatePlaybackProgress;

    /**
     * Updates only during a running preview. In a second section the offset turns player time into
     * result time: with middle mode and a selection of 10–20 s, 3 s into the second section shows
     * 13. The value is whole seconds for the seekbar.
     */
    private void updatePlaybackProgress() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying() && previewHelper.isPreviewing()) {
                int position = previewHelper.isSecondPart() ? mediaPlayer.getCurrentPosition() + previewHelper.getOffsetMs() : mediaPlayer.getCurrentPosition();
                position = position / 1000;
                String sPlaybackTime = formatSeconds(position);
                mSeekbar.setProgress(position);
                mTimerCurrentPreview.setText(sPlaybackTime);
            }
        }
        playbackHandler.removeCallbacks(playbackRunnable);
        playbackHandler.postDelayed(playbackRunnable, 100);
    }


    /**
     * Converts the markers to seconds, pulls start down to end if it is later, and works out the
     * sections and duration for the current mode. It shows a non-cancelable spinner and hands the
     * write to SaveThread, which is the only thing that dismisses the spinner.
     */
    private void saveRingtone(final CharSequence title) {
        final String outPath = buildOutputPath(title, fileExtension);
        if (outPath == null) {
            showErrorResult(new Exception(),
                    R.string.no_unique_filename);
            return;
        }

        double startTime = mWaveformView.pixelsToSeconds(startFrame);
        double endTime = mWaveformView.pixelsToSeconds(endFrame);
        if (startTime > endTime) {
            startTime = endTime;
        }
        int firstStart = 0;
        int firstEnd = 0;
        int secondStart = 0;
        int secondEnd = 0;
        int duration = 0;
        switch (editMode) {
            // The section bounds are frame indices from secondsToFrames. Trim writes start..end,
            // rounded to whole seconds: 10.2–25.0 s gives 15.
            case MODE_TRIM:
                firstStart = mWaveformView.secondsToFrames(startTime);
                firstEnd = mWaveformView.secondsToFrames(endTime);
                duration = (int) (endTime - startTime + 0.5);
                break;
            // For a 60 s file with selection 10–25 s, middle writes 0–10 and 25–60 for 45 s.
            // Duplicate writes 0–25 and 10–60 for 75 s. These two modes truncate the length rather
            // than round it.
            case MODE_MIDDLE:
                double maxTime = mWaveformView.pixelsToSeconds(maxFrame);
                firstStart = mWaveformView.secondsToFrames(0.0);
                firstEnd = mWaveformView.secondsToFrames(startTime);
                secondStart = mWaveformView.secondsToFrames(endTime);
                secondEnd = mWaveformView.secondsToFrames(maxTime);
                duration = (int) (maxTime - (endTime - startTime));
                break;
            case MODE_DUPLICATE:
                maxTime = mWaveformView.pixelsToSeconds(maxFrame);
                firstStart = mWaveformView.secondsToFrames(0.0);
                firstEnd = mWaveformView.secondsToFrames(endTime);
                secondStart = mWaveformView.secondsToFrames(startTime);
                secondEnd = mWaveformView.secondsToFrames(maxTime);
                duration = (int) (maxTime + (endTime - startTime));
                break;
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle(R.string.progress_dialog_saving);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        SaveThread thread = new SaveThread(editMode, outPath, firstStart, firstEnd, secondStart, secondEnd, title, duration);
        thread.start();
    }

    private int saveType;

    /**
     * Files of 512 bytes or less are deleted and reported as too small. Otherwise the file is
     * registered in MediaStore with flags matching saveType, and the success count is raised. Then
     * music and alarm files finish at once, notification files offer to become the default, and
     * ringtones open the after-save choices.
     */
    private void onSaveComplete(CharSequence title, String outPath, File newFile, int duration) {
        if (newFile.length() <= 512) {
            newFile.delete();
            new AlertDialog.Builder(RingtoneEditActivity.this)
                    .setTitle(R.string.alert_title_failure)
                    .setMessage(R.string.too_small_error)
                    .setPositiveButton(R.string.alert_ok_button, null)
                    .setCancelable(false)
                    .show();
            return;
        }
        long fileSize = newFile.length();
        String artist = "" + getString(R.string.artist_name);
        final ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, outPath);
        values.put(MediaStore.MediaColumns.TITLE, title.toString());
        values.put(MediaStore.MediaColumns.SIZE, fileSize);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        values.put(MediaStore.Audio.AudioColumns.ARTIST, artist);
        values.put(MediaStore.Audio.AudioColumns.DURATION, duration);
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, saveType == SAVE_TYPE_RINGTONE);
        values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, saveType == SAVE_TYPE_NOTIFICATION);
        values.put(MediaStore.Audio.AudioColumns.IS_ALARM, saveType == SAVE_TYPE_ALARM);
        values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, saveType == SAVE_TYPE_MUSIC);
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(outPath);
        savedUri = getContentResolver().insert(uri, values); //insert thành công sẽ trả về uri, ko thì trả về null --> xử lý update nếu ko thể insert
        // When insert returns null the existing row with the same DATA path is updated instead,
        // but savedUri stays null.
        if (savedUri == null) {
            getContentResolver().update(uri, values, MediaStore.MediaColumns.DATA + "=?", new String[]{outPath});
        }
        setResult(RESULT_OK, new Intent().setData(savedUri));

        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        int successCount = prefs.getInt("success_count", 0);
        final SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putInt("success_count", successCount + 1);
        // commit writes synchronously, so the count is stored before the activity can finish.
        prefsEditor.commit();

        // Asks the media scanner to index the new file, so other apps see it.
        SongFileHelper.scanFile(this, outPath);

        if (saveType == SAVE_TYPE_MUSIC || saveType == SAVE_TYPE_ALARM) {
            ToastUtils.showToast(this, R.string.save_success_message);
            finishWithResult();
        } else if (saveType == SAVE_TYPE_NOTIFICATION) {
            new AlertDialog.Builder(RingtoneEditActivity.this)
                    .setTitle(R.string.alert_title_success)
                    .setMessage(R.string.set_default_notification)
                    .setPositiveButton(
                            R.string.alert_ok_button,
                            (dialog, whichButton) -> {

                                // On Android 6.0 and later, setting a default needs write-settings
                                // permission; without it the settings screen opens, and
                                // onActivityResult finishes the work under SET_NOTIFICATION_RC.
                                if (Build.VERSION.SDK_INT
                                        >= Build.VERSION_CODES.M) {
                                    if (Settings.System.canWrite(RingtoneEditActivity.this)) {
                                        RingtoneManager.setActualDefaultRingtoneUri(RingtoneEditActivity.this, RingtoneManager.TYPE_NOTIFICATION, savedUri);
                                        ToastUtils.showToast(RingtoneEditActivity.this, R.string.default_ringtone_success_message);
                                        finishWithResult();
                                    } else {
                                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                        intent.setData(Uri.parse("package:" + RingtoneEditActivity.this.getPackageName()));
                                        startActivityForResult(intent, SET_NOTIFICATION_RC);
                                    }
                                }
                            }
                    )
                    .setNegativeButton(
                            R.string.file_save_button_cancel,
                            (dialog, whichButton) -> finishWithResult()
                    )
                    .setCancelable(false)
                    .show();
        } else {
            new AfterSaveActionDialog(RingtoneEditActivity.this, Message.obtain(new ActionResultHandler(savedUri))).show();
        }
    }

    /**
     * Receives the choice from AfterSaveActionDialog: arg1 holds the clicked button id. Choose
     * contact opens ChooseContactActivity, whose return (request 2) finishes; any other choice
     * except make-default finishes with RESULT_OK.
     */
    class ActionResultHandler extends Handler {
        /**
         * Captured when the dialog is built, so the choice applies to the file just saved.
         */
        final Uri uri;

        ActionResultHandler(Uri uri) {
            this.uri = uri;
        }

        @Override
        public void handleMessage(Message response) {
            // Make-default follows the same permission path as notifications, finishing under
            // SET_RINGTONE_RC once permission is granted.
            if (response.arg1 == R.id.button_make_default) {

                if (Build.VERSION.SDK_INT
                        >= Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(RingtoneEditActivity.this)) {
                        RingtoneManager.setActualDefaultRingtoneUri(RingtoneEditActivity.this, RingtoneManager.TYPE_RINGTONE, uri);
                        ToastUtils.showToast(RingtoneEditActivity.this, R.string.default_ringtone_success_message);
                        finishWithResult();
                    } else {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + RingtoneEditActivity.this.getPackageName()));
                        startActivityForResult(intent, SET_RINGTONE_RC);
                    }
                }
            } else if (response.arg1 == R.id.button_choose_contact) {
                startActivityForResult(new Intent(RingtoneEditActivity.this, ChooseContactActivity.class).setData(uri), 2);
            } else {
                finishWithResult();
            }
        }
    }

    /**
     * Used for load, play-setup and save failures; OK returns RESULT_CANCELED and closes the
     * editor.
     */
    private void showErrorDialog(CharSequence message) {
        new AlertDialog.Builder(RingtoneEditActivity.this)
                .setTitle(R.string.alert_title_failure)
                .setMessage(message)
                .setPositiveButton(R.string.alert_ok_button, (dialog, whichButton) ->
                {
                    setResult(RESULT_CANCELED, new Intent());
                    finish();
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Values that FileSaveDialog returns in arg1; they pick the output directory in
     * buildOutputPath and the IS_* flags in onSaveComplete.
     */
    private static final int SAVE_TYPE_MUSIC = 0;
    private static final int SAVE_TYPE_ALARM = 1;
    private static final int SAVE_TYPE_NOTIFICATION = 2;
    private static final int SAVE_TYPE_RINGTONE = 3;

    /**
     * Stops playback first, then waits for the save dialog's message, which carries the chosen
     * type in arg1 and the typed title in obj.
     */
    private void showSaveDialog() {
        if (playing) {
            stopPlayback();
        }
        FileSaveDialog dlg = new FileSaveDialog(
                RingtoneEditActivity.this,
                title,
                Message
                        .obtain(new Handler() {
                            @Override
                            public void handleMessage(Message response) {
                                saveType = response.arg1;
                                CharSequence newTitle = (CharSequence) response.obj;
                                saveRingtone(newTitle);
                            }
                        })
        );
        dlg.show();
    }

    @Override
    @OnClick({R.id.play, R.id.ffwd, R.id.rew, R.id.btn_save_preview, R.id.end_time_back, R.id.start_time_back,
            R.id.start_time_ahead, R.id.end_time_ahead})
    public void onClick(View v) {
        // Play always plays the whole source from 0 in normal mode; a running preview is stopped
        // first, otherwise playFrom's toggle would stop whatever is playing.
        if (v.getId() == R.id.play) {
            if (playing && previewMode) {
                stopPlayback();
            }
            subsetMode = false;
            previewMode = false;
            previewHelper.setFirstPart(true);
            playFrom(0);
        } else if (v.getId() == R.id.ffwd) {
            if (playing) {
                // Skips 5 s in the player's own timeline. Only preview mode limits it to the
                // playing range, in file time: player position plus playBase.
                int newPos = mediaPlayer.getCurrentPosition() + 5000;
                if (previewMode && newPos + playBase > playEndMsec)
                    newPos = playEndMsec - playBase;
                mediaPlayer.seekTo(newPos);
            } else {
                // When nothing is playing, fast-forward focuses the end marker and scrolls the
                // view to it; rewind does the same with the start marker.
                mEndMarker.requestFocus();
                onMarkerRelease(mEndMarker);
            }
        } else if (v.getId() == R.id.rew) {
            if (playing) {
                int newPos = mediaPlayer.getCurrentPosition() - 5000;
                if (previewMode && newPos + playBase < playStartMsec)
                    newPos = playStartMsec - playBase;
                mediaPlayer.seekTo(newPos);
            } else {
                mStartMarker.requestFocus();
                onMarkerRelease(mStartMarker);
            }
        } else if (v.getId() == R.id.btn_save_preview) {
            showSaveDialog();
        } else if (v.getId() == R.id.start_time_back) {
            // Prefixing "0" turns an empty field into 0 and "12.34" into 12.34, which becomes
            // 12.33. Formatting with two decimals and swapping a comma for a dot keeps the text
            // parseable in locales that use a comma. Parse failures are ignored.
            try {
                double seconds = Double.parseDouble("0" + mStartText.getText().toString()) - 0.01;
                if (seconds < 0) seconds = 0;
                startFrame = mWaveformView.secondsToPixels(seconds);
                mStartText.setText(String.format("%.2f", seconds).replace(",", "."));
                updateTimerDisplay();
                refreshWaveform();
            } catch (Exception e) {
            }
        } else if (v.getId() == R.id.end_time_back) {
            try {
                double seconds = Double.parseDouble("0" + mEndText.getText().toString()) - 0.01;
                if (seconds < 0) seconds = 0;
                endFrame = mWaveformView.secondsToPixels(seconds);
                mEndText.setText(String.format("%.2f", seconds).replace(",", "."));
                updateTimerDisplay();
                refreshWaveform();
            } catch (Exception e) {
            }

        } else if (v.getId() == R.id.start_time_ahead) {
            try {
                double seconds = Double.parseDouble("0" + mStartText.getText().toString()) + 0.01;
                if (seconds < 0) seconds = 0;

                startFrame = mWaveformView.secondsToPixels(seconds);
                mStartText.setText(String.format("%.2f", seconds).replace(",", "."));
                updateTimerDisplay();
                refreshWaveform();
            } catch (Exception e) {
            }
        } else if (v.getId() == R.id.end_time_ahead) {
            try {
                double seconds = Double.parseDouble("0" + mEndText.getText().toString()) + 0.01;
                if (seconds < 0) seconds = 0;
                // Stops the end from moving past the file's end: if the new time maps beyond
                // maxFrame, nothing changes.
                if (maxFrame < mWaveformView.secondsToPixels(seconds)) return;
                endFrame = mWaveformView.secondsToPixels(seconds);
                mEndText.setText(String.format("%.2f", seconds).replace(",", "."));
                updateTimerDisplay();
                refreshWaveform();
            } catch (Exception e) {
            }
        }
    }

    /**
     * While the field has focus, each valid keystroke moves the start marker live; text that does
     * not parse is ignored. The 2 s check is restarted on every change, so it runs only after
     * typing pauses.
     */
    @OnTextChanged(R.id.starttext)
    public void onStartTextChanged(Editable s) {
        focusedText = mStartText;
        textHandler.removeCallbacks(checkTextRunnable);
        if (mStartText.hasFocus()) {
            try {
                startFrame = mWaveformView.secondsToPixels(Double.parseDouble(mStartText.getText().toString()));
                refreshWaveform();
            } catch (NumberFormatException e) {
            }
        }
        textHandler.postDelayed(checkTextRunnable, 2000);
        updateTimerDisplay();
    }

    @OnTextChanged(R.id.endtext)
    public void onEndTextChanged(Editable s) {
        focusedText = mEndText;
        textHandler.removeCallbacks(checkTextRunnable);
        if (mEndText.hasFocus()) {
            try {
                // A typed end past the file's end pins the end marker to maxFrame, while the field
                // keeps the typed text until updateRunnable rewrites it after focus leaves.
                if (maxFrame < mWaveformView.secondsToPixels(Double.parseDouble(mEndText.getText().toString()))) {
                    endFrame = maxFrame;
                } else {
                    endFrame = mWaveformView.secondsToPixels(Double.parseDouble(mEndText.getText().toString()));
                }
                refreshWaveform();
            } catch (NumberFormatException e) {
            }
        }
        textHandler.postDelayed(checkTextRunnable, 2000);
        updateTimerDisplay();
    }

    /**
     * Returning true consumes the touch, so the seekbar can be dragged only while a preview is
     * playing.
     */
    @OnTouch(R.id.seekbar_preview)
    public boolean onTouch(View v, MotionEvent event) {
        return !previewHelper.isPreviewing();
    }

    /**
     * Needs audio focus before anything else. It stops a normal playback, switches to subset
     * preview, and starts the first section of the current mode. The offset given to previewHelper
     * is where the second section begins in the result: the start marker for middle and the end
     * marker for duplicate.
     */
    @OnClick(R.id.play_preview)
    public void onPlayPreview(View view) {
        if (requestAudioFocus()) {
            if (playing && !previewMode) {
                stopPlayback();
            }
            subsetMode = true;
            previewMode = true;
            switch (editMode) {
                case MODE_TRIM:
                    // Trim has one section; with the first-part flag cleared, refreshWaveform
                    // stops playback at the end marker.
                    previewHelper.setOffsetMs(mWaveformView.pixelsToMillisecs(startFrame));
                    previewHelper.setFirstPart(false);
                    playFrom(startFrame);
                    break;
                case MODE_MIDDLE: {
                    int durationMs = mWaveformView.pixelsToMillisecs(maxFrame)
                            - (mWaveformView.pixelsToMillisecs(endFrame) - mWaveformView.pixelsToMillisecs(startFrame));
                    previewHelper.setOffsetMs(mWaveformView.pixelsToMillisecs(startFrame));
                    previewHelper.setFirstPart(true);
                    playSelection(previewHelper.isFirstPart(), durationMs, 0, startFrame);
                    break;
                }
                case MODE_DUPLICATE: {
                    int durationMs = mWaveformView.pixelsToMillisecs(maxFrame)
                            + (mWaveformView.pixelsToMillisecs(endFrame) - mWaveformView.pixelsToMillisecs(startFrame));
                    previewHelper.setOffsetMs(mWaveformView.pixelsToMillisecs(endFrame));
                    previewHelper.setFirstPart(true);
                    playSelectionLooping(previewHelper.isFirstPart(), durationMs, 0, endFrame);
                    break;
                }
                default:
                    playFrom(startFrame);
                    break;
            }
        }
    }

    @OnClick(R.id.btn_middle)
    public void onMiddle(View view) {
        editMode = MODE_MIDDLE;
        updateModeButtons();
        updateTimerDisplay();
        stopPlayback();
    }

    @OnClick(R.id.btn_trim)
    public void onTrim(View view) {
        editMode = MODE_TRIM;
        updateModeButtons();
        // Warns when the markers coincide, because trimming would then give an empty file.
        if (startFrame == endFrame) {
            ToastUtils.showToast(this, R.string.lbl_start_time_equal_end_time);
        }
        updateTimerDisplay();
        stopPlayback();
    }

    /**
     * Used after every successful save path; RESULT_OK without data, unlike onSaveComplete's own
     * setResult with the URI.
     */
    private void finishWithResult(){
        setResult(RESULT_OK,new Intent());
        finish();
    }

    private Uri tempUri;

    /**
     * Returns the DATA column of the first row for the URI, or null when the query finds no rows.
     */
    private String getPathFromUri(Uri aUri) {
        Cursor cursor = this.getContentResolver().query(aUri, null, "", null, null);
        int count = cursor.getCount();
        if (count == 0) {
            cursor.close();
            return null;
        } else {
            cursor.moveToFirst();
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA));
            cursor.close();
            return path;
        }
    }

    /**
     * Returns everything from the last dot, so "/music/song.mp3" gives ".mp3"; a path with no dot
     * gives ".null".
     */
    private String getFileExtension(String filePath) {
        String extension = ".null";
        if (filePath.contains(".")) {
            try {
                int dotPos = filePath.lastIndexOf('.');
                extension = filePath.substring(dotPos, filePath.length());
            } catch (Exception e) {

            }
        }
        return extension;
    }


    /**
     * Thread to save file
     */
    class SaveThread extends Thread {
        final String outputPath;
        final int firstStart;
        final int firstEnd;
        final CharSequence displayTitle;
        final int durationSeconds;
        final int secondStart;
        final int secondEnd;
        final int saveMode;

        SaveThread(int saveMode, String outputPath, int firstStart, int firstEnd,
                   int secondStart, int secondEnd, CharSequence displayTitle, int durationSeconds) {
            this.outputPath = outputPath;
            this.firstStart = firstStart;
            this.firstEnd = firstEnd;
            this.displayTitle = displayTitle;
            this.durationSeconds = durationSeconds;
            this.secondStart = secondStart;
            this.secondEnd = secondEnd;
            this.saveMode = saveMode;
        }

        @Override
        public void run() {
            final File outFile = new File(outputPath);
            try {
                switch (this.saveMode) {
                    case MODE_TRIM:
                        soundFile.writeFile(outFile, firstStart, firstEnd - firstStart);
                        break;
                    case MODE_MIDDLE:
                        // Middle and duplicate use the same two-range write; only the bounds
                        // chosen in saveRingtone differ.
                        soundFile.writeFile(outFile, firstStart, firstEnd - firstStart, secondStart, secondEnd - secondStart);
                        break;
                    case MODE_DUPLICATE:
                        soundFile.writeFile(outFile, firstStart, firstEnd - firstStart, secondStart, secondEnd - secondStart);
                        break;
                }
                SoundFile.ProgressListener progressListener = fractionComplete -> true;
                // A listener that always returns true decodes the whole new file; an exception
                // here reports a write error.
                SoundFile.create(outputPath, progressListener);
                progressDialog.dismiss();
                handler.post(() -> onSaveComplete(displayTitle, outputPath, outFile, durationSeconds * 1000));
            } catch (Exception e) {
                progressDialog.dismiss();
                CharSequence errorMessage;
                // String.valueOf turns a null message into "null", so the check cannot throw; only
                // a full disk gets its own message.
                if (String.valueOf(e.getMessage()).contains("No space left on device")) {
                    errorMessage = getString(R.string.no_space_error);
                } else {
                    errorMessage = getString(R.string.write_error);
                }
                handler.post(() -> showErrorDialog(errorMessage));
            }
        }
    }

    /**
     * Decodes the source into soundFile on a background thread and reports progress through the
     * listener, whose false return stops decoding.
     */
    class SoundFileLoader extends Thread {
        final SoundFile.ProgressListener progressListener;

        SoundFileLoader(SoundFile.ProgressListener progressListener) {
            this.progressListener = progressListener;
        }

        @Override
        public void run() {
            try {
                soundFile = SoundFile.create(sourceFile.getAbsolutePath(), progressListener);
                // A null result means the type is not supported; the message names the last
                // extension, so "song.xyz" gives "xyz", and "song" gives the no-extension message.
                if (soundFile == null) {
                    progressDialog.dismiss();
                    String[] components = sourceFile.getName().toLowerCase(Locale.getDefault()).split("\\.");
                    String errorMessage;
                    if (components.length < 2) {
                        errorMessage = getString(R.string.no_extension_error);
                    } else {
                        errorMessage = getString(R.string.bad_extension_error) + " " + components[components.length - 1];
                    }

                    handler.post(() -> showErrorDialog(errorMessage));
                    return;
                }
                progressDialog.dismiss();
                // If the dialog was cancelled during decoding, loading is false and the editor
                // closes instead of showing the waveform.
                if (loading) {
                    handler.post(() -> onSoundFileLoaded());
                } else {
                    finish();
                }
            } catch (final Exception e) {
                progressDialog.dismiss();
                e.printStackTrace();
                handler.post(() -> showErrorDialog(getString(R.string.read_error)));
            }
        }
    }
}

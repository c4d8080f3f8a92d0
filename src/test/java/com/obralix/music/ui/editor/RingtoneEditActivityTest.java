/*
 * Drives the ringtone editor end to end. It writes a short WAV to external storage, opens the
 * editor on it with a fake media store under the media authority, and polls the main looper until
 * background loading or saving is done. The tests move the selection markers, switch output modes
 * and check the shown length, and save a cut to check the written file's size and its media row.
 * They also hand a saved cut to the real contact picker and check the time field's range filter.
 * The await helper is shared with MainActivityTest.
 */
package com.obralix.music.ui.editor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.obralix.host.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.function.BooleanSupplier;

import teen.patti.music.player.paid.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RingtoneEditActivityTest {

    /**
     * Polls up to 500 times, sleeping 10 ms and running every due main-looper task on each pass,
     * so work finished on another thread can post its result. After about five seconds the final
     * assertion fails with the last state.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    // The bindings' click listeners take one click per main-looper pass
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The editor opened on a 3 s WAV file (the only kind it opens here), once it has loaded. */
    private static RingtoneEditActivity open() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        File wav = SoundFileTest.writeWav(new File(Environment.getExternalStorageDirectory(), "song.wav"), 3);
        // Robolectric's media player knows nothing about the file, so its duration is registered
        // as 3000 ms under the same path the editor opens.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        RingtoneEditActivity activity = Robolectric.buildActivity(RingtoneEditActivity.class,
                new Intent().setData(Uri.parse(wav.getAbsolutePath()))).setup().get();
        // A non-empty info line is taken as the sign that the background load has finished.
        await(() -> activity.mInfo.getText().length() > 0);
        return activity;
    }

    /** Saves the selection as the ringtone "cut" and waits for the after-save dialog. */
    private static void saveCut(RingtoneEditActivity activity) throws Exception {
        // The save button opens a naming dialog, which is then the latest dialog.
        click(activity.mSavePreview);
        Dialog saveDialog = ShadowDialog.getLatestDialog();
        ((EditText) saveDialog.findViewById(R.id.filename)).setText("cut");
        click(saveDialog.findViewById(R.id.save));
        // Saving runs off the main thread; the after-save dialog appearing marks its end.
        await(() -> ShadowDialog.getLatestDialog() instanceof AfterSaveActionDialog);
    }

    /**
     * The guide opening by itself is counted. A 3 s file has 130 frames of 1024 samples, one
     * pixel each at the default zoom. With the selection at pixels 43..87 (about 1 s) the shown
     * output length follows the mode, and the duplicate save writes 0..end then start..end of
     * file, the length shown.
     */
    @Test
    public void outputLengthFollowsTheModeAndTheDuplicateSaveMatchesIt() throws Exception {
        RingtoneEditActivity activity = open();
        // One opening of the editor has shown the guide once.
        assertEquals(1, GuidePreferences.getShowCount(activity));
        // 3.02 matches 130 × 1024 / 44100 ≈ 3.019 s, and 1402 kbps matches the file's 529244 bytes
        // × 8 spread over that time.
        assertEquals("WAV, 44100 Hz, 1402 kbps, 3.02 " + activity.getString(R.string.time_seconds), activity.mInfo.getText().toString());

        // Each drag is an offset from the press: the start goes 0 + 43 = 43 and the end goes 130 −
        // 43 = 87.
        activity.onMarkerDown(activity.mStartMarker, 0);
        activity.onMarkerDrag(activity.mStartMarker, 43);
        activity.onMarkerDown(activity.mEndMarker, 0);
        activity.onMarkerDrag(activity.mEndMarker, -43);
        click(activity.mTrim);
        // Trim keeps 87 − 43 = 44 frames, and 44 × 1024 / 44100 ≈ 1.02 s.
        assertEquals("1.02", activity.mTimerPreview.getText().toString());
        click(activity.mMiddle);
        // Middle drops the selection, leaving 130 − 44 = 86 frames: 88064 / 44100 ≈ 2.00 s.
        assertEquals("2.00", activity.mTimerPreview.getText().toString());
        click(activity.mDuplicate);
        // Duplicate adds the selection once more, 130 + 44 = 174 frames: 178176 / 44100 ≈ 4.04 s.
        assertEquals("4.04", activity.mTimerPreview.getText().toString());

        saveCut(activity);
        // Expected size: 87 × 1024 = 89088 samples for frames 0..86, plus 132300 − 44032 = 88268
        // samples from frame 43 to the end. Each sample takes 4 bytes, and the 44-byte header
        // comes on top.
        File saved = new File(Environment.getExternalStorageDirectory(), "RingtoneMaker/ringtones/cut.wav");
        // the last frame is cut short by the end of the file (132300 samples)
        assertEquals(44 + (87 * 1024 + 132300 - 43 * 1024) * 4, saved.length());
        // The save also adds a media row for the file, found by its path and flagged as a
        // ringtone.
        Cursor row = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"is_ringtone"},
                MediaStore.MediaColumns.DATA + "=?", new String[]{saved.getAbsolutePath()}, null);
        assertTrue(row.moveToFirst());
        assertEquals(1, row.getInt(0));
    }

    /** Rewind, forward, save and the guide show their own words, not those of next, previous, add and info. */
    @Test
    public void buttonsShowTheirOwnWords() throws Exception {
        RingtoneEditActivity activity = open();
        // Compares the resource id each drawable was created from, not the drawables themselves.
        assertEquals(R.drawable.ic_rewind, shadowOf(((ImageView) activity.findViewById(R.id.rew)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_forward, shadowOf(((ImageView) activity.findViewById(R.id.ffwd)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_save, shadowOf(activity.mSavePreview.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_guide, shadowOf(shadowOf(activity).getOptionsMenu().findItem(R.id.act_guide).getIcon()).getCreatedFromResId());
    }

    @Test
    public void savedCutBecomesTheRingtoneOfTheChosenContact() throws Exception {
        RingtoneEditActivity activity = open();
        saveCut(activity);
        // The after-save dialog's contact button starts the picker for a result; that intent is
        // passed unchanged to a real ChooseContactActivity.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button_choose_contact));
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;

        Robolectric.setupContentProvider(ChooseContactActivityTest.ContactsProvider.class, "com.android.contacts");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        ChooseContactActivity contacts = Robolectric.buildActivity(ChooseContactActivity.class, chooser).setup().get();
        ListView list = contacts.findViewById(R.id.list);
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 7);
        // The picker stores a content URI for the saved cut as the ringtone; resolving it through
        // the media store gives back the cut's file path.
        Cursor row = activity.getContentResolver().query(Uri.parse(ChooseContactActivityTest.ContactsProvider.ringtone),
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "RingtoneMaker/ringtones/cut.wav").getAbsolutePath(), row.getString(0));
        assertEquals(activity.getString(R.string.success_contact_ringtone) + " Ann", ShadowToast.getTextOfLatestToast());

        // A cancelled result coming back from the picker finishes the editor.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void timeFieldFilterKeepsTheNumberInRange() {
        InputFilterMinMax filter = new InputFilterMinMax(0.0, 30.0);
        SpannableString dest = new SpannableString("2.5");
        // Typing 1 at the end gives 2.51, which is inside 0..30, so the filter returns null and
        // the text is kept.
        assertNull(filter.filter("1", 0, 1, dest, 3, 3));
        // A 9 at the start gives 92.5, above 30, so "" drops it; an x gives 2.5x, which is not a
        // number, so it is dropped as well.
        assertEquals("", filter.filter("9", 0, 1, dest, 0, 0));
        assertEquals("", filter.filter("x", 0, 1, dest, 3, 3));
    }
}

/*
 * Tests the contact picker against a fake contacts provider registered under the
 * com.android.contacts authority. The provider answers every query with the same two rows and
 * records the URI and custom ringtone of the last update. The test binds the list, taps a row and
 * checks which contact got the ringtone URI taken from the intent's data, and that the picker then
 * finishes. RingtoneEditActivityTest reuses this provider and reads its recorded fields.
 */
package com.obralix.music.ui.editor;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import teen.patti.music.player.paid.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseContactActivityTest {

    /** Two contacts: Ann (id 7) with her own ringtone, Bob (id 9) starred. */
    public static class ContactsProvider extends ContentProvider {
        /**
         * Static so a test can read what the activity wrote without holding the provider instance
         * that Robolectric creates; only the most recent update is kept.
         */
        static Uri updatedUri;
        static String ringtone;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The columns are whatever projection the activity asks for. Each row below has six
            // values matched to them by position, so that projection must name six columns in this
            // order or addRow throws. Selection, arguments and sort order are ignored, so every
            // query sees both rows.
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[][] rows = {{7, "content://media/1", "Ann", 0, 0, 0}, {9, null, "Bob", 0, 1, 0}};
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Accepts any URI and selection and always reports one row changed.
            updatedUri = uri;
            ringtone = values.getAsString(Contacts.CUSTOM_RINGTONE);
            return 1;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Rows show who has a ringtone of their own and who is starred. With the second row bound
     * last, tapping the first row sets the ringtone of that row's contact.
     */
    @Test
    public void tappedContactGetsTheRingtone() {
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        // Both permissions are granted before setup, so that reading the list and the later update
        // are both allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        ChooseContactActivity activity = Robolectric.buildActivity(ChooseContactActivity.class,
                new Intent().setData(Uri.parse("content://media/external/audio/media/5"))).setup().get();
        ListView list = activity.findViewById(R.id.list);
        // populateItems makes the ListView create its child rows, because no layout pass runs
        // here; child 0 is Ann and child 1 is Bob, in the provider's order.
        shadowOf(list).populateItems();
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.row_ringtone).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.row_ringtone).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.row_starred).getVisibility());

        // Binding position 1 again makes Bob the last row bound, so the update must follow the
        // tapped position and id rather than whichever row was bound last.
        list.getAdapter().getView(1, null, list);
        // Position 0 with row id 7; the expected URI is the contacts content URI with that id
        // appended.
        list.performItemClick(list.getChildAt(0), 0, 7);
        assertEquals("content://com.android.contacts/contacts/7", ContactsProvider.updatedUri.toString());
        assertEquals("content://media/external/audio/media/5", ContactsProvider.ringtone);
        assertTrue(activity.isFinishing());
    }
}

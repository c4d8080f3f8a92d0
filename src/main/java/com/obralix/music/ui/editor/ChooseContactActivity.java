/*
 * Lists the device's contacts. When one is tapped, it stores the ringtone URI from the launching
 * Intent's data as that contact's custom ringtone and closes. onCreate binds the views and calls
 * checkPermissionAndLoadContacts, which either builds the list at once or waits for
 * onRequestPermissionsResult. The list is a SimpleCursorAdapter over queryContacts. Typing in the
 * search field swaps in a filtered cursor, and a tap runs setContactAsRingtone on that row's
 * cursor position.
 */
package com.obralix.music.ui.editor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.obralix.music.ui.base.BaseActivity;
import com.obralix.music.utils.ToastUtils;

import teen.patti.music.player.paid.R;

public class ChooseContactActivity extends BaseActivity {
    @BindView(R.id.tool_bar)
    Toolbar mToolbar;
    @BindView(R.id.search_filter)
    AutoCompleteTextView mEditText;
    @BindView(R.id.layout_search)
    LinearLayout mLayoutSearch;
    @BindView(R.id.list)
    ListView mListView;
    @BindView(R.id.btn_delete_search)
    ImageView mDeleteBtn;

    /**
     * This is the ringtone to assign, taken from the Intent data. When it is null, taps on
     * contacts do nothing.
     */
    private Uri ringtoneUri;
    /**
     * This stays null until initContactList succeeds, and every handler that uses it checks for
     * null first. It holds the cursor that onDestroy closes.
     */
    private SimpleCursorAdapter mAdapter;

    /**
     * Called when the activity is first created.
     */
    @Override
    @SuppressLint("CutPasteId")
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.contact_ringtone);
        setTitle(R.string.choose_contact_title);

        Intent i = getIntent();
        ringtoneUri = i.getData();

        ButterKnife.bind(this);
        applyThemeBackground(findViewById(com.utility.R.id.container));
        setupToolbar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.choose_contact_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Contacts load here only if access is already granted or not needed. Otherwise loading
        // resumes in onRequestPermissionsResult.
        checkPermissionAndLoadContacts();
    }

    private boolean isEclairOrLater() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR);
    }

    /**
     * The query and the update both use this base, so an _ID read from the cursor is appended to
     * the same table it came from.
     */
    private Uri getContactContentUri() {
        if (isEclairOrLater()) {
            return Uri.parse("content://com.android.contacts/contacts");
        } else {
            return ContactsContract.Contacts.CONTENT_URI;
        }
    }


    /**
     * Works on the adapter's current cursor, so position indexes the list as it is currently
     * filtered. For example, if the tapped row has _ID 42, the update targets the base URI plus
     * /42 and writes the ringtone URI string into CUSTOM_RINGTONE. It then shows a toast with the
     * contact's name and finishes.
     */
    private void setContactAsRingtone(int position) {
        if (mAdapter != null && ringtoneUri != null) {
            Cursor mCur = mAdapter.getCursor();
            mCur.moveToPosition(position);

            String id = mCur.getString(mCur.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
            String name = mCur.getString(mCur.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));

            Uri contact_uri = Uri.withAppendedPath(getContactContentUri(), id);
            ContentValues cv = new ContentValues();
            cv.put(ContactsContract.Contacts.CUSTOM_RINGTONE, ringtoneUri.toString());

            ContentResolver resolver = getContentResolver();
            resolver.update(contact_uri, cv, null, null);

            ToastUtils.showToast(this, getString(R.string.success_contact_ringtone) + " " + name);
            finish();
        }
    }

    /**
     * A null or empty filter leaves the selection null and returns every contact. Otherwise the
     * name is passed as a bound LIKE argument wrapped in %, so typing an matches names containing
     * an anywhere, such as Dana. Results list starred contacts first, then the most often and most
     * recently contacted, then names from A to Z.
     */
    private Cursor queryContacts(String filterName) {
        String where = null;
        String[] whereArgs = null;

        if (filterName != null && filterName.length() > 0) {
            where = "(DISPLAY_NAME LIKE ?)";
            whereArgs = new String[]{"%" + filterName + "%"};
        }

        // set up a cursor on all the contacts
        ContentResolver resolver = getContentResolver();
        Cursor mCur = resolver.query(getContactContentUri(),
                new String[]{
                        ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.CUSTOM_RINGTONE,
                        ContactsContract.Contacts.DISPLAY_NAME,
                        ContactsContract.Contacts.LAST_TIME_CONTACTED,
                        ContactsContract.Contacts.STARRED,
                        ContactsContract.Contacts.TIMES_CONTACTED},
                where,
                whereArgs,
                "STARRED DESC, TIMES_CONTACTED DESC, LAST_TIME_CONTACTED DESC, DISPLAY_NAME ASC");

        return mCur;
    }

    /**
     * The clear button is shown only while the field holds text.
     */
    @OnTextChanged(R.id.search_filter)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            mDeleteBtn.setVisibility(View.VISIBLE);
        } else {
            mDeleteBtn.setVisibility(View.GONE);
        }
    }

    @OnTextChanged(R.id.search_filter)
    public void afterTextChanged(Editable s) {
        // mAdapter is null when contacts could not be loaded, so typing then does nothing.
        if (mAdapter != null) {
            // changeCursor closes the cursor it replaces, so only the newest cursor is left for
            // onDestroy to close.
            mAdapter.changeCursor(queryContacts(s.toString()));
            if (mAdapter.getCount() == 0) {
                ToastUtils.showToast(this, R.string.s_no_contact_found);
            }
        }
    }

    @OnClick(R.id.btn_delete_search)
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_delete_search) {
            // Clearing the text fires the text listeners, which hide this button and reload the
            // unfiltered list.
            mEditText.setText("");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mAdapter != null) {
            // Earlier cursors were already closed by changeCursor, so this closes the one still
            // held.
            Cursor mCur = mAdapter.getCursor();
            if (mCur != null && !mCur.isClosed()) {
                mCur.close();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_choose_contact, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.act_search) {
            // toggle search view
            if (mLayoutSearch.isShown()) {
                mLayoutSearch.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            } else {
                mLayoutSearch.setVisibility(View.VISIBLE);
                mEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        // Up navigation behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initContactList() {
        try {
            mAdapter = new SimpleCursorAdapter(this, R.layout.contact_row,
                    queryContacts(""),
                    new String[]{
                            ContactsContract.Contacts.CUSTOM_RINGTONE,
                            ContactsContract.Contacts.STARRED,
                            ContactsContract.Contacts.DISPLAY_NAME
                    },
                    new int[]{
                            R.id.row_ringtone,
                            R.id.row_starred,
                            R.id.row_display_name
                    }, 0);
            // Returning true tells the adapter the view has been handled. The ringtone and starred
            // columns only set the visibility of their icons, while returning false lets the
            // adapter put the display name into its text view. A row's ringtone icon shows only
            // when CUSTOM_RINGTONE is non-null, and its star shows only when STARRED reads 1.
            mAdapter.setViewBinder((view, cursor, col) -> {
                String columnName = cursor.getColumnName(col);
                String value = cursor.getString(col);

                if (columnName.equals(ContactsContract.Contacts.CUSTOM_RINGTONE)) {
                    view.setVisibility(value != null ? View.VISIBLE : View.GONE);
                    return true;
                } else if (columnName.equals(ContactsContract.Contacts.STARRED)) {
                    view.setVisibility("1".equals(value) ? View.VISIBLE : View.GONE);
                    return true;
                }
                return false;
            });
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener((p, v, position, id) -> setContactAsRingtone(position));
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public void checkPermissionAndLoadContacts() {
        // Runtime permissions exist only from Android M. On earlier versions, or when
        // READ_CONTACTS is already granted, loading starts straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            // Both branches ask to read and write contacts under the same request code that
            // onRequestPermissionsResult matches.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, 9992);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, 9992);
            }
        } else {
            initContactList();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 9992:
                // Only the first result, READ_CONTACTS, decides whether the list loads. An empty
                // array, as when the request is interrupted, counts as denied.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initContactList();
                } else {
                    ToastUtils.showToast(this, R.string.lbl_no_permission_for_contacts);
                }
                return;
        }
    }
}

/*
 * Asks for a file name and a sound type before a save and returns both through a Message the
 * caller supplies. The constructor fills the type spinner, selects the last entry and proposes a
 * name made of the base name plus that type's label. updateFilename keeps the proposal in step
 * with later type changes until the user edits the name. On save, the trimmed name goes in obj and
 * the spinner position goes in arg1.
 */
package com.obralix.music.ui.editor;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;
import butterknife.OnTextChanged;

import com.obralix.music.ui.theme.ThemeManager;
import com.obralix.music.ui.theme.ThemeStyle;
import com.obralix.music.utils.ToastUtils;

import java.util.ArrayList;

import teen.patti.music.player.paid.R;

public class FileSaveDialog extends Dialog {

    @BindView(R.id.ringtone_type) Spinner mTypeSpinner;
    @BindView(R.id.filename) EditText mFilename;
    @BindView(R.id.btnClear) ImageButton btnClear;
    /**
     * Labels in spinner order are 0 music, 1 alarm, 2 notification and 3 ringtone. The arg1 of the
     * result is an index into this list.
     */
    private ArrayList<String> typeNames;
    private String baseFilename;
    private Message resultMessage;
    /**
     * This is the index of the type whose label the proposed name was built from. It is used to
     * tell whether the user has edited the name.
     */
    private int selectedTypeIndex;

    public FileSaveDialog(final Context context, String originalName, Message msg) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.file_save);
        ButterKnife.bind(this);
        applyThemeBackground(context, findViewById(com.utility.R.id.container));

        mTypeSpinner.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_ATOP);
        setTitle(context.getString(R.string.file_save_title));

        typeNames = new ArrayList<String>() {{
            add(context.getString(R.string.type_music));
            add(context.getString(R.string.type_alarm));
            add(context.getString(R.string.type_notification));
            add(context.getString(R.string.type_ringtone));
        }};

        baseFilename = originalName;

        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.simple_spinner_item, typeNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mTypeSpinner.setAdapter(adapter);
        mTypeSpinner.setSelection(3); //default is ringtone

        // This must match the selection before updateFilename runs, because later type changes
        // compare the text against the name built for this index.
        selectedTypeIndex = 3;
        updateFilename(false);

        resultMessage = msg;
    }

    @OnItemSelected(R.id.ringtone_type)
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        updateFilename(true);
    }

    @OnClick({R.id.save, R.id.btnClear})
    public void onSave(View v) {
        if (v.getId() == R.id.save) {
            String filename = mFilename.getText().toString().trim();
            // An empty or all-space name shows a toast and keeps the dialog open.
            if (TextUtils.isEmpty(filename)) {
                ToastUtils.showToast(getContext(), R.string.msg_file_name_empty);
            } else {
                resultMessage.obj = filename;
                resultMessage.arg1 = mTypeSpinner.getSelectedItemPosition();
                resultMessage.sendToTarget();
                dismiss();
            }
        } else {
            // Only btnClear reaches this branch, and emptying the field also hides the button
            // through onTextChanged.
            mFilename.setText("");
        }
    }

    @OnTextChanged(R.id.filename)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            btnClear.setVisibility(View.VISIBLE);
        } else {
            btnClear.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.cancel)
    public void onCancel(View v) {
        dismiss();
    }

    /**
     * With hasType false, the name is always rewritten. With hasType true, it is rewritten only if
     * the text still equals the name built for selectedTypeIndex. For example, base Song with the
     * label Ringtone gives Song Ringtone, and picking the alarm type then gives Song Alarm. An
     * edited name such as My tone is kept, and selectedTypeIndex is left unchanged.
     */
    private void updateFilename(boolean hasType) {
        if (hasType) {
            // Make sure the user hasn't edited the filename already - if so, don't mess with it.
            Editable filenameText = mFilename.getText();
            String oldTypeName = baseFilename + " " + typeNames.get(selectedTypeIndex);
            if (!oldTypeName.contentEquals(filenameText)) {
                return;
            }
        }

        int position = mTypeSpinner.getSelectedItemPosition();
        String type = typeNames.get(position);
        mFilename.setText(baseFilename + " " + type);
        // Places the cursor at the end of the new name.
        mFilename.setSelection(mFilename.getText().toString().length());
        selectedTypeIndex = mTypeSpinner.getSelectedItemPosition();
    }

    protected void applyThemeBackground(Context context, View root) {
        if (root != null) {
            ThemeStyle themeStyle = ThemeManager.getInstance().getSelectedTheme();
            Drawable gradientDrawable = ToastUtils.createGradientBackground(context, themeStyle.startColor, themeStyle.endColor);
            root.setBackground(gradientDrawable);
        }
    }
}

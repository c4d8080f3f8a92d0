/*
 * Connects ChooseTimeToHideSongDialog to its inflated layout. Each view is looked up by id in
 * source and either assigned to a dialog field, given a click listener that calls a dialog method,
 * or both. The five preset radio buttons are looked up twice: once each to attach onOptionChoose,
 * and once together to build the list field, whose order follows the ids 1 to 5. unbind must
 * follow exactly one construction; it nulls the dialog's view fields and detaches every listener
 * attached here.
 */
package com.obralix.music.ui.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import teen.patti.music.player.paid.R;

public class ChooseTimeToHideSongDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the bindings as already cleared.
   */
  private ChooseTimeToHideSongDialog target;

  /**
   * Each of these fields holds a view that got a listener, only so unbind can detach it.
   */
  private View otherOptionView;

  private View otherEditView;

  private View option1View;

  private View option2View;

  private View option3View;

  private View option4View;

  private View option5View;

  private View okButtonView;

  private View cancelButtonView;

  public ChooseTimeToHideSongDialog_ViewBinding(final ChooseTimeToHideSongDialog target,
      View source) {
    this.target = target;

    View view;
    target.radioGroupOption = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroupOption'", RadioGroup.class);
    // rd_other is both a field and a click target, so it is found untyped, cast for the field, and
    // kept raw for the listener.
    view = Utils.findRequiredView(source, R.id.rd_other, "field 'rd_other' and method 'onOptionOther'");
    target.rd_other = Utils.castView(view, R.id.rd_other, "field 'rd_other'", RadioButton.class);
    otherOptionView = view;
    // Debounced so rapid repeated taps collapse into one call of the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOptionOther();
      }
    });
    // The edit field both fills et_other and routes taps to onClickEdit, which selects the custom
    // option.
    view = Utils.findRequiredView(source, R.id.et_orther, "field 'et_other' and method 'onClickEdit'");
    target.et_other = Utils.castView(view, R.id.et_orther, "field 'et_other'", EditText.class);
    otherEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEdit();
      }
    });
    // Preset buttons get only a listener here; the list field that holds them is built at the end.
    view = Utils.findRequiredView(source, R.id.rd_option_1, "method 'onOptionChoose'");
    option1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on so onOptionChoose can pick the duration from its id.
        target.onOptionChoose(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rd_option_2, "method 'onOptionChoose'");
    option2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOptionChoose(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rd_option_3, "method 'onOptionChoose'");
    option3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOptionChoose(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rd_option_4, "method 'onOptionChoose'");
    option4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOptionChoose(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rd_option_5, "method 'onOptionChoose'");
    option5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOptionChoose(v);
      }
    });
    // OK and Cancel share one handler, which switches on the clicked view's id.
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClickFinish'");
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFinish(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClickFinish'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFinish(v);
      }
    });
    // List order fixes the indexes that showDurationSelection uses, from index 0 for option 1 to
    // index 4 for option 5. A missing id throws here, as in the other required lookups.
    target.listRadioButton = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.rd_option_1, "field 'listRadioButton'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.rd_option_2, "field 'listRadioButton'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.rd_option_3, "field 'listRadioButton'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.rd_option_4, "field 'listRadioButton'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.rd_option_5, "field 'listRadioButton'", RadioButton.class));
  }

  @Override
  public void unbind() {
    ChooseTimeToHideSongDialog target = this.target;
    // Calling unbind twice throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroupOption = null;
    target.rd_other = null;
    target.et_other = null;
    target.listRadioButton = null;

    // Detaching each listener drops the anonymous classes that hold the dialog.
    otherOptionView.setOnClickListener(null);
    otherOptionView = null;
    otherEditView.setOnClickListener(null);
    otherEditView = null;
    option1View.setOnClickListener(null);
    option1View = null;
    option2View.setOnClickListener(null);
    option2View = null;
    option3View.setOnClickListener(null);
    option3View = null;
    option4View.setOnClickListener(null);
    option4View = null;
    option5View.setOnClickListener(null);
    option5View = null;
    okButtonView.setOnClickListener(null);
    okButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}

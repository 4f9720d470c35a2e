/*
 * Each factory method builds a plain Dialog, fills in its texts and wires its buttons or list to
 * listener objects. The caller shows the dialog; nothing here calls show. Close dialogs reuse the
 * text layout with the cancel button hidden and OK relabelled. The EULA and print dialogs relabel
 * both buttons instead.
 */
package com.privetec.resizemypix;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager.NameNotFoundException;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.privetec.resizemypix.ui.MainDetailActivity;

import java.util.Arrays;

/**
 * Builds the app's dialogs for the activities' onCreateDialog. Text dialogs use dialog_layout
 * (text, cancel and OK buttons); list dialogs use dialog_list (a list and a close button).
 */
public class DialogFactory {

  public static Dialog createEulaDialog(Activity activity, String eulaKey) {
    // The text layout's OK and cancel buttons are relabelled as Accept and Decline rather than
    // adding new views.
    Dialog dialog = createTextDialog(activity, R.string.eula_title, R.string.eula);
    // Only Accept or Decline may close it.
    dialog.setCancelable(false);
    Button accept = (Button) dialog.findViewById(R.id.dialog_ok);
    accept.setText(R.string.accept);
    accept.setOnClickListener(new PrefDismissClickListener(activity, eulaKey, dialog));
    Button decline = (Button) dialog.findViewById(R.id.dialog_cancel);
    decline.setText(R.string.decline);
    decline.setOnClickListener(new CancelAndFinishClickListener(dialog, activity));
    return dialog;
  }

  /**
   * The key is worked out as the grids do: "eula_" and the version code.
   */
  public static Dialog createEulaDialog(Activity activity) {
    // If the package lookup fails, this stays 0 and the key becomes "eula_0".
    int versionCode = 0;
    try {
      versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
    } catch (NameNotFoundException e) {
      e.printStackTrace();
    }
    // Version code 12 gives the key "eula_12", so each version code has its own key.
    return createEulaDialog(activity, "eula_" + versionCode);
  }

  public static Dialog createHelpDialog(Activity activity) {
    return createCloseDialog(activity, R.string.help_title, R.string.help_text);
  }

  public static Dialog createLicenseDialog(Activity activity) {
    return createCloseDialog(activity, R.string.license_title, R.string.license_text);
  }

  public static Dialog createFeedbackDialog(Activity activity) {
    return createCloseDialog(activity, R.string.feedback_title, R.string.feedback_text);
  }

  /**
   * The companion print app's offer: its button opens the app's store page.
   */
  public static Dialog createPrintDialog(Activity activity) {
    Dialog dialog = createTextDialog(activity, R.string.print_title, R.string.print_text);
    // The layout's two buttons are kept and relabelled. The get button's listener is given the
    // activity as well as the dialog.
    Button get = (Button) dialog.findViewById(R.id.dialog_ok);
    get.setText(R.string.print_get);
    get.setOnClickListener(new PrintStoreClickListener(activity, dialog));
    Button noThanks = (Button) dialog.findViewById(R.id.dialog_cancel);
    noThanks.setText(R.string.print_no_thanks);
    noThanks.setOnClickListener(new CancelDialogOnClickListener(dialog));
    return dialog;
  }

  /**
   * A choice of JPEG quality; the current "compressionValuePref" is checked.
   */
  public static Dialog createCompressionDialog(MainDetailActivity activity) {
    Dialog dialog = createListDialog(activity, R.string.compression_title);
    ListView list = (ListView) dialog.findViewById(R.id.dialog_list);
    list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_single_choice,
        activity.getResources().getStringArray(R.array.compression_entries)));
    // Single choice mode lets the single_choice rows show the check set below.
    list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    // When nothing is stored yet, "95" counts as the current value.
    String current = PreferenceManager.getDefaultSharedPreferences(activity).getString("compressionValuePref", "95");
    // The checked row is the stored value's position in compression_values, so compression_entries
    // must list the labels in the same order. For example, if "95" is third among the values, the
    // third label is checked.
    list.setItemChecked(Arrays.asList(activity.getResources().getStringArray(R.array.compression_values)).indexOf(current), true);
    list.setOnItemClickListener(new CompressionItemClickListener(activity, dialog));
    return dialog;
  }

  public static Dialog createPhotoInfoDialog(Activity activity, PhotoInfoAdapter callback) {
    // This dialog is not built through createListDialog, whose close button gets a
    // CancelDialogClickListener. Here the close listener also takes the adapter.
    Dialog dialog = new Dialog(activity);
    dialog.setTitle(R.string.photo_info_title);
    dialog.setContentView(R.layout.dialog_list);
    ((ListView) dialog.findViewById(R.id.dialog_list)).setAdapter(callback);
    dialog.findViewById(R.id.dialog_close).setOnClickListener(new CancelAndCallbackClickListener(dialog, callback));
    return dialog;
  }

  /**
   * The five colour modes; each opens the colour editor. The activity must be MainDetailActivity.
   */
  public static Dialog createColourDialog(Activity activity) {
    Dialog dialog = createListDialog(activity, R.string.colour_title);
    ListView list = (ListView) dialog.findViewById(R.id.dialog_list);
    list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
        activity.getResources().getStringArray(R.array.colour_names)));
    // The cast throws ClassCastException for any activity that is not a MainDetailActivity.
    list.setOnItemClickListener(new ColourItemClickListener((MainDetailActivity) activity, dialog));
    return dialog;
  }

  private static Dialog createTextDialog(Activity activity, int title, int text) {
    Dialog dialog = new Dialog(activity);
    dialog.setTitle(title);
    dialog.setContentView(R.layout.dialog_layout);
    ((TextView) dialog.findViewById(R.id.dialog_title)).setText(text);
    return dialog;
  }

  private static Dialog createCloseDialog(Activity activity, int title, int text) {
    Dialog dialog = createTextDialog(activity, title, text);
    // GONE takes the cancel button out of the layout, so only the Close button is left.
    dialog.findViewById(R.id.dialog_cancel).setVisibility(View.GONE);
    Button close = (Button) dialog.findViewById(R.id.dialog_ok);
    close.setText(R.string.close);
    close.setOnClickListener(new CancelDialogClickListener(dialog));
    return dialog;
  }

  private static Dialog createListDialog(Activity activity, int title) {
    Dialog dialog = new Dialog(activity);
    dialog.setTitle(title);
    dialog.setContentView(R.layout.dialog_list);
    // The close button only cancels the dialog. A choice in the list is handled by the item
    // listener the caller sets.
    dialog.findViewById(R.id.dialog_close).setOnClickListener(new CancelDialogClickListener(dialog));
    return dialog;
  }
}

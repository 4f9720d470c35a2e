/*
 * Shows a confirmation dialog before photos are deleted. newInstance puts the selected photo list
 * into the fragment arguments and onCreate reads it back. onCreateView fills the shared dialog
 * layout and attaches two listeners that receive this fragment. The cancel listener only closes
 * the dialog. The OK listener runs the delete task that the caller stored before showing the
 * dialog.
 */
package com.privetec.resizemypix.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.privetec.resizemypix.R;

import java.util.ArrayList;
import java.util.List;

public class DeleteConfirmDialog extends SherlockDialogFragment {
	List selectedPhotos;

	/**
	 * Static factory that creates the fragment and passes the list of
	 * selected photos to it as arguments.
	 */
	static DeleteConfirmDialog newInstance(List selectedPhotos) {
		DeleteConfirmDialog frag = new DeleteConfirmDialog();
		Bundle args = new Bundle();
        // The cast requires an ArrayList whose elements are Parcelable. Any other List type throws
        // ClassCastException here, before the dialog exists.
        args.putParcelableArrayList("selectedPhotosList", (ArrayList<? extends Parcelable>) selectedPhotos);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // The list is read from the arguments rather than passed in a constructor, so it is still
        // there when the framework recreates the fragment with its saved arguments.
        selectedPhotos = getArguments().getParcelableArrayList("selectedPhotosList");

		setStyle(R.style.AppBaseThemeDialog, R.style.AppBaseThemeDialog);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// getDialog is non-null here because the fragment is being shown as a dialog; the title
		// goes on the dialog window, separate from the body text set below.
		getDialog().setTitle(R.string.delete_photos_confirm_header);
        Resources resources = getActivity().getResources();
		View view = inflater.inflate(R.layout.dialog_layout, container, false);
		
		TextView dialogTitle = (TextView) view.findViewById(R.id.dialog_title);
		dialogTitle.setText(R.string.delete_photos_confirm_body);
		dialogTitle.setTextColor(resources.getColor(R.color.primary_text_dark));
        dialogTitle.setShadowLayer(0.6f, 1, 1, resources.getColor(R.color.dropshadow));
		dialogTitle.setPadding(8, 0, 8, 16);
		
		Button dialogCancel = (Button) view.findViewById(R.id.dialog_cancel);
		dialogCancel.setText(R.string.btn_text_cancel);
		// Both listeners take this fragment so they can close its dialog through getDialog() when
		// clicked.
		dialogCancel.setOnClickListener(new CancelClickListener(this));
		
		Button dialogOk = (Button) view.findViewById(R.id.dialog_ok);
		dialogOk.setText(R.string.btn_text_ok);
		dialogOk.setOnClickListener(new ConfirmDeleteClickListener(this));
		
		return view;		
	}
}

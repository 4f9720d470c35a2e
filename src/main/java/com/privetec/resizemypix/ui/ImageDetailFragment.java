package com.privetec.resizemypix.ui;

import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privetec.resizemypix.R;
import com.privetec.resizemypix.util.BaseBitmapLoader;
import com.privetec.resizemypix.util.BitmapResizer;

/**
 * A fragment that is used as a detail view for each push page. The class only
 * needs a single {@link android.widget.ImageView} to be used, since this is
 * then swapped out using the pager by swapping fragments in or out and scrolls
 * with grace and slickness when operating multiple fragments
 * 
 *
 */
public class ImageDetailFragment extends Fragment {
	private Bundle args;
	private FragmentActivity activity;

	private ImageView imageView;

	private BitmapResizer loader;

	/**
	 * Constructor
	 * 
	 * @param args
	 * @return
	 */
	public static ImageDetailFragment newInstance(Bundle args) {
		// Arguments are passed through setArguments so the framework restores them if it recreates
		// this fragment.
		ImageDetailFragment fragment = new ImageDetailFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = getActivity();
		// The fragment keeps its own copy, so later puts don't touch the stored arguments. With no
		// arguments, args stays null and onCreateView would throw.
		args = getArguments() != null ? (Bundle) getArguments()
				.clone() : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate this layout
		final View v = inflater
				.inflate(R.layout.image_detail_fragment, container, false);

		// Our view which will display the Bitmap
		imageView = (ImageView) v.findViewById(R.id.imageView);

		// Set the items ID as a tag for quick access later on
		imageView.setTag(Long.valueOf(args
				.getLong(MediaStore.Images.ImageColumns._ID)));

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Load in a bitmap for the current image using the hosting
		// activity's loader
		if (MainDetailActivity.class.isInstance(activity)){
			loader = ((MainDetailActivity)activity).getImageManager();
			loader.loadImage(args, imageView);
		}

		// Pass click events through to the hosting activity
		if (View.OnClickListener.class.isInstance(activity)){
			// Taps on the image reach the host only if the host implements OnClickListener.
			imageView.setOnClickListener(((View.OnClickListener)activity));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (imageView != null) {
			// Cancels any in-flight load and drops the bitmap, so a destroyed page keeps neither
			// alive.
			BaseBitmapLoader.cancelPendingLoad(imageView);
			imageView.setImageDrawable(null);
		}
	}
}

package com.privetec.resizemypix.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragment;
import com.privetec.resizemypix.R;
import com.privetec.resizemypix.util.BaseBitmapLoader;
import com.privetec.resizemypix.util.BitmapResizer;

/**
 * Fragment class for each page in the ViewPager in LauncherDetailActivity.
 * This Fragment shows the image described by its arguments, using the
 * image loader of LauncherDetailActivity.
 */
public class PhotoPageFragment extends SherlockFragment {

    private Bundle photoArgs;
    private ImageView imageView;
    private BitmapResizer imageLoader;
    private FragmentActivity activity;


    /**
     * Factory method to create a new PhotoPageFragment.
     *
     * @param args The Bundle parameter containing the image data (path, orientation, size, etc...)
     * @return Instance of a PhotoPageFragment with initialised arguments
     */
    public static PhotoPageFragment newInstance(Bundle args) {
        PhotoPageFragment photoPageFragment = new PhotoPageFragment();
        photoPageFragment.setArguments(args);
        return photoPageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is captured here for use in onActivityCreated.
        this.activity = getActivity();

        // A shallow copy of the arguments. Keys put into photoArgs later do not change the stored
        // arguments.
        photoArgs = getArguments() != null ? (Bundle) getArguments().clone() : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.photo_pager_item, container, false);

        imageView = (ImageView) rootView.findViewById(R.id.lib_photo_single_view_imgview);

        return rootView;
    }

    /**
     * Load the image once the host activity has been created.
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a LauncherDetailActivity host supplies an image loader. Under any other host the
        // image view stays empty.
        if (LauncherDetailActivity.class.isInstance(activity)) {
            imageLoader = ((LauncherDetailActivity) activity).getBitmapResizer();
            imageLoader.loadImage(photoArgs, imageView);
        }

        // Forward clicks on the image to the activity if it listens for them.
        if (View.OnClickListener.class.isInstance(activity)) {
            // Image clicks reach the activity only if it implements View.OnClickListener.
            imageView.setOnClickListener((View.OnClickListener) activity);
        }

    }

    /**
     * On destroying the fragment, clear the imageview.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // The pending load is cancelled before the drawable is cleared, so a late result cannot
        // set a bitmap on a view that is going away.
        if (imageView != null) {
            // Release resource(s)
            BaseBitmapLoader.cancelWork(imageView);
            imageView.setImageDrawable(null);
        }

    }
}

/*
 * Builds one onboarding slide for a pager. newInstance stores a page index in the arguments,
 * onCreate reads it back, and onCreateView fills the shared report_slide layout with that page's
 * image, header, text and arrow. Pages 0 to 3 differ only in the resources they set. Page 4 hides
 * the header, shows a blinking button, and sends clicks on the button and on the whole slide to
 * openPrintApp through PrintAppClickListener. openPrintApp tries a market: link first and falls
 * back to a web link.
 */
package com.privetec.resizemypix.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetec.resizemypix.R;

/**
 * Fragment class for Onboarding screens. This Fragment provides an 'Onboarding' slide for
 * each page in the ViewPager.
 * <p>
 * The Fragment class inflates and controls the visibility of page elements
 * in the screens. The content of the slide depends on the
 * value of the 'page' parameter.
 */
public class OnboardingPageFragment extends Fragment {

    /**
     * newInstance writes this key and onCreate reads it. If the two sides disagreed, getInt would
     * find no entry and return 0, so every slide would show page 0.
     */
    public static final String PAGE_KEY = "page";

    /**
     * Set in onCreate, so it is only meaningful after onCreate has run; onCreateView handles the
     * values 0 to 4.
     */
    private int page;

    /* Click listener for the 'Open PrintMyPix' button. */
    View.OnClickListener clickListener = new PrintAppClickListener(this);

    /**
     * Create a new instance of the OnboardingPageFragment.
     *
     * @param page Integer specifying the page to show.
     */
    public static OnboardingPageFragment newInstance(final int page) {
        OnboardingPageFragment fragment = new OnboardingPageFragment();
        Bundle args = new Bundle();
        // The page travels in the arguments because the framework restores them when it recreates
        // the fragment through its no-argument constructor, for example after rotation.
        args.putInt(PAGE_KEY, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null for a fragment built without newInstance, so this call requires
        // creation through the factory.
        page = getArguments().getInt(PAGE_KEY);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        // Views that a case below does not touch keep whatever the layout defines.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.report_slide, container, false);

        // Fill in images, texts and content descriptions, and show or hide
        // the buttons and views depending on the screen.
        switch (page) {
            // Page 0 alone uses the right-arrow drawable and the swipe-right description; the
            // later pages each set their own left-arrow drawable and description.
            case 0:
                ((ImageView) rootView.findViewById(R.id.report_image_view)).setImageDrawable(getResources().getDrawable(R.drawable.about_resize_grid));
                ((ImageView) rootView.findViewById(R.id.report_image_view)).setContentDescription(getString(R.string.onboarding_screen1_image_desc));
                ((TextView) rootView.findViewById(R.id.report_header)).setText(getString(R.string.onboarding_screen1_header));
                ((TextView) rootView.findViewById(R.id.report_text)).setText(getString(R.string.onboarding_screen1_text));
                ((ImageView) rootView.findViewById(R.id.report_next)).setImageDrawable(getResources().getDrawable(R.drawable.arrow_right2));
                ((ImageView) rootView.findViewById(R.id.report_next)).setContentDescription(getString(R.string.onboarding_btn_swipe_right_desc));
                break;
            // Pages 1 to 3 repeat the same six steps as page 0 and differ only in the drawable and
            // string resources.
            case 1:
                ((ImageView) rootView.findViewById(R.id.report_image_view)).setImageDrawable(getResources().getDrawable(R.drawable.actionbar_background_pattern_resized));
                ((ImageView) rootView.findViewById(R.id.report_image_view)).setContentDescription(getString(R.string.onboarding_screen2_image_desc));
                ((TextView) rootView.findViewById(R.id.report_header)).setText(getString(R.string.onboarding_screen2_header));
                ((TextView) rootView.findViewById(R.id.report_text)).setText(getString(R.string.onboarding_screen2_text));
                ((ImageView) rootView.findViewById(R.id.report_next)).setImageDrawable(getResources().getDrawable(R.drawable.arrow_left_green));
                ((ImageView) rootView.findViewById(R.id.report_next)).setContentDescription(getString(R.string.onboarding_btn_swipe_left_desc));
                break;
            case 2:
                ((ImageView) rootView.findViewById(R.id.report_image_view)).setImageDrawable(getResources().getDrawable(R.drawable.ic_check_all_white));
                ((ImageView) rootView.findViewById(R.id.report_image_view)).setContentDescription(getString(R.string.onboarding_screen3_image_desc));
                ((TextView) rootView.findViewById(R.id.report_header)).setText(getString(R.string.onboarding_screen3_header));
                ((TextView) rootView.findViewById(R.id.report_text)).setText(getString(R.string.onboarding_screen3_text));
                ((ImageView) rootView.findViewById(R.id.report_next)).setImageDrawable(getResources().getDrawable(R.drawable.arrow_left_green_page3));
                ((ImageView) rootView.findViewById(R.id.report_next)).setContentDescription(getString(R.string.onboarding_btn_swipe_left_desc_page3));
                break;
            case 3:
                ((ImageView) rootView.findViewById(R.id.report_image_view)).setImageDrawable(getResources().getDrawable(R.drawable.collections2));
                ((ImageView) rootView.findViewById(R.id.report_image_view)).setContentDescription(getString(R.string.onboarding_screen4_image_desc));
                ((TextView) rootView.findViewById(R.id.report_header)).setText(getString(R.string.onboarding_screen4_header));
                ((TextView) rootView.findViewById(R.id.report_text)).setText(getString(R.string.onboarding_screen4_text));
                ((ImageView) rootView.findViewById(R.id.report_next)).setImageDrawable(getResources().getDrawable(R.drawable.arrow_left_green_page4));
                ((ImageView) rootView.findViewById(R.id.report_next)).setContentDescription(getString(R.string.onboarding_btn_swipe_left_desc_page4));
                break;
            // Only this page uses clickListener. It is set on both the whole slide layout and the
            // button, so a tap anywhere on the slide calls openPrintApp. The blink animation
            // starts each time the view is created, so it starts again if the pager recreates this
            // page.
            case 4:
                ((RelativeLayout) rootView.findViewById(R.id.reportSlideLayout)).setOnClickListener(this.clickListener);
                ((ImageView) rootView.findViewById(R.id.report_image_view)).setImageDrawable(getResources().getDrawable(R.drawable.printmypix));
                ((ImageView) rootView.findViewById(R.id.report_image_view)).setContentDescription(getString(R.string.onboarding_screen5_image_desc));
                ((TextView) rootView.findViewById(R.id.report_header)).setVisibility(View.GONE);
                ((Button) rootView.findViewById(R.id.report_button)).setVisibility(View.VISIBLE);
                ((Button) rootView.findViewById(R.id.report_button)).setText(getString(R.string.onboarding_screen5_btn_text));
                ((Button) rootView.findViewById(R.id.report_button)).setOnClickListener(this.clickListener);
                ((Button) rootView.findViewById(R.id.report_button)).startAnimation(AnimationUtils.loadAnimation(this.getActivity(), R.animator.blink_anim));
                ((TextView) rootView.findViewById(R.id.report_text)).setText(getString(R.string.onboarding_screen5_text));
                ((ImageView) rootView.findViewById(R.id.report_next)).setImageDrawable(getResources().getDrawable(R.drawable.arrow_left_green_page5));
                ((ImageView) rootView.findViewById(R.id.report_next)).setContentDescription(getString(R.string.onboarding_btn_swipe_left_desc_page5));
                break;
        }

        // A page value outside 0 to 4 matches no case, and the layout is returned with its default
        // content.
        return rootView;
    }

    /**
     * Open PrintMyPix app, or open the Play Store at the appropriate page if the app is not already installed.
     */
    void openPrintApp() {
        // The market: URI is tried first. If no installed activity can handle it, startActivity
        // throws ActivityNotFoundException, and the catch retries with the web URL. A failure of
        // that second call is not caught here and reaches the click handler.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.privetec.printmypix"));
            // FLAG_ACTIVITY_NEW_TASK starts the store or browser screen in a separate task rather
            // than on top of this activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // getActivity() is non-null only while the fragment is attached. Clicks come from this
            // fragment's own views, so they arrive while it is attached.
            this.getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.privetec.printmypix"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.getActivity().startActivity(intent);
        }
    }

    /**
     * Returns the index read in onCreate, which is 0 if onCreate has not run yet.
     */
    public int getPage() {
        return page;
    }
}

/*
 * Runs a five-page introduction in a ViewPager, with back and next buttons whose listeners move
 * the pager and a skip checkbox whose choice is stored in the PrintMyPixPrefsFile preferences.
 * ScreenSlidePageListener calls showPageButtons on every page change to relabel the buttons and
 * show or hide them. onCreate calls it once for page 0 because setting the adapter fires no
 * page-selected event.
 */
package com.privetec.resizemypix.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.privetec.resizemypix.R;

public class ScreenSlideActivity extends FragmentActivity {
    /**
     * The number of pages to show.
     */
    private static final int PAGE_COUNT = 5;

    /**
     * The pager widget, which handles animation and allows swiping horizontally to access previous
     * and next pages.
     */
    ViewPager pager;

    /**
     * The pager adapter, which provides the pages to the view pager widget.
     */
    private PagerAdapter pagerAdapter;
	/**
	 * Shared with SkipMessageListener, which writes the skip choice into this preferences file.
	 */
	public static final String PREFS_FILE_NAME = "PrintMyPixPrefsFile";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_slide);

        // Instantiate a ViewPager and a PagerAdapter.
        pager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new ScreenSlidePagerAdapter(this,
                getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new ScreenSlidePageListener(this));
        CheckBox skipMessageBox = (CheckBox) findViewById(R.id.skip);
        skipMessageBox.setOnClickListener(new SkipMessageListener(this));        
     
        // The layout's dismiss and buy buttons act as back and next here.
        Button backButton = (Button) findViewById(R.id.dismiss_button);
        backButton.setOnClickListener(new PreviousPageListener(this));
        
        Button nextButton = (Button) findViewById(R.id.buy_button);
        nextButton.setOnClickListener(new NextPageListener(this));
        
        showPageButtons(0);
    }
    
    /**
     * Index 0 hides the back button and index 4 turns next into done; every other index shows back
     * with the next label. Page 4 changes only the labels, not visibility.
     */
    final void showPageButtons(int position){
        Button backButton = (Button) findViewById(R.id.dismiss_button);
        Button nextButton = (Button) findViewById(R.id.buy_button);

    	switch (position) {
		case 0:
			backButton.setText(getString(R.string.previous_page));
			backButton.setVisibility(View.GONE);
			
			nextButton.setText(getString(R.string.next_page));
			break;
		case 4:
			backButton.setText(getString(R.string.previous_page));
			
			nextButton.setText(getString(R.string.done_page));
			break;
		default:
			backButton.setText(getString(R.string.previous_page));
			backButton.setVisibility(View.VISIBLE);
			
			nextButton.setText(getString(R.string.next_page));
			break;
		}
    }
}

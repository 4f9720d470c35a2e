/*
 * Drives a five-page slide show whose previous and next buttons reuse the purchase layout's
 * dismiss_button and buy_button ids. Each click idles the main looper, so page changes and
 * visibility updates the click posted are applied before the asserts. The tests walk the pager
 * forward and back and check which controls show on the first and last pages. They check that
 * ticking skip stores "checked" under "skipMessage" in the "PrintMyPixPrefsFile" preferences and
 * that a visible report button opens a store listing. The last test checks that every slide lays
 * out its visible parts whole, inside the slide and without overlap.
 */
package com.privetec.resizemypix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.privetec.resizemypix.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenSlideActivityTest {
    private ScreenSlideActivity slides;
    private Button back;
    private Button next;

    @Before
    public void open() {
        slides = Robolectric.buildActivity(ScreenSlideActivity.class).setup().get();
        back = (Button) slides.findViewById(R.id.dismiss_button);
        next = (Button) slides.findViewById(R.id.buy_button);
    }

    private void click(View button) {
        button.performClick();
        // Without the idle, work the click posted to the main thread would still be pending, and
        // the pager index or visibility could be stale when asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nextWalksTheFivePagesAndDoneFinishes() {
        // Page 0 has no previous page, and the skip box stays hidden until the last page.
        assertEquals(View.GONE, back.getVisibility());
        assertEquals(View.GONE, slides.findViewById(R.id.skip).getVisibility());
        click(next);
        assertEquals(1, slides.pager.getCurrentItem());
        assertEquals(View.VISIBLE, back.getVisibility());
        goToLastPageFrom(1);
        assertEquals("Done", next.getText().toString());
        assertEquals(View.VISIBLE, slides.findViewById(R.id.skip).getVisibility());
        assertFalse(slides.isFinishing());
        // On the last page the same button reads "Done" and finishes the activity instead of
        // advancing.
        click(next);
        assertTrue(slides.isFinishing());
    }

    private void goToLastPageFrom(int page) {
        // Pages are numbered 0 to 4, so starting at page p takes 4 - p clicks: four from page 0,
        // three from page 1.
        for (int i = page; i < 4; i++) {
            click(next);
        }
        assertEquals(4, slides.pager.getCurrentItem());
    }

    @Test
    public void previousGoesBack() {
        click(next);
        click(next);
        // Two clicks of next reach page 2; each click of back steps one page down, and at page 0
        // back is hidden again.
        click(back);
        assertEquals(1, slides.pager.getCurrentItem());
        click(back);
        assertEquals(0, slides.pager.getCurrentItem());
        assertEquals(View.GONE, back.getVisibility());
    }

    @Test
    public void skipIsRememberedAndTheLastSlideOpensThePrintAppListing() {
        goToLastPageFrom(0);
        click(slides.findViewById(R.id.skip));
        assertTrue(((CheckBox) slides.findViewById(R.id.skip)).isChecked());
        assertEquals("checked", slides.getSharedPreferences("PrintMyPixPrefsFile", Context.MODE_PRIVATE)
                .getString("skipMessage", null));

        ViewGroup pager = slides.pager;
        // The pager holds several page views as children at once, so every child is searched and
        // only report buttons that are visible are clicked; the listing intent is then expected
        // from that click.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.report_button);
            if (button.getVisibility() == View.VISIBLE) {
                click(button);
            }
        }
        Intent store = shadowOf(slides).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.privetec.printmypix", store.getDataString());
    }

    @Test
    public void everySlideShowsItsPartsWholeWithoutOverlapOnTheDefaultScreen() {
        for (int page = 0; page < 5; page++) {
            ViewGroup slide = null;
            for (int i = 0; i < slides.pager.getChildCount(); i++) {
                // Pages sit side by side at multiples of the pager width, so the child whose left
                // edge equals page * width is that page's slide; with a width of 480, page 2
                // starts at 960.
                if (slides.pager.getChildAt(i).getLeft() == page * slides.pager.getWidth()) {
                    slide = (ViewGroup) slides.pager.getChildAt(i);
                }
            }
            List<Rect> shown = new ArrayList<Rect>();
            for (int id : new int[] {R.id.report_header, R.id.report_image_view, R.id.report_text, R.id.report_button, R.id.report_next}) {
                View part = slide.findViewById(id);
                if (part.getVisibility() == View.VISIBLE) {
                    Rect rect = new Rect(part.getLeft(), part.getTop(), part.getRight(), part.getBottom());
                    // A visible part must have some height and lie vertically within the slide.
                    assertTrue(page + ": " + rect, rect.height() > 0 && rect.top >= 0 && rect.bottom <= slide.getHeight());
                    if (part instanceof TextView) {
                        TextView text = (TextView) part;
                        // The text's laid-out height must fit the view's inner height, so no line
                        // is cut off.
                        assertTrue(page + ": " + text.getText(), text.getLayout().getHeight() <= text.getHeight() - text.getTotalPaddingTop() - text.getTotalPaddingBottom());
                    }
                    for (Rect other : shown) {
                        // Each part is compared with every part already collected on this slide,
                        // so all pairs are checked once.
                        assertFalse(page + ": " + rect + " " + other, Rect.intersects(rect, other));
                    }
                    shown.add(rect);
                }
            }
            // The header on the first four, the print app's button on the last.
            assertEquals(4, shown.size());
            // Moves to the next page for the next pass; on the last page this finishes the
            // activity, but the loop ends there.
            click(next);
        }
    }
}

/*
 * Robolectric tests of the detail screen that the results grid opens for one resized photo. Each
 * test builds a resized grid into the `grid` field first. `open` then taps a cell, keeps the
 * grid's for-result intent in `opened` and builds `MainDetailActivity` from it. `back` hands the
 * detail screen's result to the grid through that same `opened` intent, so it must follow an
 * `open` on the current `grid`. The tests cover the pager and its panels, deleting, the info,
 * compression and colour dialogs, and the editors that the edit mode starts, including a
 * rotation's round trip back to the detail screen and the grid.
 */
package com.privetec.resizemypix.ui;

import static com.privetec.resizemypix.ui.MainGridActivityTest.text;
import static com.privetec.resizemypix.ui.ResultsRun.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.privetec.resizemypix.ColourMenuActivity;
import com.privetec.resizemypix.CropImage;
import com.privetec.resizemypix.FlipActivity;
import com.privetec.resizemypix.R;
import com.privetec.resizemypix.RotateActivity;
import com.privetec.resizemypix.util.ImageEditingService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class MainDetailActivityTest {
    /**
     * Set by each test before `open`; `open` taps its cells and `back` delivers results to it.
     */
    private MainGridActivity grid;
    /**
     * The intent the grid started for the detail screen. `receiveResult` pairs a result with the
     * request that used this intent, so each `open` replaces it.
     */
    private Intent opened;

    /** Taps the grid's cell, and starts the detail screen that the grid asked for. */
    private ActivityController<MainDetailActivity> open(int position) throws Exception {
        GridView cells = (GridView) grid.findViewById(R.id.GridView);
        ResultsRun.tapRow(cells, position);
        ShadowActivity.IntentForResult started = shadowOf(grid).getNextStartedActivityForResult();
        // The grid starts the detail screen for result with request code 1; only a for-result
        // start is accepted here.
        assertEquals(1, started.requestCode);
        opened = started.intent;
        ActivityController<MainDetailActivity> detail = Robolectric.buildActivity(MainDetailActivity.class, opened).setup();
        ResultsRun.settle();
        return detail;
    }

    /**
     * Looks up the current pager page by its tag, which is the photo bundle's "_id" long, and
     * returns the bitmap it shows. The page's drawable must be a `BitmapDrawable`, or the cast
     * fails.
     */
    private static Bitmap shown(MainDetailActivity detail) {
        Bundle photo = detail.selectedPhotosList.get(detail.viewPager.getCurrentItem());
        ImageView view = (ImageView) detail.viewPager.findViewWithTag(photo.getLong("_id"));
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * Checks the position label and the "width x height" text built from the bundle's
     * resized_width and resized_height. The file size must equal `formatFileSize` of resized_size.
     * The percentage only has to match the pattern, for example "37% smaller than original photo",
     * because its value is not computed here.
     */
    private static void assertDetails(MainDetailActivity detail, String position, Bundle photo) {
        assertEquals(position, text(detail, R.id.tv_current_position_count));
        assertEquals(photo.getInt("resized_width") + " x " + photo.getInt("resized_height"), text(detail, R.id.tv_dimensions));
        assertEquals(MainDetailActivity.formatFileSize(photo.getLong("resized_size")), text(detail, R.id.tv_file_size));
        assertTrue(text(detail, R.id.tv_percentage).matches("\\d+% smaller than original photo"));
    }

    /** Sends Back and hands the detail screen's result to the grid. */
    private void back(MainDetailActivity detail) {
        ResultsRun.pressBack(detail);
        // The detail screen must finish on Back before its result code and intent are read and
        // delivered.
        assertTrue(detail.isFinishing());
        shadowOf(grid).receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        ResultsRun.idle();
    }

    @Test
    public void r4_theDetailPagerShowsEachResizedPhotoAndATapTogglesThePanels() throws Exception {
        grid = ResultsRun.resizedGrid();
        ActivityController<MainDetailActivity> controller = open(0);
        MainDetailActivity detail = controller.get();
        assertDetails(detail, "1 of 2", grid.selectedPhotos.get(0));
        assertEquals("2 Photos Selected", text(detail, R.id.tv_selected_count_detail));
        Bitmap photo = shown(detail);
        // Resized photos are 640 by 480 either way round, so a width above 480 means landscape.
        // For example, width 640 needs a bitmap wider than tall, and width 480 needs one taller
        // than wide.
        assertEquals(grid.selectedPhotos.get(0).getInt("resized_width") > 480, photo.getWidth() > photo.getHeight());

        detail.viewPager.setCurrentItem(1);
        ResultsRun.settle();
        assertDetails(detail, "2 of 2", grid.selectedPhotos.get(1));
        // Settings or About pause the screen; it comes back on the same photo.
        controller.pause().resume();
        // The current item must still be 1 after the pause and resume.
        assertEquals(1, detail.viewPager.getCurrentItem());

        // The top bar, the details panel and the bottom button are hidden and shown together.
        View[] panels = { detail.findViewById(R.id.det_top), detail.findViewById(R.id.mainlayout_details), detail.findViewById(R.id.ibBottomDetail) };
        // The pager is on item 1, so the tapped page is found by the second photo's "_id".
        ImageView page = (ImageView) detail.viewPager.findViewWithTag(grid.selectedPhotos.get(1).getLong("_id"));
        page.performClick();
        for (View panel : panels) {
            assertEquals(View.INVISIBLE, panel.getVisibility());
        }
        page.performClick();
        for (View panel : panels) {
            assertEquals(View.VISIBLE, panel.getVisibility());
        }
    }

    @Test
    public void r4_deleteCurrentTakesThePhotoOutOfTheResults() throws Exception {
        grid = ResultsRun.resizedGrid();
        // Kept before the delete, because deleting the first photo leaves this one as the only
        // photo, shown as "1 of 1".
        Bundle second = grid.selectedPhotos.get(1);
        MainDetailActivity detail = open(0).get();
        // The bottom button deletes the photo currently shown.
        detail.findViewById(R.id.ibBottomDetail).performClick();
        ResultsRun.settle();
        assertDetails(detail, "1 of 1", second);
        assertEquals("1 Photo Selected", text(detail, R.id.tv_selected_count_detail));

        // On Back, the grid receives the detail screen's result and drops the deleted photo from
        // its list, its cells and its banner.
        back(detail);
        assertEquals(1, grid.selectedPhotos.size());
        assertEquals(1, ((GridView) grid.findViewById(R.id.GridView)).getChildCount());
        assertEquals("1 Photo Selected", text(grid, R.id.bannerText));

        // Deleting the last one leaves for the launcher.
        detail = open(0).get();
        detail.findViewById(R.id.ibBottomDetail).performClick();
        // With no photo left, the detail screen finishes without Back and starts the launcher
        // directly.
        assertTrue(detail.isFinishing());
        assertEquals(LauncherGridActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void r4_deletingTheOnlySharedPhotoEndsTheShare() throws Exception {
        ResultsRun.photos();
        // Shares one media-store photo, so the grid holds a single resized photo.
        grid = MainGridActivityTest.share(new Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_STREAM, android.net.Uri.parse("content://media/external/images/media/1"))).get();
        MainDetailActivity detail = open(0).get();
        detail.findViewById(R.id.ibBottomDetail).performClick();
        assertTrue(detail.isFinishing());
        // The grid must handle the detail screen's result itself: it finishes with RESULT_OK,
        // which ends the share for the app that sent it.
        shadowOf(grid).receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertTrue(grid.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
    }

    @Test
    public void r4_infoShowsTheOriginalResizedAndExifSections() throws Exception {
        grid = ResultsRun.resizedGrid();
        Bundle photo = grid.selectedPhotos.get(1);
        // The original's size follows from its file name: "tall.jpg" is 1200x1600 and any other is
        // 1600x1200, in the "WxH" form the dialog prints.
        String original = photo.getString("_data").endsWith("tall.jpg") ? "1200x1600" : "1600x1200";
        // The EXIF tags are written into the original file (_data) before the detail screen opens,
        // so the info dialog has values to list.
        ExifInterface exif = new ExifInterface(photo.getString("_data"));
        exif.setAttribute(ExifInterface.TAG_DATETIME, "2024:05:01 10:30:00");
        exif.setAttribute(ExifInterface.TAG_MAKE, "Pixelle");
        exif.setAttribute(ExifInterface.TAG_MODEL, "P7 Pro");
        exif.saveAttributes();
        MainDetailActivity detail = open(1).get();

        ResultsRun.clickMenu(detail, R.id.menu_main_info);
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        // A device's showDialog calls the three-argument onPrepareDialog; Robolectric's calls the other.
        ReflectionHelpers.callInstanceMethod(Activity.class, detail, "onPrepareDialog", ClassParameter.from(int.class, 5),
                ClassParameter.from(Dialog.class, info), ClassParameter.from(Bundle.class, null));
        ListView list = (ListView) info.findViewById(R.id.dialog_list);
        List<String> rows = new ArrayList<String>();
        // Rows are collected as strings so that each failed check prints the whole list.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getItem(i).toString());
        }
        assertTrue(rows.toString(), rows.contains("Original Photo"));
        assertTrue(rows.toString(), rows.contains("Resized Photo"));
        assertTrue(rows.toString(), rows.contains(app().getString(R.string.caption_cropview_exif_photo)));
        assertTrue(rows.toString(), rows.contains("Width x Height: " + original));
        assertTrue(rows.toString(), rows.contains("Width x Height: " + photo.getInt("resized_width") + " x " + photo.getInt("resized_height")));
        assertTrue(rows.toString(), rows.contains(app().getString(R.string.caption_cropview_exif_photo_datetime) + " 2024:05:01 10:30:00"));
        assertTrue(rows.toString(), rows.contains("Camera Make: Pixelle"));
        assertTrue(rows.toString(), rows.contains("Camera Model: P7 Pro"));
    }

    @Test
    public void r4_compressionSetsTheQualityAndColourListsTheFiveModes() throws Exception {
        grid = ResultsRun.resizedGrid();
        MainDetailActivity detail = open(1).get();
        ResultsRun.clickMenu(detail, R.id.menu_main_compression);
        Dialog compression = ShadowDialog.getLatestDialog();
        // Tapping the "80" row closes the dialog and stores the quality twice: as the string
        // compressionValuePref and as the int compressionQuality.
        ResultsRun.tapRow((ListView) compression.findViewById(R.id.dialog_list), "80");
        assertFalse(compression.isShowing());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());
        assertEquals("80", prefs.getString("compressionValuePref", null));
        assertEquals(80, prefs.getInt("compressionQuality", 0));
        // The editors save at the chosen quality. An empty crop lock, as read back from the
        // preferences file, gives the default lock.
        prefs.edit().putString("defaultCropLockPref", new String("")).commit();
        Intent crop = edit(detail, R.id.menu_crop_image).intent;
        assertEquals(80, crop.getIntExtra("compressionQuality", 0));
        // With the empty crop lock, the crop intent carries aspectRatioPref 3.
        assertEquals(3, crop.getIntExtra("aspectRatioPref", 0));
        assertEquals(80, edit(detail, R.id.menu_colourmap_bw).intent.getIntExtra("compressionQuality", 0));

        ResultsRun.clickMenu(detail, R.id.menu_main_colour);
        ListView modes = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        String[] names = app().getResources().getStringArray(R.array.colour_names);
        // The colour dialog lists exactly five modes, in the order of the colour_names array.
        assertEquals(5, modes.getCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(names[i], modes.getItemAtPosition(i));
        }
        ResultsRun.tapRow(modes, app().getString(R.string.colour_hue));
        // The hue row starts `ColourMenuActivity` for result, with colourMenuItem 6 and the
        // current photo's resized file.
        ShadowActivity.IntentForResult colour = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(ColourMenuActivity.class.getName(), colour.intent.getComponent().getClassName());
        assertEquals(6, colour.intent.getIntExtra("colourMenuItem", 0));
        assertEquals(grid.selectedPhotos.get(1).getString("resized_filename"), colour.intent.getStringExtra("jpg-image-path"));
    }

    /** Clicks an item of the detail screen's edit mode, as its bar or its overflow shows it. */
    private static ShadowActivity.IntentForResult edit(MainDetailActivity detail, int id) {
        // Each call opens the edit mode again through the action_mode menu item, then clicks the
        // wanted item in `detail.actionMode`. It returns the for-result start that the click
        // caused.
        ResultsRun.clickMenu(detail, R.id.action_mode);
        ResultsRun.clickActionMode(detail.actionMode, id);
        return shadowOf(detail).getNextStartedActivityForResult();
    }

    @Test
    public void r4_eachEditorOpensOnTheCurrentPhoto() throws Exception {
        grid = ResultsRun.resizedGrid();
        MainDetailActivity detail = open(1).get();
        String path = grid.selectedPhotos.get(1).getString("resized_filename");
        // Each row holds the menu item id, the editor class and the extra that carries the path.
        // Crop reads "image-path-jpg"; the other three read "jpg-image-path".
        Object[][] editors = { { R.id.menu_crop_image, CropImage.class, "image-path-jpg" },
                { R.id.menu_rotate_image_cab, RotateActivity.class, "jpg-image-path" },
                { R.id.menu_flip_image_cab, FlipActivity.class, "jpg-image-path" },
                { R.id.menu_colourmap_twotone, ColourMenuActivity.class, "jpg-image-path" } };
        for (Object[] editor : editors) {
            ShadowActivity.IntentForResult started = edit(detail, (Integer) editor[0]);
            assertEquals(((Class<?>) editor[1]).getName(), started.intent.getComponent().getClassName());
            assertEquals(path, started.intent.getStringExtra((String) editor[2]));
            // The editors also receive the pager position, which is 1 here because of `open(1)`.
            assertEquals(1, started.intent.getIntExtra("currently_selected_item", -1));
            // Building each editor from its intent checks that it accepts that intent and stays
            // open.
            Activity opened = (Activity) Robolectric.buildActivity((Class<? extends Activity>) editor[1], started.intent).setup().get();
            ResultsRun.settle();
            assertFalse(opened.isFinishing());
        }
    }

    @Test
    public void r4_anEditedPhotoComesBackToTheDetailAndTheGrid() throws Exception {
        grid = ResultsRun.resizedGrid();
        // The size before rotating, so that a quarter turn can be checked as swapped width and
        // height.
        int width = grid.selectedPhotos.get(0).getInt("resized_width");
        int height = grid.selectedPhotos.get(0).getInt("resized_height");
        MainDetailActivity detail = open(0).get();
        ShadowActivity.IntentForResult rotating = edit(detail, R.id.menu_rotate_image_cab);
        RotateActivity rotate = Robolectric.buildActivity(RotateActivity.class, rotating.intent).setup().get();
        ResultsRun.clickMenu(rotate, R.id.menu_rotate_right);
        ResultsRun.clickMenu(rotate, R.id.menu_rotate_save);
        // Saving starts an `ImageEditingService` job, which the test runs directly. The editor
        // finishes once the job is done.
        Intent job = shadowOf(rotate).getNextStartedService();
        ResultsRun.runService(Robolectric.buildService(ImageEditingService.class, job).create().get(), job);
        assertTrue(rotate.isFinishing());

        // The editor's result goes to the detail screen, which updates its bundle. For example, a
        // 640x480 photo becomes 480x640.
        shadowOf(detail).receiveResult(rotating.intent, shadowOf(rotate).getResultCode(), shadowOf(rotate).getResultIntent());
        ResultsRun.settle();
        Bundle turned = detail.selectedPhotosList.get(0);
        assertEquals(height, turned.getInt("resized_width"));
        assertEquals(width, turned.getInt("resized_height"));
        assertDetails(detail, "1 of 2", turned);
        Bitmap photo = shown(detail);
        assertEquals(height > width, photo.getWidth() > photo.getHeight());

        // The first Back closes the edit mode.
        ResultsRun.pressBack(detail);
        assertNull(detail.actionMode);
        assertFalse(detail.isFinishing());
        // The second Back returns to the grid. The grid's bundle, the cell label and the written
        // total must all reflect the rotated file's new size.
        back(detail);
        assertEquals(height, grid.selectedPhotos.get(0).getInt("resized_width"));
        assertEquals(MainGridActivity.formatFileSize(turned.getLong("resized_size")),
                MainGridActivityTest.cellLabel(grid, 0).getText().toString());
        assertEquals(MainGridActivity.formatFileSize(turned.getLong("resized_size") + grid.selectedPhotos.get(1).getLong("resized_size")),
                text(grid, R.id.totalWritten));
    }
}

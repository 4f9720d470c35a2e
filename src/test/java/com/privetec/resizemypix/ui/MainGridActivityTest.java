/*
 * Robolectric tests of the results grid, which shows photos resized to a longest side of 640 px.
 * Photos come either from the launcher or from another app's share through
 * `SelectResizeDimension`. `ResultsRun.runResizeJob` advances the resizing one job at a time, so
 * tests can check the grid between photos. The tests cover progress, removing photos, saving
 * copies to a chosen folder, sharing to other apps, the menu entries, and Up and Back to the
 * launcher. The static helpers `text`, `assertResizedTo640`, `share`, `cellLabel` and `tapRemove`
 * are also used by `MainDetailActivityTest`.
 */
package com.privetec.resizemypix.ui;

import static com.privetec.resizemypix.ui.ResultsRun.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privetec.directorypicker.DirectoryPickerActivity;
import com.privetec.resizemypix.AboutActivity;
import com.privetec.resizemypix.R;
import com.privetec.resizemypix.SetPrefs;
import com.privetec.resizemypix.util.ResizerService;

import java.io.File;
import java.io.FileOutputStream;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainGridActivityTest {

    /**
     * Reads a view's text by id. The view must exist and be a `TextView`.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Asserts that each photo of the grid's list was resized to a JPEG whose longest side is 640. */
    static void assertResizedTo640(MainGridActivity grid) {
        for (Bundle photo : grid.selectedPhotos) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photo.getString("resized_filename"), bounds);
            assertEquals("image/jpeg", bounds.outMimeType);
            assertEquals(640, Math.max(bounds.outWidth, bounds.outHeight));
            assertEquals(480, Math.min(bounds.outWidth, bounds.outHeight));
        }
    }

    @Test
    public void r1_resizeTwoPhotosFromTheLauncher() throws Exception {
        MainGridActivity grid = ResultsRun.resizeFromLauncher();
        GridView cells = (GridView) grid.findViewById(R.id.GridView);
        ProgressBar progress = (ProgressBar) grid.findViewById(R.id.grid_progress);
        assertEquals("2 Photos Selected", text(grid, R.id.bannerText));
        // The share action appears only after every photo is resized.
        assertNull(ResultsRun.menu(grid).findItem(R.id.action_primary_share));

        // After one job out of two: progress is 50, the subtitle reads "Processing - 2 of 2" and
        // one cell is shown.
        ResultsRun.runResizeJob(grid);
        assertEquals(50, progress.getProgress());
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals("Processing - 2 of 2", grid.getSupportActionBar().getSubtitle());
        assertEquals(1, cells.getChildCount());
        // A photo opens only once all are resized.
        shadowOf(grid).clearNextStartedActivities();
        ResultsRun.tapRow(cells, 0);
        assertEquals(app().getString(R.string.waitForWriting), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(grid).getNextStartedActivity());

        // The second job ends the batch: the progress bar is gone, both cells are labelled in KB
        // and the share action is added.
        ResultsRun.runResizeJob(grid);
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(2, cells.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertTrue(((TextView) cells.getChildAt(i).findViewById(R.id.grid_item_info)).getText().toString().endsWith(" KB"));
        }
        assertTrue(text(grid, R.id.overallChangeTextView).matches("Overall \\d+% smaller with a longest side of 640px"));
        assertNotNull(ResultsRun.menu(grid).findItem(R.id.action_primary_share));
        assertResizedTo640(grid);
    }

    @Test
    public void r1_theBatchEndsWhenItsLastPhotoCannotBeResized() throws Exception {
        MainGridActivity grid = ResultsRun.resizeFromLauncher();
        ResultsRun.runResizeJob(grid);
        // The second photo's file no longer holds a picture.
        new FileOutputStream(grid.selectedPhotos.get(1).getString("_data")).close();
        ResultsRun.runResizeJob(grid);
        assertEquals(View.GONE, grid.findViewById(R.id.grid_progress).getVisibility());
        assertNotNull(ResultsRun.menu(grid).findItem(R.id.action_primary_share));
        // Save to folder offers the photo that was resized.
        assertEquals(1, grid.selectedPhotos.size());
        ResultsRun.clickMenu(grid, 1000);
        assertEquals(MainGridActivity.DIRECTORY_PICKER_REQUEST, shadowOf(grid).getNextStartedActivityForResult().requestCode);
    }

    /** Shares the media store's photos from another app, and picks "E-mail (640 px)". */
    static ActivityController<MainGridActivity> share(Intent share) {
        // The type is set before resolving, so that the share resolves to `SelectResizeDimension`.
        // The intent then names that activity explicitly.
        share.setType("image/jpeg");
        assertEquals(SelectResizeDimension.class.getName(), app().getPackageManager()
                .resolveActivity(share, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        share.setClassName(app(), SelectResizeDimension.class.getName());
        SelectResizeDimension picker = Robolectric.buildActivity(SelectResizeDimension.class, share).setup().get();
        // Picking "E-mail (640 px)" finishes the picker, and its next started intent is used to
        // build the grid.
        ResultsRun.tapRow((ListView) picker.findViewById(R.id.choice_list), "E-mail (640 px)");
        assertTrue(picker.isFinishing());
        ActivityController<MainGridActivity> grid = Robolectric.buildActivity(MainGridActivity.class,
                shadowOf(picker).getNextStartedActivity()).setup();
        // Resize jobs run until `runResizeJob` returns false. Callers then expect no progress bar
        // and every photo at 640 px.
        while (ResultsRun.runResizeJob(grid.get())) {
        }
        return grid;
    }

    @Test
    public void r2_anotherAppSharesOneOrTwoPhotos() throws Exception {
        ResultsRun.photos();
        ArrayList<Uri> both = new ArrayList<Uri>();
        both.add(Uri.parse("content://media/external/images/media/1"));
        both.add(Uri.parse("content://media/external/images/media/2"));
        ActivityController<MainGridActivity> first = share(new Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, both));
        MainGridActivity grid = first.get();
        assertEquals(2, grid.selectedPhotos.size());
        assertEquals("2 Photos Selected", text(grid, R.id.bannerText));
        assertEquals(View.GONE, grid.findViewById(R.id.grid_progress).getVisibility());
        assertResizedTo640(grid);

        // The first grid is destroyed before the second share builds a new one.
        first.destroy();
        grid = share(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, both.get(1))).get();
        assertEquals(1, grid.selectedPhotos.size());
        assertEquals("1 Photo Selected", text(grid, R.id.bannerText));
        assertResizedTo640(grid);

        // Back leaves the share and clears the resized copies; there is no launcher to go to.
        // (The thumbnails load first: Robolectric's file open would make the file again.)
        ResultsRun.settle();
        File resized = new File(grid.selectedPhotos.get(0).getString("resized_filename"));
        shadowOf(grid).clearNextStartedActivities();
        ResultsRun.pressBack(grid);
        assertTrue(grid.isFinishing());
        // Back from a share deletes the resized copy and starts nothing, since no launcher opened
        // this grid.
        assertFalse(resized.exists());
        assertNull(shadowOf(grid).getNextStartedActivity());
    }

    /**
     * Returns the label of the cell at this index among the GridView's current children.
     */
    static TextView cellLabel(MainGridActivity grid, int position) {
        return (TextView) ((GridView) grid.findViewById(R.id.GridView)).getChildAt(position).findViewById(R.id.grid_item_info);
    }

    /**
     * Taps the cell's icon, which removes that photo from the selection.
     */
    static void tapRemove(MainGridActivity grid, int position) {
        ((GridView) grid.findViewById(R.id.GridView)).getChildAt(position).findViewById(R.id.grid_item_icon).performClick();
        ResultsRun.idle();
    }

    @Test
    public void r3_theRemoveIconTakesPhotosOutOnceAllAreResized() throws Exception {
        MainGridActivity grid = ResultsRun.resizeFromLauncher();
        GridView cells = (GridView) grid.findViewById(R.id.GridView);
        ResultsRun.runResizeJob(grid);
        // While a photo is still waiting to be resized, removing is refused with a toast and the
        // cell stays.
        tapRemove(grid, 0);
        assertEquals("Wait for all photos to load before removing them from the selection.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, cells.getChildCount());

        ResultsRun.runResizeJob(grid);
        // Kept before the tap, because removing index 0 makes this photo the only one left.
        Bundle kept = grid.selectedPhotos.get(1);
        tapRemove(grid, 0);
        assertEquals(1, cells.getChildCount());
        assertEquals("1 Photo Selected", text(grid, R.id.bannerText));
        // The totals now count only the kept photo: written is its resized_size and read is its
        // original _size.
        assertEquals(MainGridActivity.formatFileSize(kept.getLong("resized_size")), text(grid, R.id.totalWritten));
        assertEquals(MainGridActivity.formatFileSize(kept.getLong("_size")), text(grid, R.id.totalRead));

        // Removing the last photo finishes the grid and starts the launcher with a selected-image
        // count of 0.
        tapRemove(grid, 0);
        assertTrue(grid.isFinishing());
        Intent launcher = shadowOf(grid).getNextStartedActivity();
        assertEquals(LauncherGridActivity.class.getName(), launcher.getComponent().getClassName());
        assertEquals(0, launcher.getIntExtra("com.privetec.resizemypix.mNumberOfSelectedImages", -1));
    }

    @Test
    public void r3_selectFolderCopiesTheResizedPhotosIntoThePickedFolder() throws Exception {
        MainGridActivity grid = ResultsRun.resizedGrid();
        ResultsRun.clickMenu(grid, 1000);
        ShadowActivity.IntentForResult picking = shadowOf(grid).getNextStartedActivityForResult();
        assertEquals(MainGridActivity.DIRECTORY_PICKER_REQUEST, picking.requestCode);
        DirectoryPickerActivity picker = Robolectric.buildActivity(DirectoryPickerActivity.class, picking.intent).setup().get();
        // Tapping button2 makes the picker return chosenDir, here a folder named ResizeMyPix.
        picker.findViewById(R.id.button2).performClick();
        File folder = new File(shadowOf(picker).getResultIntent().getStringExtra("chosenDir"));
        assertEquals("ResizeMyPix", folder.getName());

        shadowOf(grid).receiveResult(picking.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ResultsRun.settle();
        // Each copy must have the resized file's name and its length in bytes.
        for (Bundle photo : grid.selectedPhotos) {
            File resized = new File(photo.getString("resized_filename"));
            File copy = new File(folder, resized.getName());
            assertTrue(copy.exists());
            assertEquals(resized.length(), copy.length());
        }
        assertEquals(app().getString(R.string.success_resized_images_saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void r3_aSaveThatFailsSaysSo() throws Exception {
        MainGridActivity grid = ResultsRun.resizedGrid();
        ResultsRun.clickMenu(grid, 1000);
        Intent picking = shadowOf(grid).getNextStartedActivityForResult().intent;
        File folder = new File(app().getExternalFilesDir(null), "Saved");
        // A folder in the way of the first photo's copy.
        new File(folder, new File(grid.selectedPhotos.get(0).getString("resized_filename")).getName()).mkdirs();
        Intent chosen = new Intent().putExtra("chosenDir", folder.getPath());
        shadowOf(grid).receiveResult(picking, Activity.RESULT_OK, chosen);
        ResultsRun.settle();
        assertEquals(app().getString(R.string.error_resized_images_not_saved), ShadowToast.getTextOfLatestToast());

        // Toasts are reset, so the second check cannot pass on the first failure's toast.
        ShadowToast.reset();
        // With external storage unmounted, the save also ends in the error toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        shadowOf(grid).receiveResult(picking, Activity.RESULT_OK, chosen);
        ResultsRun.settle();
        assertEquals(app().getString(R.string.error_resized_images_not_saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void r3_anAppUnderTheSecondShareMenuGetsTheResizedFiles() throws Exception {
        // An app that takes one or several photos, as the package manager lists it.
        ComponentName messages = new ComponentName("com.example.messages", "com.example.messages.Send");
        ShadowPackageManager packages = shadowOf(app().getPackageManager());
        ActivityInfo send = packages.addActivityIfNotPresent(messages);
        send.nonLocalizedLabel = "Messages";
        for (String action : new String[] { Intent.ACTION_SEND, Intent.ACTION_SEND_MULTIPLE }) {
            IntentFilter filter = new IntentFilter(action);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType("image/*");
            packages.addIntentFilterForActivity(messages, filter);
        }
        MainGridActivity grid = ResultsRun.resizedGrid();
        SubMenu more = ResultsRun.menu(grid).findItem(R.id.action_secondary_share).getSubMenu();
        MenuItem item = null;
        for (int i = 0; i < more.size(); i++) {
            // The app's own share entry must never appear in its own submenu.
            assertNotEquals("ResizeMyPix", more.getItem(i).getTitle().toString());
            if (more.getItem(i).getTitle().toString().equals("Messages")) {
                item = more.getItem(i);
            }
        }

        // If no "Messages" entry was found, `item` is null and this line throws.
        ResultsRun.clickMenu(grid, item.getItemId());
        Intent shared = shadowOf(grid).getNextStartedActivity();
        // With two photos the grid sends SEND_MULTIPLE to that package, with the resized files'
        // URIs in list order.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, shared.getAction());
        assertEquals("com.example.messages", shared.getPackage());
        ArrayList<Uri> files = shared.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, files.size());
        for (int i = 0; i < 2; i++) {
            assertEquals(grid.selectedPhotos.get(i).getString("resized_filename"), files.get(i).getPath());
        }

        tapRemove(grid, 0);
        ResultsRun.clickMenu(grid, item.getItemId());
        shared = shadowOf(grid).getNextStartedActivity();
        // After one photo is removed, the same entry sends a single-stream SEND.
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals(grid.selectedPhotos.get(0).getString("resized_filename"), ((Uri) shared.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    @Test
    public void r3_theMenuOpensSettingsLicenceHelpContactAndAbout() throws Exception {
        MainGridActivity grid = ResultsRun.resizedGrid();
        ResultsRun.clickMenu(grid, R.id.action_settings);
        ShadowActivity.IntentForResult settings = shadowOf(grid).getNextStartedActivityForResult();
        assertEquals(SetPrefs.class.getName(), settings.intent.getComponent().getClassName());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());
        // The string preference is written before the settings result. The grid then stores the
        // int compressionQuality 80, even for RESULT_CANCELED with no data.
        prefs.edit().putString("compressionValuePref", "80").commit();
        shadowOf(grid).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals(80, prefs.getInt("compressionQuality", 0));

        ResultsRun.clickMenu(grid, R.id.action_app_rater);
        // The licence and help dialogs each show their string in dialog_title.
        assertEquals(app().getString(R.string.license_text), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
        ResultsRun.clickMenu(grid, R.id.action_help);
        assertEquals(app().getString(R.string.help_text), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());

        ResultsRun.clickMenu(grid, R.id.action_contact);
        Intent mail = shadowOf(grid).getNextStartedActivity();
        // Contact opens a chooser that wraps a mailto SENDTO carrying the email_subject string.
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        Intent mailto = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mailto.getAction());
        assertEquals("mailto", mailto.getData().getScheme());
        assertEquals(app().getString(R.string.email_subject), mailto.getStringExtra(Intent.EXTRA_SUBJECT));

        ResultsRun.clickMenu(grid, R.id.action_about);
        assertEquals(AboutActivity.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
    }

    /** The launcher that the grid started shows the selection, and the view, it was left with. */
    private void assertLauncherShowsTwoSelected(MainGridActivity grid, String records) throws Exception {
        assertTrue(grid.isFinishing());
        Intent back = shadowOf(grid).getNextStartedActivity();
        assertEquals(LauncherGridActivity.class.getName(), back.getComponent().getClassName());
        // Only the CLEAR_TOP bit is checked; other flags may be set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The launcher is built from the grid's intent and must show the count and the records
        // label of the view it was left in.
        LauncherGridActivity launcher = ResultsRun.launcher(back);
        assertTrue(ResultsRun.shows(launcher, "2 selected"));
        assertTrue(ResultsRun.shows(launcher, records));
    }

    @Test
    public void r3_upAndBackReturnToTheLauncherWithTheSelection() throws Exception {
        MainGridActivity grid = ResultsRun.resizedGrid();
        // The Up arrow: the clickable parent of the action bar's home icon.
        ((View) grid.findViewById(android.R.id.home).getParent().getParent()).performClick();
        assertLauncherShowsTwoSelected(grid, "2 records");

        // From the launcher's view of the selected photos only.
        grid = ResultsRun.resizedGrid(true);
        ResultsRun.pressBack(grid);
        // Back stops `ResizerService` as well as returning to the launcher.
        assertEquals(ResizerService.class.getName(), shadowOf(grid).getNextStoppedService().getComponent().getClassName());
        assertLauncherShowsTwoSelected(grid, "2 records (filtered)");
    }
}

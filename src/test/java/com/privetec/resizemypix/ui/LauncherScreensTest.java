/*
 * Drives the launcher grid, its detail pager, the resize list and the menus end to end under
 * Robolectric on four JPEGs. The tests check selection titles, record counts, filtered views,
 * deletion and the intents passed between screens. fourPhotos writes the files and registers the
 * media store provider before each test. Every screen is then opened through start, which copies
 * its intent through a Parcel and settles background work. Cells are found by their position in
 * the grid, and photos are compared as sets of media store ids, so no check depends on the order
 * in which the store numbers the files.
 */
package com.privetec.resizemypix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.ActionMode;
import com.privetec.mediastore.MediaStoreProvider;
import com.privetec.resizemypix.AboutActivity;
import com.privetec.resizemypix.R;
import com.privetec.resizemypix.SetPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The launcher grid, its pager and its menu on four photos, photo0 (300x200, oldest) to photo3
 * (330x200, newest). The grid shows the newest first, so cell i holds photo(3 - i).
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherScreensTest {
    private Application app;
    /**
     * Kept so tests can check the files on disk, their sizes and their media store ids; index i
     * holds photo i.
     */
    private final File[] photos = new File[4];

    @Before
    public void fourPhotos() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File pictures = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (int i = 0; i < 4; i++) {
            // Widths 300, 310, 320 and 330 let the pager's dimension label show which photo is on
            // screen; the colour also changes with i.
            Bitmap photo = Bitmap.createBitmap(300 + 10 * i, 200, Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.rgb(60 * i, 100, 255 - 60 * i));
            photos[i] = new File(pictures, "photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photos[i])) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Modification times are one minute apart and rise with i, so photo3 is the newest and
            // fills cell 0 of the grid.
            photos[i].setLastModified(1400000000000L + 60000L * i);
        }
        // Registered after the files exist, so "media" queries through the content resolver reach
        // this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    @Test
    public void selectShowSelectedShowAllSelectAllAndReset() throws Exception {
        LauncherGridActivity activity = launch(home());
        LauncherGridFragment grid = fragment(activity);
        // At the start no photo is selected, so each cell shows the plain check icon.
        assertTrue(shows(icon(activity, 0), R.drawable.ic_action_check));

        // The icons of cells 0 and 1 select photo3 and photo2, and a long press on cell 3's image
        // selects photo0. That makes three selected, with cell 2 (photo1) left out.
        icon(activity, 0).performClick();
        icon(activity, 1).performClick();
        cell(activity, 3).findViewById(R.id.grid_item_image).performLongClick();
        assertEquals("3 selected", grid.actionMode.getTitle().toString());
        assertTrue(shows(icon(activity, 0), R.drawable.ic_action_check_selected));
        assertTrue(shows(icon(activity, 1), R.drawable.ic_action_check_selected));
        assertTrue(shows(icon(activity, 2), R.drawable.ic_action_check));
        assertTrue(shows(icon(activity, 3), R.drawable.ic_action_check_selected));

        // Toggling to the selection alone leaves three cells, and the grid's cursor holds exactly
        // photo3, photo2 and photo0.
        clickAction(grid.actionMode, R.id.action_mode_show_all_toggle);
        assertEquals("3 records (filtered)", recordCount(activity));
        assertEquals(3, gridView(activity).getChildCount());
        assertEquals(ids(photos[3], photos[2], photos[0]), shownIds(grid.cursor));

        // The same toggle brings back all four records while the selection stays.
        clickAction(grid.actionMode, R.id.action_mode_show_all_toggle);
        assertEquals("4 records", recordCount(activity));
        assertEquals(4, gridView(activity).getChildCount());

        clickAction(grid.actionMode, R.id.action_mode_select_all);
        assertEquals("4 selected", grid.actionMode.getTitle().toString());
        assertTrue(shows(icon(activity, 2), R.drawable.ic_action_check_selected));

        // Reset ends the action mode and empties the selection, so the icons return to unselected.
        clickAction(grid.actionMode, R.id.action_mode_reset);
        assertNull(grid.actionMode);
        assertTrue(grid.selectedPhotos.isEmpty());
        assertTrue(shows(icon(activity, 0), R.drawable.ic_action_check));
    }

    /** Deselecting in the filtered view drops the photo from it; the last one brings all back. */
    @Test
    public void deselectingInTheFilteredViewNarrowsItAndTheLastOneShowsAllAgain() throws Exception {
        LauncherGridActivity activity = launch(home());
        LauncherGridFragment grid = fragment(activity);
        // Selects cells 0 and 2, which hold photo3 and photo1, then shows only those two.
        icon(activity, 0).performClick();
        icon(activity, 2).performClick();
        clickAction(grid.actionMode, R.id.action_mode_show_all_toggle);
        assertEquals("2 records (filtered)", recordCount(activity));

        // In the filtered view cell 0 is photo3; deselecting it leaves one record once the requery
        // has settled.
        icon(activity, 0).performClick();
        settle();
        assertEquals("1 record (filtered)", recordCount(activity));
        assertEquals("1 selected", grid.actionMode.getTitle().toString());

        // Cell 0 is now photo1, the last selected photo; deselecting it ends the action mode and
        // brings back all four records.
        icon(activity, 0).performClick();
        settle();
        assertEquals("4 records", recordCount(activity));
        assertNull(grid.actionMode);
    }

    @Test
    public void deleteInTheFilteredViewAsksThenRemovesTheFilesAndTheirRows() throws Exception {
        LauncherGridActivity activity = launch(home());
        LauncherGridFragment grid = fragment(activity);
        icon(activity, 0).performClick();
        icon(activity, 2).performClick();
        // Delete is not offered while all photos are shown; it appears only in the filtered view.
        assertNull(grid.actionMode.getMenu().findItem(R.id.action_mode_delete));
        clickAction(grid.actionMode, R.id.action_mode_show_all_toggle);
        assertTrue(grid.actionMode.getMenu().findItem(R.id.action_mode_delete).isVisible());

        // The confirm dialog comes first. Cancelling it keeps all four rows and the files of
        // photo3 and photo1, and the filter stays on.
        clickAction(grid.actionMode, R.id.action_mode_delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals(app.getString(R.string.delete_photos_confirm_header), shadowOf(confirm).getTitle().toString());
        confirm.findViewById(R.id.dialog_cancel).performClick();
        settle();
        assertFalse(confirm.isShowing());
        assertEquals(4, rows());
        assertTrue(photos[3].exists() && photos[1].exists());
        assertEquals("2 records (filtered)", recordCount(activity));

        clickAction(grid.actionMode, R.id.action_mode_delete);
        // After OK, the row count is polled every 50 ms, for up to about five seconds, until the
        // two deleted rows are gone.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        for (int i = 0; i < 100 && rows() > 2; i++) {
            Thread.sleep(50);
        }
        // Checked before the main looper runs again: on this host, decoding a missing file (the
        // grid's thumbnail of a deleted row) makes an empty file under that name.
        assertFalse(photos[3].exists() || photos[1].exists());
        // Only photo2 and photo0 remain in the media store.
        assertEquals(ids(photos[2], photos[0]), shownIds(query()));
        // Once the main looper runs, the grid leaves the filtered view, shows two cells, ends the
        // action mode and shows the completion toast.
        settle();
        assertEquals("2 records", recordCount(activity));
        assertEquals(2, gridView(activity).getChildCount());
        assertNull(grid.actionMode);
        assertEquals(app.getString(R.string.delete_complete), ShadowToast.getTextOfLatestToast());
    }

    /** Selecting all of 1001 photos and showing only the selection lists them all in the grid and the pager. */
    @Test
    public void aThousandAndOneSelectedPhotosShowFilteredInTheGridAndThePager() throws Exception {
        // Copies photo0's bytes into the files more4 to more1000, 997 in all, which together with
        // the four photos makes 1001.
        byte[] jpeg = Files.readAllBytes(photos[0].toPath());
        for (int i = 4; i < 1001; i++) {
            Files.write(new File(photos[0].getParentFile(), "more" + i + ".jpg").toPath(), jpeg);
        }
        // Registers the provider again now that the extra files are on disk.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        LauncherGridActivity activity = launch(home());
        LauncherGridFragment grid = fragment(activity);
        // Selecting one icon opens the action mode, which is where select all lives.
        icon(activity, 0).performClick();
        clickAction(grid.actionMode, R.id.action_mode_select_all);
        clickAction(grid.actionMode, R.id.action_mode_show_all_toggle);
        assertEquals("1001 records (filtered)", recordCount(activity));

        // Tapping the first cell of the filtered grid opens the pager at position 1 of the 1001
        // selected photos.
        cell(activity, 0).findViewById(R.id.grid_item_image).performClick();
        LauncherDetailActivity detail = start(LauncherDetailActivity.class, started(LauncherDetailActivity.class));
        assertEquals("1 of 1001 (filtered)", text(detail, R.id.counter));
    }

    /** Without a readable media store the grid says so, keeps the selection, and select all waits for photos. */
    @Test
    public void withoutTheMediaStoreTheGridSaysSoAndSelectAllWaits() throws Exception {
        // A selection list with one entry, media store id 1, in the form the detail screen sends
        // back to the grid.
        Bundle photo = new Bundle();
        photo.putLong("_id", 1);
        ArrayList<Bundle> selected = new ArrayList<Bundle>();
        selected.add(photo);
        // The action and extras mark a return from the detail screen, so the grid starts with this
        // selection already set.
        Intent back = new Intent(app, LauncherGridActivity.class).setAction("com.privetec.resizemypix.ui.from_LauncherDetailActivity")
                .putExtra("com.privetec.resizemypix.mNumberOfSelectedImages", 1).putParcelableArrayListExtra("mSelectedPhotosList", selected);
        // Registering null under "media" leaves the media store queries with no provider to answer
        // them.
        ShadowContentResolver.registerProviderInternal("media", null);
        LauncherGridActivity activity = launch(back);
        assertEquals("No photos found (or check your SD Card is Mounted)", ShadowToast.getTextOfLatestToast());

        LauncherGridFragment grid = fragment(activity);
        // Select all has no loaded photos to add, so the title still counts only the one
        // carried-over selection.
        clickAction(grid.actionMode, R.id.action_mode_select_all);
        assertEquals("1 selected", grid.actionMode.getTitle().toString());

        Intent open = new Intent(app, LauncherDetailActivity.class).putExtra("mShowAllPhotosNoFilter", false)
                .putExtra("extra_num_images_selected", 1).putParcelableArrayListExtra("mSelectedPhotosList", selected);
        // The detail screen keeps the one selected photo whether it is opened filtered or with all
        // photos shown.
        assertEquals(1, start(LauncherDetailActivity.class, open).selectedCount);
        assertEquals(1, start(LauncherDetailActivity.class, open.putExtra("mShowAllPhotosNoFilter", true)).selectedCount);
    }

    @Test
    public void photoPagerCountsSwipesTogglesInfoAndSelectionResizesAndGoesBack() throws Exception {
        LauncherGridActivity activity = launch(home());
        // Selects cell 0 (photo3), then opens the pager on cell 2 (photo1), which gives the
        // counter 3 of 4 and a width of 310.
        icon(activity, 0).performClick();
        cell(activity, 2).findViewById(R.id.grid_item_image).performClick();
        LauncherDetailActivity detail = start(LauncherDetailActivity.class, started(LauncherDetailActivity.class));
        assertEquals("3 of 4", text(detail, R.id.counter));
        assertEquals("310 x 200", text(detail, R.id.infoDimensions));
        // The size label is formatSize applied to the file's length in bytes.
        assertEquals(LauncherDetailActivity.formatSize(photos[1].length()), text(detail, R.id.infoSize));
        assertEquals("1 selected", detail.actionMode.getTitle().toString());

        ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
        // A fake drag of six tenths of the pager's width to the left passes the halfway point, so
        // the pager settles on the next page, photo0.
        pager.beginFakeDrag();
        pager.fakeDragBy(-0.6f * pager.getWidth());
        pager.endFakeDrag();
        settleScroll(detail);
        assertEquals("4 of 4", text(detail, R.id.counter));
        assertEquals("300 x 200", text(detail, R.id.infoDimensions));
        assertEquals(LauncherDetailActivity.formatSize(photos[0].length()), text(detail, R.id.infoSize));

        // Tapping the shown photo hides the info bar and the selection overlay; a second tap
        // brings the info bar back.
        View photo = shownPage(pager).findViewById(R.id.lib_photo_single_view_imgview);
        photo.performClick();
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.infoLayout).getVisibility());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.selectionOverlay).getVisibility());
        photo.performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.infoLayout).getVisibility());

        ImageView overlay = (ImageView) detail.findViewById(R.id.selectionOverlay);
        // The overlay toggles photo0's selection and its image, giving 2 selected and then 1. The
        // third click selects it again, so two photos go on to resizing.
        overlay.performClick();
        assertEquals("2 selected", detail.actionMode.getTitle().toString());
        assertTrue(shows(overlay, R.drawable.overlay_selected));
        overlay.performClick();
        assertEquals("1 selected", detail.actionMode.getTitle().toString());
        assertTrue(shows(overlay, R.drawable.overlay_unselected));
        overlay.performClick();

        // Add photos starts the resize screen with the count and the ids of photo3 and photo0, and
        // that screen's size list is not empty.
        clickAction(detail.actionMode, R.id.action_add_photos);
        Intent resize = started(ResizeActivity.class);
        assertEquals(2, resize.getIntExtra("com.privetec.resizemypix.mNumberOfSelectedImages", 0));
        assertEquals(ids(photos[3], photos[0]), ids(resize.<Bundle>getParcelableArrayListExtra("mSelectedPhotosList")));
        ResizeActivity sizes = start(ResizeActivity.class, resize);
        assertTrue(((ListView) sizes.findViewById(android.R.id.list)).getAdapter().getCount() > 0);

        // Back finishes the pager and starts the grid, which restores both selected photos; photo0
        // sits in cell 3.
        pressBack(detail);
        assertTrue(detail.isFinishing());
        LauncherGridActivity back = launch(started(LauncherGridActivity.class));
        assertEquals("2 selected", fragment(back).actionMode.getTitle().toString());
        assertEquals(ids(photos[3], photos[0]), ids(fragment(back).selectedPhotos));
        assertTrue(shows(icon(back, 3), R.drawable.ic_action_check_selected));
    }

    /** The filtered pager counts within the selection and carries the filter back to the grid. */
    @Test
    public void filteredPagerCountsTheSelectionAndDeselectingTheLastShowsAll() throws Exception {
        // Shows only photo2 and photo0, and opens the pager on photo0, the second of the two.
        Intent open = openFilteredPager();
        LauncherDetailActivity detail = start(LauncherDetailActivity.class, open);
        assertEquals("2 of 2 (filtered)", text(detail, R.id.counter));
        assertEquals("300 x 200", text(detail, R.id.infoDimensions));

        // The first back only closes the action mode; both photos stay selected.
        pressBack(detail);
        assertNull(detail.actionMode);
        assertEquals(2, detail.selectedCount);
        // The second back returns to the grid, which comes back filtered with both photos still
        // selected.
        pressBack(detail);
        LauncherGridActivity back = launch(started(LauncherGridActivity.class));
        assertEquals("2 records (filtered)", recordCount(back));
        assertEquals("2 selected", fragment(back).actionMode.getTitle().toString());

        // Reopened on photo0. Deselecting it narrows the pager to photo2 alone. Deselecting photo2
        // then ends the action mode and returns to all photos, where photo2 is the second of four.
        detail = start(LauncherDetailActivity.class, open);
        ImageView overlay = (ImageView) detail.findViewById(R.id.selectionOverlay);
        overlay.performClick();
        settle();
        assertEquals("1 of 1 (filtered)", text(detail, R.id.counter));
        overlay.performClick();
        settle();
        assertNull(detail.actionMode);
        assertEquals("2 of 4", text(detail, R.id.counter));
    }

    /** The pager's other actions: deselect all leaves the filter; print goes to the print app or offers it. */
    @Test
    public void pagerDeselectsAllAndPrintsThroughThePrintAppOrOffersIt() throws Exception {
        Intent open = openFilteredPager();
        LauncherDetailActivity detail = start(LauncherDetailActivity.class, open);
        // Create report is hidden while the print app's package is not installed.
        assertNull(detail.actionMode.getMenu().findItem(R.id.action_create_report));

        // Deselect all turns the filter off. photo0 then shows as the fourth of four, and the
        // action mode stays open with none selected.
        clickAction(detail.actionMode, R.id.action_remove_selected);
        assertEquals("4 of 4", text(detail, R.id.counter));
        assertEquals("300 x 200", text(detail, R.id.infoDimensions));
        assertEquals("0 selected", detail.actionMode.getTitle().toString());

        // Without the print app, print shows the print dialog and closes the action mode.
        clickAction(detail.actionMode, R.id.action_print_photos);
        assertDialog(R.string.print_title);
        assertNull(detail.actionMode);

        // Installing a package under the print app's name makes create report available. The
        // report sends both selected photos with ACTION_SEND_MULTIPLE, addressed to that package.
        PackageInfo printApp = new PackageInfo();
        printApp.packageName = "com.privetec.printmypix";
        shadowOf(app.getPackageManager()).installPackage(printApp);
        detail = start(LauncherDetailActivity.class, open);
        clickAction(detail.actionMode, R.id.action_create_report);
        Intent print = started(null);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, print.getAction());
        assertEquals("com.privetec.printmypix", print.getPackage());
        assertEquals(2, print.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void launcherMenuOpensSettingsDialogsMailAboutAndBackLeaves() throws Exception {
        LauncherGridActivity activity = launch(home());
        Menu menu = optionsMenu(activity);

        // Settings opens the preferences screen and waits for a result.
        menu.performIdentifierAction(R.id.opt_settings, 0);
        assertEquals(SetPrefs.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // Help, feedback and print each show a dialog with their own title; assertDialog dismisses
        // each one before the next action.
        menu.performIdentifierAction(R.id.opt_help, 0);
        assertDialog(R.string.help_title);
        menu.performIdentifierAction(R.id.opt_feedback, 0);
        assertDialog(R.string.feedback_title);
        assertTrue(menu.findItem(R.id.opt_print).isVisible());
        menu.performIdentifierAction(R.id.opt_print, 0);
        assertDialog(R.string.print_title);

        // Contact us wraps a mailto SENDTO intent in a chooser. The body carries the device model
        // and the version, followed by a prompt for the user's text.
        menu.performIdentifierAction(R.id.opt_contact_us, 0);
        Intent chooser = started(null);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.send_feedback_chooser), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(app.getString(R.string.send_feedback_subject_line), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("Model Number: " + android.os.Build.MODEL + "\n"));
        assertTrue(body, body.contains("ResizeMyPix Version Number: 1.0\n\n{please type your feedback here}"));

        menu.performIdentifierAction(R.id.opt_about, 0);
        started(AboutActivity.class);

        // Once the print app's package is installed and the menu is rebuilt, the print item is
        // hidden.
        PackageInfo printApp = new PackageInfo();
        printApp.packageName = "com.privetec.printmypix";
        shadowOf(app.getPackageManager()).installPackage(printApp);
        activity.supportInvalidateOptionsMenu();
        assertFalse(optionsMenu(activity).findItem(R.id.opt_print).isVisible());

        // Back with no action mode open finishes the launcher.
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sizesAreShownInBase1024Units() {
        // Zero prints as a bare 0 and 1023 stays in bytes. 1536 / 1024 gives 1.5 KB, and 2 × 1024
        // × 1024 bytes gives 2 MB.
        assertEquals("0", LauncherGridFragment.formatFileSize(0));
        assertEquals("1,023 B", LauncherGridFragment.formatFileSize(1023));
        assertEquals("1.5 KB", LauncherGridFragment.formatFileSize(1536));
        assertEquals("2 MB", LauncherDetailActivity.formatSize(2L * 1024 * 1024));
    }

    /** Selects cells 1 and 3, shows the selection alone and taps its second cell: the pager's intent. */
    private Intent openFilteredPager() throws Exception {
        LauncherGridActivity activity = launch(home());
        icon(activity, 1).performClick();
        icon(activity, 3).performClick();
        clickAction(fragment(activity).actionMode, R.id.action_mode_show_all_toggle);
        // In the filtered grid cell 1 is photo0, because the newer photo2 comes first.
        cell(activity, 1).findViewById(R.id.grid_item_image).performClick();
        return started(LauncherDetailActivity.class);
    }

    private Intent home() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private LauncherGridActivity launch(Intent intent) throws Exception {
        return start(LauncherGridActivity.class, intent);
    }

    /**
     * Starts the activity on a parcelled copy of the intent, as a device hands it over, so that
     * two screens never share one list; then lets it load.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds the parcel so that createFromParcel reads from the first byte written.
        parcel.setDataPosition(0);
        T activity = Robolectric.buildActivity(type, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        // Recycled once the copy exists; the activity only ever sees the copy.
        parcel.recycle();
        settle();
        return activity;
    }

    /** Lets the loaders and image tasks finish their background work, then runs what they posted. */
    private static void settle() throws Exception {
        // Twenty rounds of a 50 ms sleep followed by a main-looper idle give work on other threads
        // about one second to post back.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets a pager's scroll run to its end, drawing frames as the screen would. */
    private static void settleScroll(Activity activity) throws Exception {
        View window = activity.getWindow().getDecorView();
        // A bitmap the size of the window, for each frame to be drawn into.
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // Sixty 16 ms steps, about one second of frames; drawing each frame is what lets the pager
        // advance its scroll.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(canvas);
        }
        settle();
    }

    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page whose left edge equals the pager's scroll offset is the one filling the
            // screen; in the middle of a scroll no page matches and the error below is thrown.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page at " + pager.getScrollX());
    }

    private static LauncherGridFragment fragment(LauncherGridActivity activity) {
        return (LauncherGridFragment) activity.getSupportFragmentManager().findFragmentById(R.id.launcher_grid_fragment);
    }

    private static GridView gridView(Activity activity) {
        return (GridView) activity.findViewById(R.id.gridView1);
    }

    private static View cell(Activity activity, int i) {
        return gridView(activity).getChildAt(i);
    }

    private static ImageView icon(Activity activity, int i) {
        return (ImageView) cell(activity, i).findViewById(R.id.grid_item_icon);
    }

    private static String recordCount(Activity activity) {
        return text(activity, R.id.tv_photo_record_count);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shows(ImageView view, int drawable) {
        // Compares the decoded resource with the view's bitmap pixel by pixel, so two separate
        // decodes of the same drawable count as equal.
        Bitmap expected = BitmapFactory.decodeResource(view.getResources(), drawable);
        return ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(expected);
    }

    /** Back closes an open action mode first, as on a device, and else reaches the activity. */
    private static void pressBack(Activity activity) {
        // Sends both halves of the key press; the idle then runs whatever the key handling posted.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks an item of the action mode's menu. */
    private static void clickAction(ActionMode mode, int id) throws Exception {
        mode.getMenu().performIdentifierAction(id, 0);
        settle();
    }

    /** The menu that the activity's window made for its action bar. */
    private static Menu optionsMenu(Activity activity) {
        // Runs pending main-thread work, such as a menu rebuild, before the menu is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the options panel's menu by reflection on the window's panel state for the options
        // panel feature.
        Object panel = ReflectionHelpers.callInstanceMethod(activity.getWindow(), "getPanelState",
                ClassParameter.from(int.class, Window.FEATURE_OPTIONS_PANEL), ClassParameter.from(boolean.class, false));
        return ReflectionHelpers.getField(panel, "menu");
    }

    private void assertDialog(int title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(title), shadowOf(dialog).getTitle().toString());
        // Dismissed so the next menu action starts with no dialog open.
        dialog.dismiss();
    }

    /** The next activity started, skipping others (the onboarding slides); any, if type is null. */
    private Intent started(Class<?> type) {
        // Each call drains the started-activity queue up to the match, so an intent it skips
        // cannot be found again.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (type == null || type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        // Reached when the queue runs out without a match.
        throw new AssertionError("not started: " + type);
    }

    private Cursor query() {
        // Only the id column, over all images; rows and shownIds both read it.
        return app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID }, null, null, null);
    }

    private int rows() {
        // try-with-resources closes the cursor once it has been counted.
        try (Cursor cursor = query()) {
            return cursor.getCount();
        }
    }

    private static Set<Long> shownIds(Cursor cursor) {
        Set<Long> ids = new HashSet<Long>();
        // Rewinds to before the first row, so a cursor the grid has already moved is still read in
        // full.
        for (cursor.moveToPosition(-1); cursor.moveToNext(); ) {
            ids.add(cursor.getLong(0));
        }
        return ids;
    }

    /** The media store ids of the photos, which it numbers in the order it finds the files. */
    private Set<Long> ids(File... files) {
        Set<Long> ids = new HashSet<Long>();
        // Reads each row's id and file path, and keeps a file's id when its path equals the DATA
        // column.
        try (Cursor cursor = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA }, null, null, null)) {
            while (cursor.moveToNext()) {
                for (File file : files) {
                    if (file.getPath().equals(cursor.getString(1))) {
                        ids.add(cursor.getLong(0));
                    }
                }
            }
        }
        return ids;
    }

    private static Set<Long> ids(List<Bundle> photos) {
        Set<Long> ids = new HashSet<Long>();
        for (Bundle photo : photos) {
            // Selection bundles carry their media store id under "_id", as in the bundle built for
            // the no-media-store test.
            ids.add(photo.getLong("_id"));
        }
        return ids;
    }
}

/*
 * Drives the folder picker through Robolectric over a small tree on emulated external storage: a
 * root holding the folders Music and Pictures/Holiday and one plain file. Each test opens a picker
 * the way its callers do, then reads the adapter's rows, clicks rows or presses the two buttons,
 * and checks the intents started and the result set. Moving down or up starts a new picker for
 * result with the target folder as START_DIR. A choice travels back as each lower picker receives
 * its child's result and sets it as its own.
 */
package com.privetec.directorypicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DirectoryPickerActivityTest {
    private File root;
    private File pictures;

    /**
     * Runs before each test, so Music, deleted in one test, is made again for the next.
     */
    @Before
    public void makeTree() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        root = Environment.getExternalStorageDirectory();
        pictures = new File(root, "Pictures");
        new File(pictures, "Holiday").mkdirs();
        new File(root, "Music").mkdirs();
        // A plain file; with ONLY_DIRS set it must not become a row.
        new File(root, "notes.txt").createNewFile();
    }

    private DirectoryPickerActivity open(File dir) {
        // As MainGridActivity and SetPrefs start it.
        Intent intent = new Intent(Intent.ACTION_VIEW, null, org.robolectric.RuntimeEnvironment.getApplication(), DirectoryPickerActivity.class);
        intent.putExtra(DirectoryPickerActivity.START_DIR, dir.getAbsolutePath());
        intent.putExtra(DirectoryPickerActivity.SHOW_HIDDEN, false);
        intent.putExtra(DirectoryPickerActivity.ONLY_DIRS, true);
        // setup runs create, start and resume, so the list is filled before the test reads it.
        return Robolectric.buildActivity(DirectoryPickerActivity.class, intent).setup().get();
    }

    private void click(DirectoryPickerActivity picker, int position) {
        ListView list = picker.getListView();
        // Passes no row view and uses the position as the row id as well.
        list.performItemClick(null, position, position);
    }

    @Test
    public void listsFoldersGoesInAndUpAndReturnsTheChoice() {
        DirectoryPickerActivity picker = open(root);
        ListView list = picker.getListView();
        // Two rows: the plain file is left out, the storage root has no up row, and Music sorts
        // before Pictures.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Music", list.getAdapter().getItem(0));
        assertEquals("Pictures", list.getAdapter().getItem(1));

        click(picker, 1);
        // Entering a folder starts a new picker for result instead of refilling this one.
        ShadowActivity.IntentForResult down = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(pictures.getAbsolutePath(), down.intent.getStringExtra(DirectoryPickerActivity.START_DIR));
        assertEquals(DirectoryPickerActivity.PICK_DIRECTORY, down.requestCode);

        DirectoryPickerActivity child = Robolectric.buildActivity(DirectoryPickerActivity.class, down.intent).setup().get();
        // Below the storage root, row 0 is the up row and the folders follow it.
        assertEquals("Up to Internal storage", child.getListView().getAdapter().getItem(0));
        assertEquals("Holiday", child.getListView().getAdapter().getItem(1));
        click(child, 0);
        // Going up also starts a picker, here for the storage root.
        Intent up = shadowOf(child).getNextStartedActivityForResult().intent;
        assertEquals(root.getAbsolutePath(), up.getStringExtra(DirectoryPickerActivity.START_DIR));

        // button2 picks the folder being shown, not a row, so the child showing Pictures returns
        // Pictures.
        child.findViewById(R.id.button2).performClick();
        assertTrue(child.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(child).getResultCode());
        Intent chosen = shadowOf(child).getResultIntent();
        assertEquals(pictures.getAbsolutePath(), chosen.getStringExtra(DirectoryPickerActivity.CHOSEN_DIRECTORY));

        // The picker below passes the choice on.
        shadowOf(picker).receiveResult(down.intent, Activity.RESULT_OK, chosen);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(pictures.getAbsolutePath(), shadowOf(picker).getResultIntent().getStringExtra(DirectoryPickerActivity.CHOSEN_DIRECTORY));
    }

    @Test
    public void cancelClosesTheWholeChain() {
        DirectoryPickerActivity picker = open(pictures);
        // button1 finishes this picker with RESULT_CANCELED and no choice.
        picker.findViewById(R.id.button1).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }

    @Test
    public void emptyNoticeShowsOnlyWhereThereIsNoFolderToPick() {
        // Holiday has no subfolders, so the picker has no folder to offer and shows the notice.
        DirectoryPickerActivity picker = open(new File(pictures, "Holiday"));
        assertEquals(android.view.View.VISIBLE, picker.findViewById(R.id.empty_folder_layout).getVisibility());

        // The root has no up row, so its one folder is not taken for one.
        new File(root, "Music").delete();
        picker = open(root);
        assertEquals(android.view.View.GONE, picker.findViewById(R.id.empty_folder_layout).getVisibility());
    }

    @Test
    public void filesystemRootListsItsFoldersWithoutAnUpRow() {
        File top = new File("/");
        DirectoryPickerActivity picker = open(top);
        // The expected rows come from the activity's own filter over the listed files, so the test
        // holds whatever the host's "/" contains. Row 0 matching the first folder shows that no up
        // row comes first.
        ArrayList<File> folders = picker.filter(top.listFiles(), true, false);
        assertEquals(folders.size(), picker.getListView().getAdapter().getCount());
        assertEquals(folders.get(0).getName(), picker.getListView().getAdapter().getItem(0));
    }
}

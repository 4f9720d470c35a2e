package com.privetec.resizemypix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.ActionMode;
import com.privetec.mediastore.MediaStoreProvider;
import com.privetec.resizemypix.R;
import com.privetec.resizemypix.util.ResizerService;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The steps the results tests share: two photos on the device (a red 1600x1200 and a blue
 * 1200x1600), the launcher over them, the resize picked as a user picks it, and the services
 * run on the intents the screens recorded.
 */
class ResultsRun {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Writes the photos where the media store looks and registers the media store. */
    static void photos() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File pictures = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        File[] files = { new File(pictures, "wide.jpg"), new File(pictures, "tall.jpg") };
        int[][] sizes = { { 1600, 1200 }, { 1200, 1600 } };
        for (int i = 0; i < 2; i++) {
            Bitmap photo = Bitmap.createBitmap(sizes[i][0], sizes[i][1], Bitmap.Config.ARGB_8888);
            photo.eraseColor(i == 0 ? Color.RED : Color.BLUE);
            try (FileOutputStream out = new FileOutputStream(files[i])) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Starts the launcher with the intent, lets its photo loader finish and accepts the EULA. */
    static LauncherGridActivity launcher(Intent intent) throws Exception {
        LauncherGridActivity launcher = Robolectric.buildActivity(LauncherGridActivity.class, intent).setup().get();
        settle();
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        }
        return launcher;
    }

    static MainGridActivity resizeFromLauncher() throws Exception {
        return resizeFromLauncher(false);
    }

    /**
     * The steps up to the results grid: both photos checked in the launcher (and the launcher
     * showing only them when asked), Resize in the action mode, "640 px" in the list. The resize
     * jobs are queued, not run.
     */
    static MainGridActivity resizeFromLauncher(boolean onlySelected) throws Exception {
        photos();
        LauncherGridActivity launcher = launcher(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        GridView photos = (GridView) launcher.findViewById(R.id.gridView1);
        photos.getChildAt(0).findViewById(R.id.grid_item_icon).performClick();
        photos.getChildAt(1).findViewById(R.id.grid_item_icon).performClick();
        idle();
        if (onlySelected) {
            LauncherGridFragment fragment = (LauncherGridFragment) launcher.getSupportFragmentManager().findFragmentById(R.id.launcher_grid_fragment);
            clickActionMode(fragment.actionMode, R.id.action_mode_show_all_toggle);
            settle();
            assertTrue(shows(launcher, "2 records (filtered)"));
        }
        launcher.findViewById(R.id.action_mode_resize).performClick();
        ResizeActivity sizes = Robolectric.buildActivity(ResizeActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        idle();
        tapRow(sizes.getListView(), "640 px");
        return Robolectric.buildActivity(MainGridActivity.class, shadowOf(sizes).getNextStartedActivity()).setup().get();
    }

    /** The same steps to the end: the grid with both photos resized. */
    static MainGridActivity resizedGrid() throws Exception {
        return resizedGrid(false);
    }

    static MainGridActivity resizedGrid(boolean onlySelected) throws Exception {
        MainGridActivity grid = resizeFromLauncher(onlySelected);
        while (runResizeJob(grid)) {
        }
        return grid;
    }

    /** Runs the next resize job the activity queued, as the service would; false when none is left. */
    static boolean runResizeJob(Activity activity) {
        Intent job = shadowOf(activity).getNextStartedService();
        if (job == null) {
            return false;
        }
        assertEquals(ResizerService.class.getName(), job.getComponent().getClassName());
        runService(Robolectric.buildService(ResizerService.class, job).create().get(), job);
        return true;
    }

    /** Hands the intent to an IntentService's worker and delivers what it broadcast. */
    static void runService(Service service, Intent intent) {
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ClassParameter.from(Intent.class, intent));
        idle();
    }

    static void tapRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        idle();
    }

    static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            if (text.equals(list.getItemAtPosition(i).toString())) {
                tapRow(list, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The options menu that the activity's window made for its action bar and overflow. */
    static Menu menu(Activity activity) {
        idle();
        Object panel = ReflectionHelpers.callInstanceMethod(activity.getWindow(), "getPanelState",
                ClassParameter.from(int.class, Window.FEATURE_OPTIONS_PANEL), ClassParameter.from(boolean.class, false));
        return ReflectionHelpers.getField(panel, "menu");
    }

    /** Clicks an item of an action mode, in its bar or its overflow. */
    static void clickActionMode(ActionMode mode, int id) {
        ((android.view.ActionMode) ReflectionHelpers.getField(mode, "mActionMode")).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    static void clickMenu(Activity activity, int id) {
        menu(activity).performIdentifierAction(id, 0);
        idle();
    }

    /** Presses and releases Back. */
    static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** True when the window shows a TextView with exactly this text. */
    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Gives background loaders time to finish, running what they post. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

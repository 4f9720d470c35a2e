// Stand-in for the device's media store (authority "media"), which Robolectric lacks. It serves
// content://media/external/images/media from a SQLite table that it fills, when it is created,
// from the image files under external storage's Pictures and DCIM folders.
package com.privetec.mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {

    private static final String TABLE = "images";
    private static final int IMAGES = 1;
    private static final int IMAGE_ID = 2;
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI("media", "external/images/media", IMAGES);
        uriMatcher.addURI("media", "external/images/media/#", IMAGE_ID);
    }

    private Database database;

    @Override
    public boolean onCreate() {
        database = new Database(getContext());
        SQLiteDatabase db = database.getWritableDatabase();
        File storage = Environment.getExternalStorageDirectory();
        scan(db, new File(storage, Environment.DIRECTORY_PICTURES));
        scan(db, new File(storage, Environment.DIRECTORY_DCIM));
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        boolean oneRow = isOneRow(uri);
        Cursor cursor = database.getReadableDatabase().query(TABLE, projection,
                oneRow ? whereId(selection) : selection,
                oneRow ? whereIdArgs(uri, selectionArgs) : selectionArgs, null, null, sortOrder);
        // Loaders watch this uri, so they reload after an insert, update or delete.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return isOneRow(uri) ? "vnd.android.cursor.item/image" : "vnd.android.cursor.dir/image";
    }

    /**
     * Adds a row. Columns that the values leave out are read from the file that DATA names, as
     * for the files found at creation.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (isOneRow(uri)) {
            throw new IllegalArgumentException("Cannot insert into " + uri);
        }
        ContentValues row = new ContentValues();
        String path = values.getAsString(Media.DATA);
        if (path != null && new File(path).isFile()) {
            row.putAll(fileValues(new File(path)));
        }
        row.putAll(values);
        long id = database.getWritableDatabase().insert(TABLE, null, row);
        if (id == -1) {
            return null;
        }
        Uri rowUri = ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, id);
        getContext().getContentResolver().notifyChange(rowUri, null);
        return rowUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        boolean oneRow = isOneRow(uri);
        int count = database.getWritableDatabase().delete(TABLE,
                oneRow ? whereId(selection) : selection,
                oneRow ? whereIdArgs(uri, selectionArgs) : selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        boolean oneRow = isOneRow(uri);
        int count = database.getWritableDatabase().update(TABLE, values,
                oneRow ? whereId(selection) : selection,
                oneRow ? whereIdArgs(uri, selectionArgs) : selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /**
     * Returns true for a one-row uri (.../media/<id>) and false for the whole table
     * (.../media). Any other uri is refused.
     */
    private static boolean isOneRow(Uri uri) {
        switch (uriMatcher.match(uri)) {
        case IMAGES:
            return false;
        case IMAGE_ID:
            return true;
        default:
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    /**
     * Narrows a selection to the row whose _id is the uri's last segment; whereIdArgs gives the
     * matching arguments.
     */
    private static String whereId(String selection) {
        return TextUtils.isEmpty(selection) ? Media._ID + "=?" : Media._ID + "=? AND (" + selection + ")";
    }

    private static String[] whereIdArgs(Uri uri, String[] selectionArgs) {
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[count + 1];
        args[0] = uri.getLastPathSegment();
        if (count > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, count);
        }
        return args;
    }

    /**
     * Adds a row for every JPEG and PNG file in the folder and the folders below it. A missing
     * folder adds nothing.
     */
    private static void scan(SQLiteDatabase db, File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        // Sorted, so the same files get the same ids on every start.
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                scan(db, file);
            } else if (mimeType(file) != null) {
                db.insert(TABLE, null, fileValues(file));
            }
        }
    }

    private static ContentValues fileValues(File file) {
        ContentValues values = new ContentValues();
        values.put(Media.DATA, file.getAbsolutePath());
        values.put(Media.SIZE, file.length());
        values.put(Media.DATE_TAKEN, file.lastModified());
        values.put(Media.ORIENTATION, orientation(file));
        values.put(Media.MIME_TYPE, mimeType(file));
        // The title is the file name without its extension.
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        values.put(Media.TITLE, dot > 0 ? name.substring(0, dot) : name);
        return values;
    }

    /**
     * The mime type from the file name's extension, or null when it is not a JPEG or PNG name.
     */
    private static String mimeType(File file) {
        String name = file.getName().toLowerCase(Locale.US);
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (name.endsWith(".png")) {
            return "image/png";
        }
        return null;
    }

    /**
     * The rotation in degrees that the file's EXIF orientation asks for; 0 without one.
     */
    private static int orientation(File file) {
        int exifOrientation;
        try {
            exifOrientation = new ExifInterface(file.getAbsolutePath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            return 0;
        }
        switch (exifOrientation) {
        case ExifInterface.ORIENTATION_ROTATE_90:
            return 90;
        case ExifInterface.ORIENTATION_ROTATE_180:
            return 180;
        case ExifInterface.ORIENTATION_ROTATE_270:
            return 270;
        default:
            return 0;
        }
    }

    /**
     * The table. It has no file name, so it lives in memory for as long as the provider.
     */
    private static final class Database extends SQLiteOpenHelper {

        Database(Context context) {
            super(context, null, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + Media._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + Media.DATA + " TEXT, "
                    + Media.SIZE + " INTEGER, "
                    + Media.DATE_TAKEN + " INTEGER, "
                    + Media.ORIENTATION + " INTEGER, "
                    + Media.MIME_TYPE + " TEXT, "
                    + Media.TITLE + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}

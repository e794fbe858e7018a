// Stand-in for the phone's storage, which Robolectric lacks: one ContentProvider that answers
// MediaStore's "media" authority (insert makes the empty file RELATIVE_PATH/DISPLAY_NAME under the
// external storage folder) and a documents authority that serves picked files and folders by their
// paths (a document's id is its absolute path; a tree's children are the files directly inside it).
package com.brirofen.videoconverter.phone;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;

public class PhoneStorage extends ContentProvider {
    public static final String DOCUMENTS = "com.brirofen.videoconverter.phone.documents";

    // Makes root the external storage and registers the provider for both authorities.
    public static void register(File root) {
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath());
        Robolectric.setupContentProvider(PhoneStorage.class, MediaStore.AUTHORITY);
        Robolectric.setupContentProvider(PhoneStorage.class, DOCUMENTS);
    }

    public static Uri document(File file) {
        return DocumentsContract.buildDocumentUri(DOCUMENTS, file.getAbsolutePath());
    }

    public static Uri tree(File folder) {
        return DocumentsContract.buildTreeDocumentUri(DOCUMENTS, folder.getAbsolutePath());
    }

    private static File fileOf(Uri uri) {
        if (MediaStore.AUTHORITY.equals(uri.getAuthority())) {
            return new File(Environment.getExternalStorageDirectory(), uri.getLastPathSegment());
        }
        return new File(DocumentsContract.getDocumentId(uri));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String path = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) + "/" + values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try {
            file.createNewFile();
        } catch (IOException e) {
            return null;
        }
        // The returned uri ends in the relative path and name, not in the numeric row id that
        // MediaStore's insert gives.
        return uri.buildUpon().appendPath(path).build();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
        MatrixCursor cursor = new MatrixCursor(columns);
        File[] files = {fileOf(uri)};
        if ("children".equals(uri.getLastPathSegment())) {
            // Lists only plain files, leaving out the subfolders that a real documents provider
            // includes among a tree's children. Selection, its arguments and sort order are
            // ignored for every query.
            files = files[0].listFiles(File::isFile);
            Arrays.sort(files);
        }
        for (File file : files) {
            MatrixCursor.RowBuilder row = cursor.newRow();
            row.add(DocumentsContract.Document.COLUMN_DOCUMENT_ID, file.getAbsolutePath());
            row.add(OpenableColumns.DISPLAY_NAME, file.getName());
            row.add(OpenableColumns.SIZE, file.length());
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileOf(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        // Gives no MIME type for any uri, unlike MediaStore and document providers, which report
        // one.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Removes nothing and reports zero rows, where MediaStore would delete the row and its
        // file.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

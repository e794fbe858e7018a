// Stand-in for FFmpegKit's FFmpegKitConfig. Debian's ffmpeg can't open content uris, so a uri to
// read is copied into a file of the cache folder, and a uri to write gets a fresh file there whose
// bytes go to the uri once the ffmpeg run that names it has succeeded.
package com.arthenica.ffmpegkit;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FFmpegKitConfig {
    private static final Map<String, Uri> pendingWrites = new ConcurrentHashMap<>();
    private static Context appContext;

    public static String getSafParameterForRead(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            File file = cacheFile(context, uri);
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return file.getPath();
        } catch (Exception e) {
            throw new IllegalArgumentException("Can't read " + uri, e);
        }
    }

    public static String getSafParameterForWrite(Context context, Uri uri) {
        try {
            File file = cacheFile(context, uri);
            // ffmpeg must find no file there, or it asks before overwriting it
            file.delete();
            appContext = context.getApplicationContext();
            pendingWrites.put(file.getPath(), uri);
            return file.getPath();
        } catch (IOException e) {
            throw new IllegalArgumentException("Can't write " + uri, e);
        }
    }

    // A fresh file in the cache folder with the extension of the uri's display name.
    private static File cacheFile(Context context, Uri uri) throws IOException {
        String extension = "";
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String name = cursor.getString(0);
                int dot = name.lastIndexOf('.');
                if (dot >= 0) extension = name.substring(dot).replace(" ", "");
            }
        }
        return File.createTempFile("saf", extension, context.getCacheDir());
    }

    // Copies the outputs of a successful run to their uris; returns the run's final exit code.
    static int writeBack(String[] arguments) {
        for (String argument : arguments) {
            Uri uri = pendingWrites.remove(argument);
            if (uri == null) continue;
            File file = new File(argument);
            try (OutputStream out = appContext.getContentResolver().openOutputStream(uri)) {
                Files.copy(file.toPath(), out);
            } catch (Exception e) {
                return 1;
            } finally {
                file.delete();
            }
        }
        return ReturnCode.SUCCESS;
    }
}

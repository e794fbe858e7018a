/*
 * A fragment that collects video or audio sources and trims each one with FFmpeg using a start
 * time and an optional duration. Sources come from a multi-select content chooser, from every
 * media-named file in a picked folder, or from a reorder screen. All three paths funnel into
 * imagesUri, which mirrors into mSelectPath, and addStringtoArrary drops duplicates and refreshes
 * the preview, buttons and label. The convert button runs convertAsyn, whose background step
 * startConversion builds one argument list per source and hands it to the host MainActivity's
 * execFFmpegBinary. The views and both lists are only set once onCreateView has run, so the
 * listeners and result handling rely on it having run first.
 */
package com.brirofen.videoconverter;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;

import com.arthenica.ffmpegkit.FFmpegKitConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FragmentCut extends Fragment {

    private final static int REQUEST_CHANGE_POSITION = 14;

    private static final int REQUEST_IMAGE = 2;

    public String sourceFile;
    public String sourceFileNoEx;
    public String sourceFileExName;
    String sourceFileNoDir;
    public String randomName;
    public String parameterStr;
    public String targetFile;
    public String ffmpegStr;
    String currentFile;
    String currentFileName;
    String path;


    /**
     * Reads the display name from the first row the content resolver returns for the URI. Any
     * failure keeps the default, including a query that returns no cursor, since close then throws
     * and the catch swallows it.
     */
    public String getFileNameFromUri(String sourceFilestr) {
        String displayName = "unknown_file_name.mp4";
        try {
            Uri sourceFileUri = Uri.parse(sourceFilestr);


            ContentResolver contentResolver = getActivity().getContentResolver();
            Cursor cursor = contentResolver.query(sourceFileUri, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {

                displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));

            }
            cursor.close();
        } catch (Throwable th) {
        }
        return displayName;
    }

    /**
     * Returns the text between the last '/' and the last '.', so "/a/b/clip.mp4" gives "clip". If
     * either character is missing, the last '.' comes before the last '/', or the path is empty, it
     * returns "video" plus 10 random digits.
     */
    public String getFileName(String filePath) {
        String fileName = "";
        if (filePath != null && filePath.length() > 0) {
            int slash = filePath.lastIndexOf('/');
            int dot = filePath.lastIndexOf('.');
            if ((slash > -1) && (dot > slash)) {
                fileName = filePath.substring(slash + 1, dot);
            } else {
                fileName = "video".concat(createRandom(true, 10));
            }
        } else {
            fileName = "video".concat(createRandom(true, 10));
        }
        return fileName;
    }

    /**
     * The text before the last '.', so "clip.final.mp4" gives "clip.final". A name with no dot
     * comes back whole, and a null or empty name gives "video" plus 10 random digits. The
     * dot-before-length test always holds once a dot is found.
     */
    public static String getFileNameNoEx(String filename) {
        String video = "";
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length()))) {
                video = filename.substring(0, dot);
            } else {
                video = filename;
            }
        } else {
            video = "video".concat(createRandom(true, 10));
        }

        return video;
    }

    /**
     * The text after the last '.', so "clip.MP4" gives "MP4". A trailing dot ("clip.") or no dot
     * gives "". A null or empty input is returned as it is, so callers can get null back.
     */
    public static String getExtensionName(String filename) {
        String ext = "";
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                ext = filename.substring(dot + 1);
            } else {
                ext = "";
            }
        } else {
            ext = filename;
        }

        return ext;
    }

    // Builds a random string that contains at least two digits
    public static String createRandom(boolean numberOnly, int length) {
        String retStr = "";
        String strTable = numberOnly ? "1234567890" : "1234567890abcdefghijkmnpqrstuvwxyz";
        int len = strTable.length();
        boolean bDone = true;
        do {
            retStr = "";
            int count = 0;
            for (int i = 0; i < length; i++) {
                // floor of a value below len always gives an index from 0 to len - 1, each equally
                // likely.
                double dblR = Math.random() * len;  // A float between 0 and len(strTable)
                int intR = (int) Math.floor(dblR);
                char c = strTable.charAt(intR);
                if (('0' <= c) && (c <= '9')) {
                    count++;
                }

                retStr += strTable.charAt(intR);
            }
            // Below two digits the whole string is thrown away and rebuilt, not patched.
            if (count >= 2) {
                bDone = true;
            } else {
                bDone = false;
            }
        } while (!bDone);

        return retStr;
    }

    String filename;

    /**
     * Creates only the last path level with mkdir, so "/a/b/" fails when "/a" is missing. It
     * returns false only when creation fails. An existing path counts as success even if it is a
     * plain file.
     */
    boolean isFolderExists(String strFolder) {
        boolean bRet = true;
        File file = new File(strFolder);
        if (!file.exists()) {
            if (file.mkdir()) {
                //Directory Created Successfully

            } else {
                //Failed to Create Directory
                bRet = false;
            }
        } else {
            bRet = true;
        }
        return bRet;
    }

    /**
     * Returns the DATA column of the first row of a managed query. It returns null when there is
     * no activity or no cursor.
     */
    public String getPath(Uri uri) {

        if (getActivity() != null) {


            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = getActivity().managedQuery(uri, projection, null, null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                return cursor.getString(column_index);
            } else
                return null;
        } else
            return null;
    }

    LayoutInflater publicInFlater;

    /**
     * Stores info under the "info" argument key so the fragment gets it back after re-creation.
     */
    public static FragmentCut newInstance(String info) {
        Bundle bundle = new Bundle();
        FragmentCut fragment = new FragmentCut();
        bundle.putString("info", info);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Each call to onCreateView rebinds the views and replaces both source lists with empty
        // ones, so earlier selections do not survive a new view.
        publicInFlater = inflater;
        view = inflater.inflate(R.layout.fragment_cut, null);
        button1 = view.findViewById(R.id.button1);
        button2 = view.findViewById(R.id.button2);
        button3 = view.findViewById(R.id.button3);
        button4 = view.findViewById(R.id.button4);
        button5 = view.findViewById(R.id.button5);
        edittext1 = view.findViewById(R.id.editText1);
        edittext2 = view.findViewById(R.id.editText2);
        textview1 = view.findViewById(R.id.textView1);
        videoView1 = view.findViewById(R.id.videoView1);

        imagesUri = new ArrayList<String>();
        mSelectPath = new ArrayList<String>();

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainActivity activity = (MainActivity) getActivity();
                if (activity == null || activity.isFinishing() == true) {
                    return;
                }


                activity.getPreference();

                // Any MIME type, multiple selection and openable content only. The result arrives
                // in onActivityResult under FILE_CHOOSER_REQUEST_CODE, as one URI in getData or
                // several in clip data.
                Intent chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
                chooseFile.setType("*/*");
                chooseFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                chooseFile.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                chooseFile.addCategory(Intent.CATEGORY_OPENABLE);

                startActivityForResult(chooseFile, FILE_CHOOSER_REQUEST_CODE);
            }
        });


        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current list as "mAppList". The reordered list is expected back as
                // "mListView" under REQUEST_CHANGE_POSITION.
                Intent intent = new Intent(getContext(), ItemDragActivity.class);
                intent.putStringArrayListExtra("mAppList", imagesUri);
                startActivityForResult(intent, REQUEST_CHANGE_POSITION);
            }
        });

        button5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears both lists in place and disables reorder and clear, returning the screen
                // to its empty state.
                if (mSelectPath != null) {
                    mSelectPath.clear();
                }

                imagesUri.clear();
                button2.setEnabled(false);
                button5.setEnabled(false);

                textview1.setText("Source File: No file chosen.");

            }
        });

        button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainActivity activity = (MainActivity) getActivity();

                if (activity != null) {

                    // A folder tree pick. Its result adds every media-named child under
                    // CHOOSER_FOLDER_ANDROID_Q_CODE. A missing document-tree handler throws from
                    // startActivityForResult, and the catch makes the tap do nothing.
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    try {

                        startActivityForResult(intent, CHOOSER_FOLDER_ANDROID_Q_CODE);
                    } catch (Exception e) {

                    }

                }

            }
        });

        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Below Android 11 both storage permissions must already be granted, or a
                    // toast is shown and nothing is converted. An exception in the check is
                    // swallowed and conversion goes ahead.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        int permission1 = ContextCompat.checkSelfPermission(getActivity(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);

                        int permission2 = ContextCompat.checkSelfPermission(getActivity(),
                                Manifest.permission.READ_EXTERNAL_STORAGE);

                        if (permission1 != PackageManager.PERMISSION_GRANTED || permission2 != PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(getActivity(), R.string.message_no_file_access_permissions, Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                } catch (Exception e) {

                }


                if (imagesUri.size() == 0) {
                    Toast.makeText(getActivity(), "Please select a source video or audio file.", Toast.LENGTH_LONG).show();

                } else {
                    // Conversion runs off the UI thread. An empty list only shows a toast.
                    new convertAsyn().execute();

                }


                return;
            }
        });

        return view;
    }

    String fileOpenAfterConversion;

    ArrayList<String> mSelectPath;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pickers are ignored entirely. Only RESULT_OK results change the
        // selection.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CHANGE_POSITION) {

                // The reorder screen's list replaces imagesUri wholesale, keeping its order, so
                // item 0, the one previewed, follows the new order.
                mSelectPath = data.getStringArrayListExtra("mListView");

                imagesUri.clear();

                for (int m = 0; m < mSelectPath.size(); m++) {
                    imagesUri.add(mSelectPath.get(m));
                }

                if (imagesUri.size() > 0) {
                    button2.setEnabled(true);
                    button5.setEnabled(true);
                } else {
                    button2.setEnabled(false);
                    button5.setEnabled(false);
                }

                if (imagesUri.size() == 1) {
                    textview1.setText("Source Files: 1 video/audio file");
                } else if (imagesUri.size() == 0) {
                    textview1.setText("Source Files: No file chosen.");
                } else {
                    textview1.setText("Source Files: " + Integer.toString(mSelectPath.size()) + " video/audio files");
                }


            } else if (requestCode == FILE_CHOOSER_REQUEST_CODE)

            {

                // A detached fragment cannot add items, since addStringtoArrary touches views and
                // the preview.
                if (getActivity() == null) {
                    return;
                }
                // get the Uri of the selected file
                if (data.getData() != null) {
                    try {
                        String uri = data.getData().toString();
                        addStringtoArrary(uri);

                    } catch (Exception e) {

                    }
                } else {
                    // multiple selection arrives as clip data
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        for (int x = 0; x < clipData.getItemCount(); x++) {
                            addStringtoArrary(clipData.getItemAt(x).getUri().toString());
                        }
                    }
                }

            } else if (requestCode == CHOOSER_FOLDER_ANDROID_Q_CODE && data != null) {

                try {
                    Uri selectedDirectoryUri = data.getData();

                    // Only direct children of the picked folder are scanned. Subfolders are not
                    // entered.
                    DocumentFile pickedDirectory = DocumentFile.fromTreeUri(getActivity(), selectedDirectoryUri);
                    DocumentFile[] files = pickedDirectory.listFiles();

                    // add every video or audio file of the picked folder
                    for (int l = 0; l < files.length; l++) {

                        String docname = files[l].getName().toLowerCase();
                        // Matches a substring anywhere in the lowercased name, not just the
                        // ending. So "notes.raw" is added through ".ra", and "a.rmvb" through
                        // ".rm". ".3gpp" is already covered by ".3gp".
                        if (docname.contains(".mp4") || docname.contains(".avi") || docname.contains(".flv")
                                || docname.contains(".mpg") || docname.contains(".mpeg") || docname.contains(".mkv")
                                || docname.contains(".wmv") || docname.contains(".m2ts") || docname.contains(".m2t")
                                || docname.contains(".mts") || docname.contains(".ts")
                                || docname.contains(".webm") || docname.contains(".3gp")
                                || docname.contains(".3gpp") || docname.contains(".asf") || docname.contains(".mov")
                                || docname.contains(".m4v") || docname.contains(".rm") || docname.contains(".vob")
                                || docname.contains(".ogv") || docname.contains(".qt") || docname.contains(".gif")

                                || docname.contains(".amr") || docname.contains(".wav") || docname.contains(".wave")
                                || docname.contains(".wma") || docname.contains(".mp3") || docname.contains(".ogg")
                                || docname.contains(".aac") || docname.contains(".au") || docname.contains(".flac")
                                || docname.contains(".m4a") || docname.contains(".mka") || docname.contains(".aiff")
                                || docname.contains(".opus") || docname.contains(".ra")


                        ) {
                            addStringtoArrary(files[l].getUri().toString());
                        }
                    }
                } catch (Exception ex) {

                }
            }

        }
    }

    /**
     * Runs on convertAsyn's background thread. It builds and dispatches one FFmpeg command per
     * source in imagesUri order. An exception for one source skips only that source.
     */
    private void startConversion() {

        MainActivity activity = (MainActivity) getActivity();
        if (activity == null) {
            return;
        }


        // Refreshes the host's settings before its output folder is read. settingText1 is copied
        // here so the toast in onPostExecute names the same folder.
        activity.getPreference();
        settingText1 = activity.settingText1;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            isFolderExists(activity.settingText1);
        }

        // Resets the host's cancel and dismiss flags before a new batch is dispatched.
        activity.isCancelled = false;
        activity.isDismissed = false;

        ArrayList<String> unifiedList = new ArrayList<String>();

        for (int l = 0; l < imagesUri.size(); l++) {

            try {
                sourceFile = imagesUri.get(l);
                if (sourceFile == null || sourceFile == "") {
                    continue;
                }

                // For a display name of "clip.MOV" the base is "clip" and the extension becomes
                // "mov". A name with no usable extension falls back to "mp4".
                sourceFileNoEx = getFileNameNoEx(getFileNameFromUri(sourceFile));
                sourceFileNoDir = getFileNameFromUri(sourceFile);
                sourceFileExName = getExtensionName(sourceFileNoDir).replace(" ", "").toLowerCase();
                if (sourceFileExName == null || sourceFileExName.equals("")) {
                    sourceFileExName = "mp4";
                }


                // The full output path, folder + generated name + "." + extension. Below Android
                // 11 it is used only for duplicate detection.
                targetFile = activity.settingText1 + activity.createFileName(sourceFileNoEx) + "." + sourceFileExName.toLowerCase();

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    // skip sources that would produce the same target file
                    boolean isRun = true;
                    // If two sources map to the same target path, the later one is skipped and the
                    // host's currentQueue is decremented once for it. On Android 11 and later no
                    // such check happens.
                    if (unifiedList.size() > 0) {
                        for (int m = 0; m < unifiedList.size(); m++) {
                            if (targetFile.equals(unifiedList.get(m))) {
                                isRun = false;
                                activity.currentQueue--;
                                break;
                            }
                        }
                    }
                    if (isRun == false) {
                        continue;
                    }

                    unifiedList.add(targetFile);
                }

                parameterStr = "";

                String startTime = edittext1.getText().toString().trim();
                if (startTime != null && !startTime.isEmpty()) {
                    // With start "00:00:11" and duration "10" this builds "-ss 00:00:11 -t 10". An
                    // empty start becomes "-ss 00:00:00", so parameterStr is never empty.
                    parameterStr += ("-ss " + startTime); // "-ss 00:00:11"
                } else {
                    parameterStr += ("-ss 00:00:00");
                }

                String duration = edittext2.getText().toString().trim();
                if (duration != null && !duration.isEmpty()) {
                    parameterStr += (" -t " + duration); // " -t 10"
                }


                filename = activity.createFileName(sourceFileNoEx) + "." + sourceFileExName;

                Uri fileUri = null;


                // Below Android 11 the output is a file in the settings folder, exposed through
                // the app's FileProvider authority. From Android 11 on it is a new MediaStore
                // entry under Downloads, or Downloads/subFolder.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    File file = new File(activity.settingText1 + filename);
                    fileUri = FileProvider.getUriForFile(getActivity(),
                            "com.brirofen.videoconverter.fileprovider", file);
                } else {
                    ContentResolver contentResolver = getActivity().getContentResolver();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);

                    String subFolder = activity.subFolder;
                    if (subFolder == null || "".equals(subFolder)) {
                        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
                    } else {

                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                            // with subfolder operations.
                            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/" + subFolder);

                        } else {

                            // with subfolder operations.
                            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/" + subFolder);
                        }
                    }

                    // When the insert returns null, nothing is run for this source.
                    fileUri = contentResolver.insert(MediaStore.Files.getContentUri("external"), contentValues);
                }


                if (fileUri != null) {


                    List<String> command = new LinkedList<>();

                    // Argument order is "-i", input, then the trim options, then output. Options
                    // placed after the input apply to the output, so -ss here makes FFmpeg decode
                    // and drop frames up to the start time.
                    command.add("-i");
                    command.add(FFmpegKitConfig.getSafParameterForRead(this.requireContext(), Uri.parse(sourceFile)));


                    if (parameterStr == null || parameterStr.equals("")) {

                    } else {
                        // Splitting on single spaces can leave empty pieces when the user types
                        // extra spaces. Those pieces are skipped so no empty argument reaches
                        // FFmpeg.
                        String[] commandOptions = parameterStr.split(" ");
                        if (commandOptions.length > 0) {
                            for (int j = 0; j < commandOptions.length; ++j) { // add custom parameters
                                if (commandOptions[j] == null || commandOptions[j].trim().equals("")) {
                                } else {
                                    command.add(commandOptions[j].trim());
                                }
                            }
                        }
                    }
                    command.add(FFmpegKitConfig.getSafParameterForWrite(this.requireContext(), fileUri));

                    // Hands off one argument array per source. Progress, completion and queue
                    // handling are left to the host activity.
                    activity.execFFmpegBinary(command.toArray(new String[command.size()]));


                }
            } catch (Exception e) {

            }


        }
    }

    /**
     * A default output folder for display only. startConversion overwrites it from the host's
     * settings before the toast uses it.
     */
    String settingText1 = "/Download/Video/";

    /**
     * Adds a URI once, keeping first-seen order, so picking the same file twice leaves one entry.
     * It then refreshes the preview, the button states and the count label. Either list is
     * replaced by a new one when it is empty, so a list object shared elsewhere stops being
     * updated.
     */
    public void addStringtoArrary(String uri) {
        if (uri == null) {
            return;
        }

        // After onCreateView these lists are non-null, so the checks matter only when results
        // arrive before a view exists.
        if (imagesUri == null || imagesUri.isEmpty()) {
            imagesUri = new ArrayList<String>();
        }

        if (mSelectPath == null || mSelectPath.isEmpty()) {
            mSelectPath = new ArrayList<String>();
        }


        boolean isExist = false;
        int m = 0;

        if (imagesUri.size() > 0) {
            for (m = 0; m < imagesUri.size(); m++) {
                if (uri.equals(imagesUri.get(m))) {
                    isExist = true;
                    break;
                }
            }
        }
        if (isExist == false) {
            imagesUri.add(uri);
            mSelectPath.add(uri);
        }


        if (imagesUri.size() > 0) {
            setVideoView();
            if (button2 != null) {
                button2.setEnabled(true);
            }
            if (button5 != null) {
                button5.setEnabled(true);
            }
        } else {
            if (button2 != null) {
                button2.setEnabled(false);
            }
            if (button5 != null) {
                button5.setEnabled(false);
            }
        }


        // The count shown is mSelectPath's size, which matches imagesUri only while both are
        // updated together.
        if (imagesUri.size() == 1) {
            if (textview1 != null) {
                textview1.setText("Source Files: 1 video/audio file");
            }
        } else if (imagesUri.size() == 0) {
            if (textview1 != null) {
                textview1.setText("Source Files: No file chosen.");
            }
        } else {
            if (textview1 != null) {
                textview1.setText("Source Files: " + Integer.toString(mSelectPath.size()) + " video/audio files");
            }
        }
    }

    /**
     * Ordered source URI strings used for preview, reordering and conversion. Index 0 is the one
     * previewed.
     */
    public ArrayList<String> imagesUri;
    private Button button1;  // Select Videos
    private Button button2; // Change Order
    private Button button3; // Convert
    private Button button4;
    private Button button5; // Clear
    private EditText edittext1; // Start time
    private EditText edittext2; // Duration
    private TextView textview1;

    VideoView videoView1;

    Boolean parentSettingSwith2 = true;

    View view;
    int maxProgress = 100;

    /**
     * Only the first selected item is previewed, once the view exists.
     */
    public void setVideoView() {
        // Playback is not started here. The media controller only gives the user controls for it.
        if (imagesUri != null && imagesUri.size() > 0 && videoView1 != null) {
            videoView1.setVideoURI(Uri.parse(imagesUri.get(0)));
            videoView1.setMediaController(new MediaController(getActivity()));
        }
    }


    public ProgressDialog progressDialog;

    /**
     * doInBackground runs startConversion on a worker thread. onPostExecute then shows the
     * output-folder toast on the UI thread once every command has been handed to the host.
     * Exceptions on either side are swallowed.
     */
    public class convertAsyn extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                startConversion();
            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(String arg0) {
            super.onPostExecute(arg0);
            try {

                Toast.makeText(getActivity(), "Check output files at folder " + settingText1 + ".", Toast.LENGTH_LONG).show();

            } catch (Exception e) {
            }


        }

    }


    public static final String EXTRA_FILE_CHOOSER = "";
    public static final int FILE_ALBUM_REQUEST_CODE = 3;
    /**
     * These request codes route results in onActivityResult: 4 for the file chooser, 14 for
     * reordering and 17 for the folder tree.
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 4;
    public static final int CHOOSER_FOLDER_ANDROID_Q_CODE = 17;
}

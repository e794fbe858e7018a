/*
 * Lets the user collect video or audio sources, reorder or clear them, and crop each one with
 * FFmpeg into a download folder. Sources reach imagesUri in three ways: the system picker (one
 * file or many), a scan of a chosen folder filtered by extension, or a reordered list returned
 * from ItemDragActivity. After each change the enable state of two buttons and the count label are
 * updated from the list. The convert button hands off to an AsyncTask whose startConversion builds
 * a "-vf crop=w:h:x:y" argument, makes an output Uri for the API level, and passes an argument
 * array per file to MainActivity.execFFmpegBinary. The output folder, subFolder, currentQueue and
 * the cancel flags are read from or written to MainActivity.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;

import com.arthenica.ffmpegkit.FFmpegKitConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FragmentCrop extends Fragment {

    /**
     * Request code for ItemDragActivity; its result replaces the source list with the order the
     * user chose there.
     */
    private static final int REQUEST_CHANGE_POSITION = 14;

    String sourceFileNoDir;

    String currentFile;

    LayoutInflater publicInFlater;

    View view;

    public String parameterStr;

    /**
     * Output folder prefix that targetFile and the file-path output are built on; startConversion
     * overwrites it from MainActivity before use, and onPostExecute names it in the finish toast.
     */
    String settingText1 = "/Download/Video/";


    /**
     * Request code for the ACTION_OPEN_DOCUMENT_TREE folder pick, whose direct children are
     * filtered by extension.
     */
    public static final int   CHOOSER_FOLDER_ANDROID_Q_CODE = 17;

    public static final String  EXTRA_FILE_CHOOSER = "";

    private static final int REQUEST_IMAGE = 2;

    public static final int FILE_ALBUM_REQUEST_CODE = 3;

    /**
     * Request code for the ACTION_GET_CONTENT picker, which can return one Uri in getData or
     * several in ClipData.
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 4;

    //ArrayList for Image Uri
    public ArrayList<String> imagesUri;

    private Button button1,button2,button3,button4,button5;

    private EditText edittext1,edittext2,edittext3,edittext4;

    private TextView textview1;

    int maxProgress = 100;

    public String ffmpegStr;

    /**
     * Per-file working values overwritten on each pass of the startConversion loop; sourceFile
     * holds the source Uri string and targetFile the folder path used to spot clashing outputs.
     */
    public String sourceFileNoEx,randomName,sourceFileExName,sourceFile,targetFile;

    String path,fileOpenAfterConversion,filename,currentFileName;

    /**
     * Kept in step with imagesUri by addStringtoArrary, and assigned the reordered list from
     * ItemDragActivity; the multi-file label reads its size.
     */
    ArrayList<String> mSelectPath;

    public ProgressDialog progressDialog;

    Boolean parentSettingSwith2=true;

    /**
     * Asks the content resolver for the display name of a content Uri string. If the query gives
     * no row or anything throws, the default "unknown_file_name.mp4" is returned, so callers
     * always get a non-empty name.
     */
    public String getFileNameFromUri(String input) {
        String filename="unknown_file_name.mp4";
        Cursor returnCursor;
        try {
            Uri fileUri = Uri.parse(input);
            returnCursor = getActivity().
                    getContentResolver().query(fileUri, null, null, null, null, null);
            if (returnCursor != null && returnCursor.moveToFirst()) {
                int column_index = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                filename = returnCursor.getString(column_index);
            }
            returnCursor.close();
        } catch (Throwable ex) {

        }
        return filename;
    }


    /**
     * Needs a '/' and a '.' after it in the path, so "/x/clip.mp4" gives "clip". Anything else,
     * including null, gives "video" plus 10 random digits.
     */
    public String getFileName(String filePath) {
        if (filePath != null && filePath.length() > 0) {
            int index1 = filePath.lastIndexOf("/");
            int index2 = filePath.lastIndexOf(".");
            // index2 > index1 makes sure the dot is in the last path segment: "/a.b/clip" has its
            // last dot before its last slash and so gets a random name.
            if (index1 != -1 && index2 > index1) {
                filePath = filePath.substring(index1 + 1, index2);
            } else {
                filePath = "video" + createRandom(true, 10);
            }
        } else {
            filePath = "video" + createRandom(true, 10);
        }
        return filePath;
    }

    /**
     * Cuts from the last dot onward, so "clip.v2.mp4" gives "clip.v2". A name with no dot is
     * returned unchanged, and null or empty input gives "video" plus 10 random digits.
     */
    public static String getFileNameNoEx(String filePath) {
        if (filePath != null && filePath.length() > 0) {
            int dot = filePath.lastIndexOf('.');
            // Any dot counts, including a leading one, so ".mp4" gives an empty name.
            if (dot > -1 && (dot < (filePath.length()))) {
                return filePath.substring(0, dot);
            }
        } else {
            filePath = "video" + createRandom(true, 10);
        }
        return filePath;
    }

    /**
     * Returns the text after the last dot, such as "MP4" from "Clip.MP4", which the caller then
     * lowercases. No dot or a trailing dot gives "", and null comes back as null.
     */
    public static String getExtensionName(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
            filename = "";
        }
        return filename;
    }

    /**
     * Builds a string of length characters drawn uniformly from a table of digits, or of digits
     * plus lowercase letters without 'l' and 'o'. Callers need length of at least 2, since a
     * shorter draw can never reach two digits.
     */
    public static String createRandom(boolean numberOnly, int length) {
        String retStr = "";
        String strTable = numberOnly ? "1234567890" : "1234567890abcdefghijkmnpqrstuvwxyz";
        int len = strTable.length();
        boolean drawAgain = true;
        do {
            retStr = "";
            int cnt = 0;
            for (int i = 0; i < length; i++) {
                // Math.random is in [0, 1), so the floored index runs from 0 to len - 1 and charAt
                // stays in range.
                double dblR = Math.random() * len;
                int nIndex = (int) Math.floor(dblR);
                char ch = strTable.charAt(nIndex);
                if (('0' <= ch) && (ch <= '9')) cnt++;
                retStr += strTable.charAt(nIndex);
            }
            // The loop ends only once a draw holds at least two digits. With numberOnly every
            // character is a digit, so length 10 gives cnt = 10 and one pass is enough.
            if (cnt >= 2) drawAgain = false;

        } while (drawAgain);

        return retStr;
    }

    /**
     * Returns true if the path exists, else attempts mkdir and returns its result. mkdir makes
     * only the last level, so a missing parent makes it return false.
     */
    boolean isFolderExists(String strFolder)
    {
        boolean flag = true;

        File file = new File(strFolder);
        if (!file.exists())
        {
            if (file.mkdir())
            {
                return true;
            }
            else
                return false;
        }

        return flag;
    }

    /**
     * Reads the MediaStore DATA column for the Uri from the first row; null comes back when no
     * activity is attached or the query gives no cursor.
     */
    public String getPath(Uri uri){
        if (getActivity() != null) {
            String[] projection = { MediaStore.Images.Media.DATA };
            Cursor cursor = getActivity().managedQuery(uri, projection, null, null, null);
            if(cursor!=null){
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();

                return cursor.getString(column_index);
            }else return null;
        }else return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, such as a cancelled picker, leave the list as it was.
        if (resultCode == Activity.RESULT_OK){

            if (requestCode == REQUEST_CHANGE_POSITION)
            {
                // The returned order becomes mSelectPath, and imagesUri is cleared and refilled
                // from it so both hold the same entries in the same order.
                mSelectPath = data.getStringArrayListExtra("mListView");
                {
                    imagesUri.clear();
                    for (int i = 0; i < mSelectPath.size(); i++){
                        imagesUri.add(mSelectPath.get(i));
                    }
                    if (imagesUri.size() > 0)
                    {
                        button2.setEnabled(true);
                        button5.setEnabled(true);
                    }
                    else
                    {
                        button2.setEnabled(false);
                        button5.setEnabled(false);
                    }
                    if (imagesUri.size() == 1) textview1.setText("Source Files: 1 video/audio file");
                    else if (imagesUri.size() == 0) textview1.setText("Source Files: No file chosen.");
                    else textview1.setText("Source Files: " + Integer.toString(mSelectPath.size()) + " video/audio files");
                }
            }
            else if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
                if (getActivity() != null) {
                    // A single pick arrives in getData and a multiple pick in ClipData; getData is
                    // checked first.
                    if (data.getData() != null) {
                        try {
                            String uri = data.getData().toString();
                            addStringtoArrary(uri);
                        } catch (Exception e) {}
                    } else if (data.getClipData() != null) {
                        ClipData clipData = data.getClipData();
                        // Each item goes through addStringtoArrary, so a Uri already in the list
                        // is not added twice.
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            String uri = item.getUri().toString();
                            addStringtoArrary(uri);
                        }
                    }
                }
            }else if (requestCode== CHOOSER_FOLDER_ANDROID_Q_CODE  ) {
                if (data != null) {
                    try {
                        Uri treeUri = data.getData();
                        // Only the direct children of the chosen folder are listed; subfolders are
                        // not searched.
                        DocumentFile documentFile = DocumentFile.fromTreeUri(getActivity(), treeUri);
                        DocumentFile[] documentsTree = documentFile.listFiles();
                        for (int i = 0; i < documentsTree.length; i++) {
                            // The test is a substring match on the lowercased name, so a name only
                            // has to contain a listed extension anywhere: "clip.ts.txt" passes
                            // through ".ts".
                            String extension = documentsTree[i].getName().toLowerCase();
                            if (extension.contains(".mp4") || extension.contains(".avi") || extension.contains(".flv")
                                    || extension.contains(".mpg") || extension.contains(".mpeg")
                                    || extension.contains(".mkv") || extension.contains(".wmv")
                                    || extension.contains(".m2ts") || extension.contains(".m2t")
                                    || extension.contains(".mts") || extension.contains(".ts") || extension.contains(".webm")
                                    || extension.contains(".3gp") || extension.contains(".3gpp")
                                    || extension.contains(".asf") || extension.contains(".mov")
                                    || extension.contains(".m4v") || extension.contains(".rm")
                                    || extension.contains(".vob") || extension.contains(".ogv")
                                    || extension.contains(".qt")
                                    || extension.contains(".gif")
                                    || extension.contains(".amr")|| extension.contains(".wav")|| extension.contains(".wave")
                                    || extension.contains(".wma")|| extension.contains(".mp3")|| extension.contains(".ogg")
                                    || extension.contains(".aac")|| extension.contains(".au")|| extension.contains(".flac")
                                    || extension.contains(".m4a")|| extension.contains(".mka")|| extension.contains(".aiff")
                                    || extension.contains(".opus")|| extension.contains(".ra")

                            ) {
                                String uri = documentsTree[i].getUri().toString();
                                addStringtoArrary(uri);
                            }
                        }
                    }catch (Exception e){}
                }
            }

        }
    }

    /**
     * Runs startConversion off the main thread and drops any exception it throws. onPostExecute
     * shows the folder toast once startConversion returns, including after its early returns.
     */
    public class convertAsyn extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... str) {
            try{
                startConversion();
            }catch (Exception e){
            }
            return null;
        }
        protected void onPostExecute(String temp) {
            super.onPostExecute(temp);
            try{
                Toast.makeText(getActivity(), "Check output files at folder " + settingText1 + ".", Toast.LENGTH_LONG).show();
            }catch (Exception e){}
        }
    }

    /**
     * Creates the fragment with the given text stored in its arguments under the key "info".
     */
    public static FragmentCrop newInstance(String info) {
        Bundle args = new Bundle();
        FragmentCrop fragment = new FragmentCrop();
        args.putString("info", info);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inFlater, ViewGroup container, Bundle savedInstanceState) {
        publicInFlater = inFlater;

        // Every widget below is looked up from this one inflated layout, and the listeners rely on
        // these fields being set.
        view = inFlater.inflate(R.layout.fragment_crop, null);
        button1 = view.findViewById(R.id.button1);
        button2 = view.findViewById(R.id.button2);
        button3 = view.findViewById(R.id.button3);
        button4 = view.findViewById(R.id.button4);
        button5 = view.findViewById(R.id.button5);
        edittext1 = view.findViewById(R.id.editText1);
        edittext2 = view.findViewById(R.id.editText2);
        edittext3 = view.findViewById(R.id.editText3);
        edittext4 = view.findViewById(R.id.editText4);
        textview1 = view.findViewById(R.id.textView1);

        // Both lists are created anew with each view, so a recreated view starts with no sources
        // chosen.
        imagesUri=new ArrayList<String>();
        mSelectPath=new ArrayList<String>();

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity myactivity = (MainActivity) getActivity();
                if (myactivity != null && !myactivity.isFinishing()) {
                    // Preferences are loaded before the picker opens.
                    myactivity.getPreference();
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(intent, FILE_CHOOSER_REQUEST_CODE);
                }
            }
        });

        // Sends the current list to ItemDragActivity under "mAppList"; the reordered list comes
        // back under "mListView".
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(getContext(), ItemDragActivity.class);
                mIntent.putStringArrayListExtra("mAppList",imagesUri);
                startActivityForResult(mIntent, REQUEST_CHANGE_POSITION);
            }
        });

        // Clears both lists and disables reorder and clear, since nothing is left to act on.
        button5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectPath != null) mSelectPath.clear();
                imagesUri.clear();
                button2.setEnabled(false);
                button5.setEnabled(false);
                textview1.setText("Source File: No file chosen.");
            }
        });

        button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity myactivity = (MainActivity) getActivity();
                if (myactivity != null) {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The catch covers a device with no activity that can handle a folder-tree
                    // intent.
                    try {
                        startActivityForResult(intent, CHOOSER_FOLDER_ANDROID_Q_CODE);
                    }catch (Exception e){}
                }
            }
        });

        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Below Android R both read and write storage permission are required, because
                    // output there goes to a file path; from R on, output goes through MediaStore
                    // and no check is made.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        int storagePermissionWrite = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        int storagePermissionRead = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
                        if ((storagePermissionWrite != PackageManager.PERMISSION_GRANTED) || (storagePermissionRead != PackageManager.PERMISSION_GRANTED)) {
                            Toast.makeText(getActivity(), R.string.message_no_file_access_permissions, Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }catch (Exception e){}

                if (imagesUri.size() == 0) {
                    Toast.makeText(getActivity(), "Please select a source video or audio file.", Toast.LENGTH_LONG).show();
                    return;
                }

                // An AsyncTask can run only once, so each click creates a new one.
                new convertAsyn().execute();
            }
        });

        return view;
    }

    private void startConversion() {
        MainActivity myactivity = (MainActivity) getActivity();
        if (myactivity == null) return;
        myactivity.getPreference();
        // Takes the current output folder from MainActivity so a settings change applies to this
        // run.
        settingText1 = myactivity.settingText1;

        // The folder is created only when output is written by file path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) isFolderExists(settingText1);

        // Both flags are reset before any file is queued so an earlier cancel does not affect this
        // run.
        myactivity.isCancelled=false;
        myactivity.isDismissed=false;

        // Target paths queued so far in this run, used to skip a second source that would write to
        // the same file.
        ArrayList<String> unifiedList = new ArrayList<String>();



        for (int i=0;i< imagesUri.size();i++) {

            try {
                sourceFile = imagesUri.get(i);

                if ((sourceFile != null) && (sourceFile != "")) {
                    sourceFileNoEx = getFileNameNoEx(getFileNameFromUri(sourceFile));
                    sourceFileNoDir = getFileNameFromUri(sourceFile);

                    sourceFileExName = getExtensionName(sourceFileNoDir).replace(" ", "").toLowerCase();

                    // A name with no extension, such as "clip", gets "mp4" and becomes "clip.mp4".
                    if (sourceFileExName == null || sourceFileExName.equals("")) sourceFileExName = "mp4";

                    targetFile = settingText1 + myactivity.createFileName(sourceFileNoEx) + "." + sourceFileExName.toLowerCase();

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        //avoid repeated files
                        if (unifiedList.size() > 0) {
                            boolean duplicated = false;
                            for (int j = 0; j < unifiedList.size(); j++) {
                                if (targetFile.equals(unifiedList.get(j))) {
                                    duplicated = true;
                                    // A skipped duplicate is taken off MainActivity's queue count
                                    // so it matches the files really sent.
                                    myactivity.currentQueue--;
                                    break;
                                }
                            }
                            if (duplicated) continue;
                        }
                        unifiedList.add(targetFile);
                    }

                    // Rebuilt for each file from the current field values.
                    parameterStr="";

                    String parVF = edittext3.getText().toString().trim();
                    if ((parVF == null) || (parVF.isEmpty())) {
                        // startConversion runs on the AsyncTask thread, which can't show a toast.
                        myactivity.runOnUiThread(new Runnable() { public void run() {
                            Toast.makeText(myactivity, "Output video width can't be empty.", Toast.LENGTH_LONG).show();
                        }});
                        // This return ends the whole loop, so files after this one are not queued
                        // while files before it already were.
                        return;
                    } else {
                        // Width 640, height 360, x empty and y 20 build " -vf crop=640:360:0:20";
                        // empty x or y become 0.
                        parameterStr=parameterStr + " -vf crop=" + parVF;
                    }


                    parVF = edittext4.getText().toString().trim();
                    if ((parVF == null) || (parVF.isEmpty())) {
                        myactivity.runOnUiThread(new Runnable() { public void run() {
                            Toast.makeText(myactivity, "Output video height can't be empty.", Toast.LENGTH_LONG).show();
                        }});
                        return;
                    } else {
                        parameterStr=parameterStr + ":" + parVF;
                    }

                    parVF = edittext1.getText().toString().trim();
                    if ((parVF == null) || (parVF.isEmpty())) parVF = "0";
                    parameterStr=parameterStr + ":" + parVF;

                    parVF = edittext2.getText().toString().trim();
                    if ((parVF == null) || (parVF.isEmpty())) parVF = "0";
                    parameterStr=parameterStr + ":" + parVF;


                    filename=myactivity.createFileName(sourceFileNoEx)+"."+sourceFileExName;


                    Uri taskOutputUri=null;

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        File file = new File(settingText1 + filename);
                        // Below Android R the output is a plain file under settingText1, exposed
                        // as a content Uri through the app's FileProvider so FFmpegKit can write
                        // it.
                        taskOutputUri = FileProvider.getUriForFile(getActivity(),  "com.brirofen.videoconverter.fileprovider", file);

                    }else {
                        ContentResolver resolver = getActivity().getContentResolver();
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
                        String subFolder = myactivity.subFolder;
                        // An empty subFolder puts the output straight in Downloads; otherwise it
                        // goes in Downloads/subFolder.
                        if ((subFolder == null) || ("".equals(subFolder))) {
                            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
                        }else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/" + subFolder);
                        }else{
                            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/"+ subFolder);
                        }
                        // Inserting the MediaStore row creates the output entry; if insert returns
                        // null, this file is skipped.
                        taskOutputUri = resolver.insert(MediaStore.Files.getContentUri("external"), contentValues);
                    }

                    if (taskOutputUri!=null){
                        List<String> commands = new LinkedList<>();

                        commands.add("-i");

                        // FFmpegKit turns the content Uri into an input argument it can open for
                        // reading.
                        commands.add(FFmpegKitConfig.getSafParameterForRead(requireContext(), Uri.parse(sourceFile)));
                        if (parameterStr != null && !parameterStr.equals("")) {
                            // Splitting on spaces turns " -vf crop=640:360:0:20" into "-vf" and
                            // "crop=640:360:0:20". The empty token from the leading space is
                            // dropped, and a field value with a space in it would split into more
                            // tokens.
                            String[] commandOptions = parameterStr.split(" ");
                            if (commandOptions.length > 0) {
                                for (int j = 0; j < commandOptions.length; j++) {
                                    if (commandOptions[j] != null && !commandOptions[j].trim().equals("")) {
                                        commands.add(commandOptions[j].trim());
                                    }
                                }
                            }
                        }

                        // The output argument comes last, after the filter, as FFmpeg expects.
                        commands.add(FFmpegKitConfig.getSafParameterForWrite(requireContext(), taskOutputUri));

                        myactivity.execFFmpegBinary(commands.toArray(new String[commands.size()]));
                    }

                }
            } catch (Exception e) {}

        }
    }

    /**
     * Adds a source Uri string to both lists unless an equal string is already there, then updates
     * the buttons and label. The views are checked for null because this can run before
     * onCreateView has set them.
     */
    public void addStringtoArrary(String uri){

        if (uri==null) return;

        // The list is replaced only when null or empty, so existing entries are kept.
        if (imagesUri==null || imagesUri.isEmpty() ) {
            imagesUri=new ArrayList<String>();
        }

        if (mSelectPath==null || mSelectPath.isEmpty()) {
            mSelectPath=new ArrayList<String>();
        }

        boolean samefile=false;
        if (imagesUri.size()>0){
            for (int i=0;i<imagesUri.size();i++){
                // Matching is on the exact Uri string, so the same file reached through different
                // Uris counts twice.
                if (uri.equals(imagesUri.get(i))){
                    samefile=true;
                    break;
                }
            }
        }
        // Adding to both lists keeps them the same length, which the multi-file label relies on.
        if (!samefile){
            imagesUri.add(uri);
            mSelectPath.add(uri);
        }

        if (imagesUri.size() > 0) {
            if (button2!=null) button2.setEnabled(true);
            if (button5!=null) button5.setEnabled(true);
        }
        else{
            if (button2!=null) button2.setEnabled(false);
            if (button5!=null) button5.setEnabled(false);
        }
        if (imagesUri.size() == 1) {
            if (textview1!=null) textview1.setText("Source Files: 1 video/audio file");
        }
        else if (imagesUri.size() == 0){
            if (textview1!=null) textview1.setText("Source Files: No file chosen.");
        }else{
            if (textview1!=null) textview1.setText("Source Files: " + Integer.toString(mSelectPath.size()) + " video/audio files");
        }

    }
}

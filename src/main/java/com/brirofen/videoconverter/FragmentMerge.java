/*
 * Lets the user build an ordered list of video files and join them with an FFmpeg concat command
 * that copies streams without re-encoding. The list starts with one placeholder row; tapping a row
 * opens the system content picker, and onActivityResult fills that row with the chosen URI and
 * display name, appending a new placeholder whenever the placeholder itself was filled. Rows can
 * also be dragged or swiped to a delete button, with the library callbacks landing in this
 * fragment. The merge button creates an output entry and a concat list file, writes one "file"
 * line per chosen row, and hands the split command to the hosting MainActivity. Below Android 11
 * it uses FileProvider paths; from Android 11 it uses MediaStore entries under Downloads.
 */
package com.brirofen.videoconverter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.yydcdut.sdlv.DragListView;
import com.yydcdut.sdlv.Menu;
import com.yydcdut.sdlv.MenuItem;
import com.yydcdut.sdlv.SlideAndDragListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements every listener interface that initUiAndListener registers, so the list library calls
 * back into this fragment for clicks, drags, slides, menu buttons and deletes; several of these
 * callbacks are empty.
 */
public class FragmentMerge extends Fragment implements SlideAndDragListView.OnListItemLongClickListener,
        DragListView.OnDragListener, SlideAndDragListView.OnSlideListener, SlideAndDragListView.OnListItemClickListener,
        SlideAndDragListView.OnMenuItemClickListener, SlideAndDragListView.OnItemDeleteListener {
    /**
     * Two menus built in initMenu and handed to the list view with setMenu.
     */
    private List<Menu> mMenuList;
    /**
     * Backing data for mAdapter, read on every adapter call and also passed to the list view with
     * the drag listener; new placeholder rows are appended at its end.
     */
    private List<QQ> mQQList;
    View view;
    /**
     * Saved in onCreateView because the adapter's getView inflates rows with it, so no row can be
     * built before onCreateView runs.
     */
    LayoutInflater publicInFlater;
    public static final String EXTRA_FILE_CHOOSER = "";
    /**
     * The only request code onActivityResult accepts; results with any other code are ignored.
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 2;
    public static final int FILE_ALBUM_REQUEST_CODE = 3;
    /**
     * Holds the last command built by the merge button.
     */
    public String ffmpegStr;
    /**
     * URI string of the most recently picked file, set in onActivityResult together with the two
     * name fields below.
     */
    public String sourceFile;
    public String sourceFileNoEx;
    String sourceFileNoDir;
    public String targetFile;
    public String parameterStr;
    public String randomName;
    //variables for actions after user file chooser
    public int currentPosition;
    private Button button1;

    /**
     * Queries the content resolver and reads DISPLAY_NAME from the first row. Any failure returns
     * "unknown_file_name.mp4", because every exception is caught, including one from closing a
     * null cursor.
     */
    public String getFileNameFromUri(String uriString)
    {
        String result="unknown_file_name.mp4";
        try {
            Uri fileUri = Uri.parse(uriString);
            Cursor returnCursor =
                    getActivity().getContentResolver().query(fileUri, null, null, null, null, null);
      /*
       * Get the column index of the display name in the Cursor,
       * move to the first row in the Cursor and get the data.
       */
            if (returnCursor != null && returnCursor.moveToFirst()) {
                // getColumnIndex gives -1 when the column is absent, and the getString call that
                // follows then throws into the catch.
                int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                result=returnCursor.getString(nameIndex);
            }
            returnCursor.close();
        }
        catch (Throwable t)
        {

        }
        return result;
    }

    /**
     * Null or empty input also takes the random fallback.
     */
    public String getFileName(String pathandname) {
        if (pathandname != null && pathandname.length() > 0) {
            // For "/a/b/clip.mp4" this returns "clip". Without a slash, or a dot after it, the
            // result is "video" plus 10 random digits.
            int start = pathandname.lastIndexOf("/");
            int end = pathandname.lastIndexOf(".");
            if ((start != -1) && (end > start)) {
                return pathandname.substring(start + 1, end);
            }
            return "video" + createRandom(true, 10);
        }
        return "video" + createRandom(true, 10);
    }



    /**
     * Cuts at the last dot, so "clip.v2.mp4" gives "clip.v2" and ".mp4" gives "". A name without a
     * dot comes back unchanged, and null or empty input gives "video" plus 10 digits.
     */
    public static String getFileNameNoEx(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length()))) {
                return filename.substring(0, dot);
            }
            else
            {
                return filename;
            }
        }
        return "video" + createRandom(true, 10);
    }

    /**
     * "clip.MP4" gives "MP4" with its case kept, and callers lowercase it. A trailing dot
     * ("clip.") or no dot gives "". Null input is returned as null.
     */
    public static String getExtensionName(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
            return "";
        }
        return filename;
    }

    /**
     * Builds length characters drawn uniformly from the table, then redraws the whole string until
     * at least two are digits. With numberFlag true every character is a digit, so one pass is
     * enough. length must be at least 2 for the loop to end. The mixed table has no 'l' or 'o'.
     */
    public static String createRandom(boolean numberFlag, int length){
        String retStr = "";
        String strTable = numberFlag ? "1234567890" : "1234567890abcdefghijkmnpqrstuvwxyz";
        int len = strTable.length();
        boolean drawAgain = true;
        do {
            retStr = "";
            int count = 0;
            for (int i = 0; i < length; i++) {
                double dblR = Math.random() * len;
                // Math.random() is below 1, so the index stays in 0..len-1; for example 0.95 * 10
                // = 9.5 floors to 9, which is '0' in the digit table.
                int intR = (int)Math.floor(dblR);
                char c = strTable.charAt(intR);
                if (('0' <= c) && (c <= '9')) {
                    count++;
                }
                retStr += strTable.charAt(intR);
            }
            if (count >= 2) {
                drawAgain = false;
            }
        } while (drawAgain);

        return retStr;
    }

    /**
     * Returns true when the path already exists, even as a plain file. Otherwise it creates only
     * the last directory level, since mkdir does not create parents, and returns whether that
     * worked.
     */
    boolean isFolderExists(String strFolder)
    {
        boolean flag = true;

        File file = new File(strFolder);
        if (!file.exists())
        {
            if (file.mkdir())
            {
                flag = true;
            }
            else {
                flag = false;
            }
        }

        return flag;
    }

    /**
     * Replaces the file's content with the string's bytes in the platform default charset; any
     * exception is caught and dropped, so the caller gets no result.
     */
    public void writeFileSdcard(String fileName,String message){
        try{
            FileOutputStream fout = new FileOutputStream(fileName);
            byte [] bytes = message.getBytes();
            fout.write(bytes);
            fout.close();
        }
        catch(Exception e){ }
    }

    /**
     * Returns false for a missing path or a directory. Otherwise it returns true without checking
     * what delete() returned.
     */
    public boolean deleteFile(String fileNamePath){
        File f = new File(fileNamePath);
        // Make sure the file exists and isn't a directory
        if (f.exists() && !f.isDirectory())
            f.delete();
        else
            return false;
        return true;
    }

    /**
     * Puts the string into the fragment's arguments under the key "info".
     */
    static FragmentMerge newInstance(String info) {
        Bundle bundle = new Bundle();
        FragmentMerge fragment = new FragmentMerge();
        bundle.putString("info", info);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Typed list view whose rows come from mAdapter; initUiAndListener also hands it mQQList with
     * the drag listener.
     */
    private SlideAndDragListView<QQ> mListView;

    /**
     * Order matters here: initData and initMenu must create mQQList and mMenuList before
     * initUiAndListener passes them to the list view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        publicInFlater = inflater;
        view = inflater.inflate(R.layout.fragment_merge, null);

        mListView = view.findViewById(R.id.lv_edit);
        initData();
        initMenu();
        initUiAndListener();

        button1 = view.findViewById(R.id.button1);
        button1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // Below Android 11 both storage permissions must be granted or the click stops
                    // with a toast. An exception during the check is swallowed and the merge goes
                    // ahead.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        int access1 = ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        int access2 = ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE);
                        if ((access1 != PackageManager.PERMISSION_GRANTED) || (access2 != PackageManager.PERMISSION_GRANTED)) {
                            Toast.makeText(getActivity(), R.string.message_no_file_access_permissions, Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                } catch (Exception e) {
                }
                // The placeholder row counts in size(), so 3 rows means two chosen files plus the
                // placeholder.
                if (mQQList.size() < 3) {
                    Toast.makeText(getActivity(), "You must add at least two video files to merge.", Toast.LENGTH_LONG).show();
                } else {
                    MainActivity ma = (MainActivity) getActivity();
                    // Called before settingText1 and subFolder are read below.
                    ma.getPreference();

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        // Only direct-path writes below Android 11 need the output folder on disk.
                        isFolderExists(ma.settingText1);
                    }

                    // Clears the activity's flags before a new run starts.
                    ma.isCancelled = false;
                    ma.isDismissed = false;

                    // One token shared by the list file and the output, so the pair match, e.g.
                    // "mergevideo_a1b2c3d4e5.txt" and "mergevideo_a1b2c3d4e5.mp4".
                    String sTemp = createRandom(false, 10);

                    String mergeFile = "mergevideo_" + sTemp + ".txt";
                    // settingText1 is joined without a separator, so it must already end with one.
                    String mergeFileFullPath = ma.settingText1 + "mergevideo_" + sTemp + ".txt";

                    // Takes the output extension from the first row's display name with spaces
                    // removed and lowercased, e.g. "Holiday.MP4" gives "mp4". A failed lookup
                    // yields the default name and so "mp4"; a name without an extension falls back
                    // to "mp3".
                    String ex = getExtensionName(getFileNameFromUri(mQQList.get(0).getContent())).replace(" ", "").toLowerCase();
                    if (ex == null || ex.equals(""))
                        ex = "mp3";
                    String targetFileNoDir = "mergevideo_" + sTemp + "." + ex;
                    String targetFileFullPath = ma.settingText1 + "mergevideo_" + sTemp + "." + ex;

                    // Output URI. Below Android 11 it is a FileProvider URI for the path, which
                    // the provider's configured paths must cover. From Android 11 it is a new
                    // MediaStore Files entry in Downloads or Downloads/subFolder.
                    Uri uriVideoFile = null;
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        File targetFile = new File(targetFileFullPath);
                        uriVideoFile = FileProvider.getUriForFile(getActivity(), "com.brirofen.videoconverter.fileprovider", targetFile);
                    } else {
                        ContentResolver resolver = getActivity().getContentResolver();
                        ContentValues contentValues = new ContentValues();
                        // Set display and location file name.
                        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, targetFileNoDir);
                        String subFolder = ma.subFolder;
                        //save to Downloads/subFolder
                        if (subFolder != null && !"".equals(subFolder)) {
                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/" + subFolder);
                            } else {
                                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/" + subFolder);
                            }
                        }
                        //save to Downloads directory
                        else {
                            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
                        }
                        //Files collection on external storage.
                        Uri external = MediaStore.Files.getContentUri("external");
                        //insert file info into media store or database.
                        try {
                            // If insert throws or returns null, the click ends without a message.
                            uriVideoFile = resolver.insert(external, contentValues);
                        } catch (Exception ep) {
                            return;
                        }
                    }
                    if (uriVideoFile == null) {
                        //Failed to create MediaStore record.
                        return;
                    }

                    String strData = "";
                    for (int iIndex = 0; iIndex < mQQList.size(); iIndex++) {
                        String content = mQQList.get(iIndex).getContent();
                        // The placeholder row is matched by its exact prompt text and skipped.
                        if (content.equals("Tap here to choose a video file on your phone."))
                            continue;

                        // FFmpegKit cannot open a content URI directly, so each one is turned into
                        // a read parameter that FFmpeg can open.
                        String file0 = FFmpegKitConfig.getSafParameterForRead(requireContext(), Uri.parse(mQQList.get(iIndex).getContent()));
                        // The first line gets no leading newline; later lines are each prefixed
                        // with one.
                        if (iIndex == 0) {
                            strData = "file " + file0;
                        }
                        else
                            strData += "\nfile " + file0;
                    }

                    // Creates the list file's URI the same way the output URI was made above,
                    // using the .txt display name.
                    Uri uriFile = null;
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        File targetFile = new File(mergeFileFullPath);
                        uriFile = FileProvider.getUriForFile(getActivity(), "com.brirofen.videoconverter.fileprovider", targetFile);
                    } else {
                        ContentResolver resolver = getActivity().getContentResolver();
                        ContentValues contentValues = new ContentValues();
                        // Set display and location file name.
                        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, mergeFile);
                        String subFolder = ma.subFolder;
                        //save to Downloads/subFolder
                        if (subFolder != null && !"".equals(subFolder)) {
                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/" + subFolder);
                            } else {
                                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/" + subFolder);
                            }
                        }
                        //save to Downloads directory
                        else {
                            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
                        }
                        //Files collection on external storage.
                        Uri external = MediaStore.Files.getContentUri("external");
                        //insert file info into media store or database.
                        try {
                            uriFile = resolver.insert(external, contentValues);
                        } catch (Exception ep) {
                            return;
                        }
                    }
                    if (uriFile == null) {
                        //Failed to create MediaStore record.
                        return;
                    }
                        //write the concat list file
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                            // Below Android 11 the list is written by path. From Android 11 it is
                            // written through the MediaStore URI, and I/O failures are rethrown as
                            // RuntimeException.
                            writeFileSdcard(mergeFileFullPath, strData);
                        } else if (uriFile != null) {
                            ContentResolver resolver = getActivity().getContentResolver();
                            try {
                                OutputStream out = resolver.openOutputStream(uriFile);
                                out.write(strData.getBytes());
                                out.flush();
                                if (out != null) {
                                    out.close();
                                }
                            } catch (FileNotFoundException e) {
                                throw new RuntimeException(e);
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                        }

                        // Records the output path on the activity.
                        ma.targetFile = targetFileFullPath;
                        // "-safe 0" lets the concat demuxer accept any path in the list, "-f
                        // concat" reads the list file, and "-c copy" copies streams without
                        // re-encoding, which is why the inputs need matching formats.
                        ffmpegStr = "-safe 0 -f concat -i " + FFmpegKitConfig.getSafParameterForRead(requireContext(), uriFile) + " -c copy " + FFmpegKitConfig.getSafParameterForWrite(requireContext(), uriVideoFile);

                        // Splitting on single spaces makes each word one argument, so a space
                        // inside any parameter would break it into two.
                        ma.execFFmpegBinary(ffmpegStr.split(" "));
                        Toast.makeText(getActivity(), "Check output files at folder " + ma.settingText1 + ".", Toast.LENGTH_LONG).show();
                }
            }
        });

        return view;
    }

    /**
     * Reads mQQList on each call, so the list and notifyDataSetChanged must stay in step; recycled
     * rows keep their views in a CustomViewHolder tag.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CustomViewHolder holder;
            if (convertView == null) {
                holder = new CustomViewHolder();

                // Inflated with the inflater saved in onCreateView.
                convertView = publicInFlater.inflate(R.layout.item_qq, null);
                holder.imgLogo = convertView.findViewById(R.id.img_item_qq);
                holder.txtName = convertView.findViewById(R.id.txt_item_qq_title);
                holder.txtContent = convertView.findViewById(R.id.txt_item_qq_content);
                convertView.setTag(holder);
            } else {
                holder = (CustomViewHolder) convertView.getTag();
            }

            QQ qq = (QQ) getItem(position);
            holder.imgLogo.setImageResource(qq.getDrawableRes());
            holder.txtContent.setText(qq.getContent());
            holder.txtName.setText(qq.getName());

            return convertView;
        }

        @Override
        public int getViewTypeCount() {
            // Must cover both values that getItemViewType returns, 0 and 1.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Rows whose isQun() is true get type 1 and all others type 0; onMenuItemClick picks
            // its handler by this type.
            if (mQQList.get(position).isQun()) {
                return 1;
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return mQQList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so a row's id changes when rows are reordered or removed.
            return position;
        }

        @Override
        public int getCount() {
            return mQQList.size();
        }

        class CustomViewHolder {
            public ImageView imgLogo;
            public TextView txtName, txtContent;
        }
    };

    public boolean checkSameFormats() {
        // Formats are only compared once two real files plus the placeholder are present.
        // Extensions come from the display names, since a content URI need not end in one.
        if (mQQList.size() > 2)
            for (int i = 0; i < mQQList.size() - 1; i++) {
            String ex1 = getExtensionName(mQQList.get(i).getName()).replace(" ", "").toLowerCase();
            String ex2 = getExtensionName(mQQList.get(i + 1).getName()).replace(" ", "").toLowerCase();
            // "".endsWith(x) is true only for an empty x, so a pair is compared only when both
            // extensions are non-empty. The placeholder name has no dot, gives "", and is
            // skipped.
            if (ex1 != null && !"".endsWith(ex1) && ex1.indexOf("heretochoose") == -1 && ex2 != null && !"".endsWith(ex2) && ex2.indexOf("heretochoose") == -1) {
                // The first differing neighbour pair fails the check, e.g. "a.mp4" next to "b.MOV"
                // compares "mp4" with "mov" and returns false; only neighbouring rows are
                // compared.
                if (!ex1.equals(ex2)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Ignores cancelled results, other request codes and a detached fragment; currentPosition, set
     * in onListItemClick, tells which row the result belongs to.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        if ((resultCode != Activity.RESULT_OK) || (requestCode != FILE_CHOOSER_REQUEST_CODE) || (getActivity() == null))
            return;
        String SelectedVideoFile = result.getData().toString();
        if (SelectedVideoFile == null || SelectedVideoFile.equals(""))
            return;
        try {
            sourceFile = SelectedVideoFile;
            // The base name is taken from the display name, not from the URI string.
            sourceFileNoEx = getFileNameNoEx(getFileNameFromUri(SelectedVideoFile));
            sourceFileNoDir = getFileNameFromUri(sourceFile);

            // Read before the row is overwritten so the code can tell below whether the
            // placeholder was the row filled.
            String oldName = mQQList.get(currentPosition).getName();
            mQQList.get(currentPosition).setName(sourceFileNoDir);
            mQQList.get(currentPosition).setContent(sourceFile);
            mQQList.get(currentPosition).setdrawableRes(R.drawable.ic_theaters_black_24dp);

            // Filling the placeholder appends a fresh one, so a free row is always left to tap;
            // refilling a chosen row only replaces it.
            if (oldName.equals("No File Chosen")) {
                mQQList.add(new QQ("No File Chosen", "Tap here to choose a video file on your phone.", "12:30", R.drawable.ic_note_add_black_24dp));
            }
            // Both the library's list and the adapter are refreshed.
            mListView.updateDataList(mQQList);
            mAdapter.notifyDataSetChanged();
            // A format mismatch only shows a warning; the chosen file stays in the list.
            if (checkSameFormats() == false)
                Toast.makeText(getActivity(), "All source files must have the same video format. Please check your files selected.", Toast.LENGTH_LONG).show();
        }
        catch (Exception e) { }
    }

    /**
     * Starts with a single placeholder row. Its name and content strings are matched literally in
     * onActivityResult, onItemDelete and the merge loop, so changing one means changing them all.
     */
    public void initData() {
        mQQList = new ArrayList<>();
        mQQList.add(new QQ("No File Chosen", "Tap here to choose a video file on your phone.", "12:30", R.drawable.ic_note_add_black_24dp));
    }

    /**
     * The first menu gets one red DELETE button with direction -1, and the second is built with no
     * items.
     */
    public void initMenu() {
        mMenuList = new ArrayList<>(2);
        Menu menu1 = new Menu(false, true, 0);
        menu1.addItem(new MenuItem.Builder().setWidth((int) getResources().getDimension(R.dimen.slv_item_bg_btn2_width))
                .setBackground(new ColorDrawable(Color.RED))
                .setText("DELETE")
                .setDirection(-1)
                .setTextColor(Color.WHITE)
                .setTextSize(10)
                .build());

        Menu menu2 = new Menu(true, false, 1);

        mMenuList.add(menu1);
        mMenuList.add(menu2);
    }

    /**
     * Registers this fragment for every list callback and draws one-pixel gray dividers; mMenuList
     * and mQQList must already exist.
     */
    public void initUiAndListener() {
        mListView.setMenu(mMenuList);
        mListView.setAdapter(mAdapter);
        mListView.setOnListItemLongClickListener(this);
        mListView.setOnDragListener(this, mQQList);
        mListView.setOnListItemClickListener(this);
        mListView.setOnSlideListener(this);
        mListView.setOnMenuItemClickListener(this);
        mListView.setOnItemDeleteListener(this);

        mListView.setDivider(new ColorDrawable(Color.GRAY));
        mListView.setDividerHeight(1);
    }

    /**
     * Remembers the tapped row for onActivityResult, then opens the content picker for any MIME
     * type with read permission granted.
     */
    @Override
    public void onListItemClick(View v, int position) {
        currentPosition=position;
        if (getContext() != null) {
            Intent chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
            chooseFile.setType("*/*");
            chooseFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(chooseFile, FILE_CHOOSER_REQUEST_CODE);
        }
    }

    @Override
    public void onListItemLongClick(View view, int position) {
    }

    @Override
    public void onDragViewStart(int position) {
    }

    @Override
    public void onDragViewDown(int position) {
    }

    @Override
    public void onDragViewMoving(int position) {
    }

    @Override
    public void onSlideOpen(View view, View parentView, int position, int direction) {
    }

    @Override
    public void onSlideClose(View view, View parentView, int position, int direction) {
    }

    /**
     * Sends the button press to the handler for the row's view type and returns that handler's
     * code to the list library. For example, a type 0 row with direction -1 and button 0 returns
     * 2.
     */
    @Override
    public int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction) {
        switch (mAdapter.getItemViewType(itemPosition)) {
            case 0:
                return clickMenuBtn0(buttonPosition, direction);
            case 1:
                return clickMenuBtn1(buttonPosition, direction);
            default:
                return 0;
        }
    }

    /**
     * The placeholder row cannot be deleted. Removal uses the position minus the list's header
     * count.
     */
    @Override
    public void onItemDelete(View view, int position) {
        if (!mQQList.get(position).getName().equals("No File Chosen"))
        {
            mQQList.remove(position - mListView.getHeaderViewsCount());
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Direction -1 maps button 0 to 2 and button 2 to 1; direction 1 maps button 0 to 1. Every
     * other combination gives 0.
     */
    private int clickMenuBtn0(int buttonPosition, int direction) {
        switch (direction) {
            case -1:
                switch (buttonPosition) {
                    case 0:
                        return 2;
                    case 2:
                        return 1;
                    default:
                        return 0;
                }
            case 1:
                switch (buttonPosition) {
                    case 0:
                        return 1;
                    default:
                        return 0;
                }
            default:
                return 0;
        }
    }

    /**
     * Same as clickMenuBtn0 except that on direction -1 it is button 1, not button 2, that maps to
     * 1.
     */
    private int clickMenuBtn1(int buttonPosition, int direction) {
        switch (direction) {
            case -1:
                switch (buttonPosition) {
                    case 0:
                        return 2;
                    case 1:
                        return 1;
                    default:
                        return 0;
                }
            case 1:
                switch (buttonPosition) {
                    case 0:
                        return 1;
                    default:
                        return 0;
                }
            default:
                return 0;
        }
    }
}

/*
 * Hosts the three tools in one container and runs their ffmpeg jobs. The tab buttons swap Merge,
 * Crop or Cut into R.id.container. Each job passed to execFFmpegBinary is counted in currentQueue
 * on the UI thread: the first job of a batch opens a progress dialog, and the last one to end
 * closes it and shows one toast for the whole batch. The dialog's Cancel button and any other way
 * of closing it set isCancelled and isDismissed, which steer later jobs and that toast.
 */
package com.brirofen.videoconverter;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback;
import com.arthenica.ffmpegkit.ReturnCode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends FragmentActivity {
    // The output folder, Download/<subFolder>/ of the external storage, ending in '/'.
    public String settingText1;
    public String subFolder;
    public String targetFile;
    public boolean isCancelled = false;
    /**
     * While true, a new batch opens no progress dialog.
     */
    public boolean isDismissed = false;
    // The ffmpeg jobs that have not ended yet.
    public int currentQueue = 0;
    /**
     * Holds a failing, not cancelled, code from the running batch; a later failure overwrites an
     * earlier one, and the field is cleared once the batch's last job ends.
     */
    private ReturnCode failedCode;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.tab_merge).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showTool(FragmentMerge.newInstance("Merge"));
            }
        });
        findViewById(R.id.tab_crop).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showTool(FragmentCrop.newInstance("Crop"));
            }
        });
        findViewById(R.id.tab_cut).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showTool(FragmentCut.newInstance("Cut"));
            }
        });
        // A recreated activity gets its shown tool back from the fragment manager, so only a first
        // start adds Merge.
        if (savedInstanceState == null) showTool(FragmentMerge.newInstance("Merge"));
    }

    private void showTool(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    public void getPreference() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        subFolder = preferences.getString("subFolder", "Video");
        settingText1 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + subFolder + "/";
    }

    // The output's base name: the name with the time to the second after it.
    public String createFileName(String name) {
        // Locale.US keeps the digits ASCII under any device language: "cut" becomes "cut_", eight
        // date digits, "_" and six time digits.
        return name + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    /**
     * Runs one ffmpeg command in the background. Crop and Cut call this from their AsyncTask
     * thread, so the queue and the dialog are handled on the UI thread.
     */
    public void execFFmpegBinary(final String[] command) {
        runOnUiThread(new Runnable() {
            public void run() {
                // A cancelled run starts none of the jobs that its sources still send.
                if (isCancelled) return;
                // Post-increment: only the job that finds the queue at zero, the first of a batch,
                // opens the dialog.
                if (currentQueue++ == 0 && !isDismissed) showProgress();
                FFmpegKit.executeWithArgumentsAsync(command, new FFmpegSessionCompleteCallback() {
                    public void apply(final FFmpegSession session) {
                        // The callback comes on a background thread, so the count, the dialog and
                        // the toast are handled back on the UI thread.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                jobEnded(session.getReturnCode());
                            }
                        });
                    }
                });
            }
        });
    }

    private void showProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Converting, please wait...");
        // Cancel sets isCancelled before it stops the sessions, so their ends report a cancelled
        // batch and any requests still posted are dropped.
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                isCancelled = true;
                FFmpegKit.cancel();
            }
        });
        // Closing the dialog any other way only hides it; the jobs go on.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                isDismissed = true;
            }
        });
        progressDialog.show();
    }

    private void jobEnded(ReturnCode returnCode) {
        currentQueue--;
        // For example, jobs ending with 0 and 1 leave failedCode at 1, and a cancelled job is not
        // counted as a failure.
        if (!ReturnCode.isSuccess(returnCode) && !ReturnCode.isCancel(returnCode)) failedCode = returnCode;
        if (currentQueue > 0) return;

        if (progressDialog != null) progressDialog.dismiss();
        String message;
        // A cancel outranks a failure, and a failure outranks success.
        if (isCancelled) message = "Conversion cancelled.";
        else if (failedCode != null) message = "Conversion failed, ffmpeg returned " + failedCode.getValue() + ".";
        else message = "Conversion done.";
        failedCode = null;
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}

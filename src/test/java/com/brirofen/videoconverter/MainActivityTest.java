/*
 * Checks the activity shell: Merge is the first tool shown, the tab buttons swap tools, and the
 * progress dialog's Cancel ends a running job.
 */
package com.brirofen.videoconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {
    @Test
    public void opensOnMergeAndTheButtonsSwitchTheTool() throws Exception {
        assertShows("MainActivity", "row 0: No File Chosen", "button1: Merge");
        act("tap tab_crop");
        // The Crop tool replaces Merge, so no row is left on screen.
        assertFalse(assertShows("button3: Crop", "editText3: [Width]").contains("row 0"));
        act("tap tab_cut");
        assertShows("button3: Cut", "videoView1");
        act("tap tab_merge");
        assertShows("row 0: No File Chosen", "button1: Merge");
    }

    @Test
    public void progressDialogShowsWhileJobsRunAndCancelStopsThem() throws Exception {
        // A 120 s 640x480 clip, slow enough to cancel while its job runs; the cancelled run leaves
        // an empty output file and the cancelled toast.
        String clip = clip("long.mp4", null, 120).getPath();
        act("tap tab_cut", "tap button1", "pick " + clip, "tap button3");
        assertShows("dialog: Converting, please wait...", "dialog: [Cancel]");
        act("tap Cancel", "wait");
        assertShows("toast: Conversion cancelled.");
        assertEquals(1, outputs(".mp4").length);
        assertEquals(0, outputs(".mp4")[0].length());
    }
}

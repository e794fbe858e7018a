/*
 * Checks the Merge tab's list of rows, which ends in a "No File Chosen" placeholder. It covers
 * filling rows, deleting one, dragging rows before a merge, and the tool's rules on file count and
 * extensions.
 */
package com.brirofen.videoconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentMergeTest extends AppTest {
    /**
     * Deleting row 0 moves blue up, and the placeholder follows it.
     */
    @Test
    public void choosingFilesFillsRowsAndDeleteRemovesOne() throws Exception {
        String red = clip("red.mp4", "red", 1).getPath();
        String blue = clip("blue.mp4", "blue", 1).getPath();
        act("row 0", "pick " + red, "row 1", "pick " + blue);
        assertShows("row 0: red.mp4", "row 1: blue.mp4", "row 2: No File Chosen");
        act("menu 0 DELETE");
        assertShows("row 0: blue.mp4", "row 1: No File Chosen");
    }

    /**
     * red lasts 1 s and blue 2 s; with blue dragged first, the merge should last 3 s and open on a
     * blue frame, which firstColor reports as 0,0,1.
     */
    @Test
    public void mergeJoinsTheFilesInTheDraggedOrder() throws Exception {
        String red = clip("red.mp4", "red", 1).getPath();
        String blue = clip("blue.mp4", "blue", 2).getPath();
        act("row 0", "pick " + red, "row 1", "pick " + blue, "hold 1", "row 0");
        assertShows("row 0: blue.mp4", "row 1: red.mp4");
        act("tap button1", "wait");
        assertShows("toast: Conversion done.");
        assertEquals(1, outputs(".mp4").length);
        assertEquals(3.0, Double.parseDouble(probe(outputs(".mp4")[0], "format=duration")), 0.15);
        assertEquals("0,0,1", firstColor(outputs(".mp4")[0]));
    }

    @Test
    public void mergeRulesOnRowsAndInputs() throws Exception {
        String red = clip("red.mp4", "red", 1).getPath();
        String other = clip("other.mkv", "green", 1).getPath();
        // fewer than two files
        act("row 0", "pick " + red, "tap button1");
        assertShows("toast: You must add at least two video files to merge.");
        // the placeholder row stays
        act("menu 1 DELETE");
        assertShows("row 1: No File Chosen");
        // a filled row is replaced, with no new placeholder; unlike extensions are warned about
        act("row 1", "pick " + red, "row 0", "pick " + other);
        // Row 1 took red and a new placeholder appeared as row 2; replacing row 0's red with
        // other.mkv added none, hence no row 3, and .mkv beside .mp4 raises the warning.
        String screen = assertShows("row 0: other.mkv", "row 1: red.mp4", "row 2: No File Chosen",
                "toast: All source files must have the same video format.");
        assertFalse(screen.contains("row 3"));
        // two files with no extension are alike, whatever their content URIs end in
        folder.newFile("one");
        folder.newFile("two");
        act("row 0", "pick " + folder.getRoot() + "/one", "row 1", "pick " + folder.getRoot() + "/two");
        assertFalse(assertShows("row 0: one", "row 1: two").contains("same video format"));
    }
}

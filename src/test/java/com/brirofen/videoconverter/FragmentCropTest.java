/*
 * Drives the Crop tab through the test phone. It covers choosing files and a folder and reordering
 * them on the Change Order screen. It also covers clearing the choice, cropping each chosen file
 * to the typed size, and the checks the tool makes before it runs.
 */
package com.brirofen.videoconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brirofen.videoconverter.phone.PhoneStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FragmentCropTest extends AppTest {
    /**
     * Picking red again adds nothing, and the folder pick adds only its video, not notes.txt, so
     * the count goes 2, 2, 3.
     */
    @Test
    public void filesAndFolderPicksAddTheirMediaOnce() throws Exception {
        String red = clip("red.mp4", "red", 1).getPath();
        String green = clip("green.mp4", "green", 1).getPath();
        File media = folder.newFolder("media");
        clip("media/blue.mp4", "blue", 1);
        new File(media, "notes.txt").createNewFile();
        act("tap tab_crop", "tap button1", "pick " + red + " " + green);
        assertShows("textView1: Source Files: 2 video/audio files", "button2: Change Order\n");
        act("tap button1", "pick " + red);
        assertShows("textView1: Source Files: 2 video/audio files");
        act("tap button4", "pick " + media);
        assertShows("textView1: Source Files: 3 video/audio files");
    }

    /**
     * hold 1 picks up the second row and the tap on row 0 drops it first; going back hands that
     * order to the fragment, and reopening the screen shows it.
     */
    @Test
    public void changeOrderHandsBackTheDraggedOrder() throws Exception {
        String red = clip("red.mp4", "red", 1).getPath();
        String blue = clip("blue.mp4", "blue", 1).getPath();
        act("tap tab_crop", "tap button1", "pick " + red + " " + blue, "tap button2");
        assertShows("ItemDragActivity", "row 0: " + document(red) + "\nrow 1: " + document(blue));
        act("hold 1", "row 0", "back", "tap button2");
        assertShows("ItemDragActivity", "row 0: " + document(blue) + "\nrow 1: " + document(red));
    }

    /**
     * The text that a row of the order screen shows for a picked file, as the test phone's storage
     * names that file.
     */
    private static String document(String path) {
        return PhoneStorage.document(new File(path)).toString();
    }

    /**
     * After Clear the crop button refuses to run, just as when no file was ever chosen.
     */
    @Test
    public void clearEmptiesTheSelection() throws Exception {
        String red = clip("red.mp4", "red", 1).getPath();
        act("tap tab_crop", "tap button1", "pick " + red, "tap button5");
        assertShows("textView1: Source File: No file chosen.", "button2: Change Order (disabled)", "button5: Clear (disabled)");
        act("tap button3");
        assertShows("toast: Please select a source video or audio file.");
    }

    /**
     * Both 64x48 sources are cropped separately, and each gives one 32x24 output.
     */
    @Test
    public void cropGivesOneOutputASourceOfTheTypedSize() throws Exception {
        String red = clip("red.mp4", "red", 1).getPath();
        String blue = clip("blue.mp4", "blue", 1).getPath();
        act("tap tab_crop", "tap button1", "pick " + red + " " + blue,
                "type editText3 32", "type editText4 24", "type editText1 8", "tap button3", "wait");
        assertShows("toast: Conversion done.");
        assertEquals(2, outputs(".mp4").length);
        for (File output : outputs(".mp4")) assertEquals("32,24", probe(output, "stream=width,height"));
    }

    /**
     * The checks come in this order: source, then width, then height. "type editText4" with no
     * text empties the height field, and no output is written.
     */
    @Test
    public void cropNeedsSourceWidthAndHeight() throws Exception {
        String red = clip("red.mp4", "red", 1).getPath();
        act("tap tab_crop", "tap button3");
        assertShows("toast: Please select a source video or audio file.");
        act("tap button1", "pick " + red, "type editText4 24", "tap button3", "wait");
        assertShows("toast: Output video width can't be empty.");
        act("type editText3 32", "type editText4", "tap button3", "wait");
        assertShows("toast: Output video height can't be empty.");
        assertTrue(outputs(".mp4").length == 0);
    }
}

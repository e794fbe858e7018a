/*
 * Checks the Cut tab: its source check, the preview getting the picked file's content uri, and a
 * cut of the typed length. It also checks that a file added to a fragment with no view yet is
 * kept.
 */
package com.brirofen.videoconverter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentCutTest extends AppTest {
    @Test
    public void cutKeepsTheTypedDurationFromTheTypedStart() throws Exception {
        String blue = clip("blue.mp4", "blue", 2).getPath();
        act("tap tab_cut", "tap button3");
        assertShows("toast: Please select a source video or audio file.");
        act("tap button1", "pick " + blue);
        assertShows("videoView1: content://", "%2Fblue.mp4");
        // From a 2 s clip, a start of 0.5 s and a length of 1 s should give about 1 s, within 0.15
        // s.
        act("type editText1 00:00:00.5", "type editText2 1", "tap button3", "wait");
        assertShows("toast: Conversion done.");
        assertEquals(1, outputs(".mp4").length);
        assertEquals(1.0, Double.parseDouble(probe(outputs(".mp4")[0], "format=duration")), 0.15);
    }

    @Test
    public void aFileAddedBeforeTheViewExistsIsKept() {
        FragmentCut fragment = new FragmentCut();
        fragment.addStringtoArrary("content://media/external/video/media/1");
        assertEquals(1, fragment.imagesUri.size());
    }
}

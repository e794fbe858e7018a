package com.brirofen.videoconverter;

import static org.junit.Assert.assertTrue;

import com.brirofen.videoconverter.phone.PhoneUser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Starts the app as the start command does, on a fresh storage folder, with clips made by ffmpeg. */
public abstract class AppTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected final PhoneUser user = new PhoneUser();
    protected File storage;

    @Before
    public void startApp() throws Exception {
        storage = folder.newFolder("storage");
        user.start(storage);
    }

    protected void act(String... lines) throws Exception {
        for (String line : lines) user.act(line);
    }

    // Asserts that the screen shows each text; the screen's toasts count once.
    protected String assertShows(String... texts) {
        String screen = user.screen();
        for (String text : texts) assertTrue("screen lacks \"" + text + "\":\n" + screen, screen.contains(text));
        return screen;
    }

    // A small clip of one colour, or a long black one, slow to convert, when color is null.
    protected File clip(String name, String color, int seconds) throws Exception {
        File file = new File(folder.getRoot(), name);
        String source = color == null ? "nullsrc=size=640x480:rate=25" : "color=c=" + color + ":size=64x48:rate=10";
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", source + ":duration=" + seconds, "-c:v", "mpeg4", file.getPath());
        return file;
    }

    protected File[] outputs(String extension) {
        File[] files = new File(storage, "Download/Video").listFiles((dir, name) -> name.endsWith(extension));
        if (files == null) return new File[0];
        Arrays.sort(files);
        return files;
    }

    // ffprobe's values of the given entries, e.g. "stream=width,height", comma-separated.
    protected static String probe(File file, String entries) throws Exception {
        return run("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0", file.getPath()).trim();
    }

    // The colour of the first frame as "r,g,b", averaged to one pixel.
    protected static String firstColor(File file) throws Exception {
        Process process = new ProcessBuilder("ffmpeg", "-v", "error", "-i", file.getPath(), "-frames:v", "1", "-vf", "scale=1:1",
                "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        byte[] pixel = process.getInputStream().readAllBytes();
        process.waitFor();
        return (pixel[0] & 255) / 128 + "," + (pixel[1] & 255) / 128 + "," + (pixel[2] & 255) / 128;
    }

    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) throw new IllegalStateException(String.join(" ", command) + ": " + out);
        return out;
    }
}

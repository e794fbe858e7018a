// Stand-in for FFmpegKit's FFmpegKit: runs each command through Debian's ffmpeg on a thread of its
// own and calls back when it ends; cancel() stops every run not yet ended.
package com.arthenica.ffmpegkit;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FFmpegKit {
    private static final List<FFmpegSession> running = new CopyOnWriteArrayList<>();

    public static FFmpegSession executeWithArgumentsAsync(String[] arguments, final FFmpegSessionCompleteCallback completeCallback) {
        final FFmpegSession session = new FFmpegSession(arguments);
        running.add(session);
        new Thread(new Runnable() {
            public void run() {
                session.run();
                running.remove(session);
                completeCallback.apply(session);
            }
        }).start();
        return session;
    }

    public static void cancel() {
        for (FFmpegSession session : running) session.cancel();
    }
}

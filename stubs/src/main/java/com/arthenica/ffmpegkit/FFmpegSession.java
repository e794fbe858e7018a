// Stand-in for FFmpegKit's FFmpegSession: one run of Debian's ffmpeg program with the given
// arguments, standard input closed. A cancelled run ends with ReturnCode.CANCEL.
package com.arthenica.ffmpegkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpegSession {
    private final String[] arguments;
    private Process process;
    private boolean cancelled;
    private ReturnCode returnCode;

    FFmpegSession(String[] arguments) {
        this.arguments = arguments;
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }

    void run() {
        int code;
        try {
            List<String> command = new ArrayList<>();
            command.add("ffmpeg");
            command.addAll(Arrays.asList(arguments));
            synchronized (this) {
                if (cancelled) throw new InterruptedException();
                process = new ProcessBuilder(command)
                        .redirectInput(new File("/dev/null"))
                        .redirectErrorStream(true)
                        .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                        .start();
            }
            code = process.waitFor();
        } catch (Exception e) {
            code = 1;
        }
        synchronized (this) {
            if (cancelled) code = ReturnCode.CANCEL;
        }
        // In this stub, outputs reach their uris only after a successful run; FFmpegKit instead
        // writes through the uri's descriptor while ffmpeg runs.
        if (code == ReturnCode.SUCCESS) code = FFmpegKitConfig.writeBack(arguments);
        returnCode = new ReturnCode(code);
    }

    synchronized void cancel() {
        cancelled = true;
        if (process != null) process.destroy();
    }
}

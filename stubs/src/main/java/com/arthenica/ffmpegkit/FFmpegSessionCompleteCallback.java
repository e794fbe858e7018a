// Stand-in for FFmpegKit's FFmpegSessionCompleteCallback: called on a background thread when a
// run ends.
package com.arthenica.ffmpegkit;

public interface FFmpegSessionCompleteCallback {
    void apply(FFmpegSession session);
}

// Stand-in for the vivo ad SDK's MediaListener (not served): a plain stand-in interface for video ad playback events.
package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface MediaListener {
    void onVideoStart();

    void onVideoPause();

    void onVideoPlay();

    void onVideoError(VivoAdError vivoAdError);

    void onVideoCompletion();

    void onVideoCached();
}

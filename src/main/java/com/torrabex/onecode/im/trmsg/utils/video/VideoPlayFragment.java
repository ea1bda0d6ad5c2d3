/*
 * Creates its whole view in code rather than from a layout: a black frame holding a full-width
 * VideoView centred vertically. Playback setup happens once, in onCreateView, from the three
 * fields.
 */
package com.torrabex.onecode.im.trmsg.utils.video;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

/**
 * 播放本地视频：从position(毫秒)处开始，autoPlay为1时立即播放，带播放控制条
 */
public class VideoPlayFragment extends Fragment {
    private String videoPath;
    private int position;
    private int autoPlay;

    /**
     * Leaves videoPath null, so the view is only the black frame. This is the constructor the
     * framework calls when it re-creates the fragment.
     */
    public VideoPlayFragment() {
    }

    public VideoPlayFragment(String videoPath, int position, int autoPlay) {
        this.videoPath = videoPath;
        this.position = position;
        this.autoPlay = autoPlay;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.BLACK);
        VideoView videoView = new VideoView(inflater.getContext());
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (videoPath != null) {
            videoView.setMediaController(new MediaController(inflater.getContext()));
            videoView.setVideoPath(videoPath);
            // Seeking before start means playback, whether automatic or from the controller,
            // begins at position. With autoPlay other than 1, the video waits there.
            videoView.seekTo(position);
            if (autoPlay == 1) {
                videoView.start();
            }
        }
        return root;
    }
}

/*
 * Plays the video whose path comes in the "filePath" extra by placing a VideoPlayFragment in the
 * fragment container.
 */
package com.torrabex.onecode.im.trmsg.ui;

import android.os.Bundle;

import com.torrabex.onecode.R;
import com.torrabex.onecode.basic.BasicActivity;
import com.torrabex.onecode.im.trmsg.utils.video.VideoPlayFragment;

public class VideoPlayActivity extends BasicActivity {
    private VideoPlayFragment videoPlayFragment;
    private String videoPath;

    @Override
    protected void initView() {

        // initEvents builds the fragment from this value, so it must be read before initEvents
        // runs.
        videoPath = getIntent().getStringExtra("filePath");

    }


    @Override
    protected void initEvents() {
        // The new fragment replaces any fragment already in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                videoPlayFragment = new VideoPlayFragment(videoPath, 0, 1)).commit();
        Bundle bundle = new Bundle();
        videoPlayFragment.setArguments(bundle);
        
    }

    @Override
    protected void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_play;
    }

}

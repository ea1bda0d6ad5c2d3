/*
 * Routes audio to the loudspeaker or the earpiece and points the activity's hardware volume keys
 * at the matching stream.
 */
package com.torrabex.onecode.im.trmsg.utils.audio;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

/**
 * 语音播放的声音通道：扬声器或听筒
 */
public class AudioUtils {

    public static void setSpeakerphoneOn(Activity activity, boolean on) {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Off selects communication mode, so with the speaker off, sound goes to the earpiece.
        audioManager.setMode(on ? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(on);
        activity.setVolumeControlStream(on ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL);
    }
}

/*
 * A hold-to-talk button that drives a MediaRecorder from touch events. ACTION_DOWN starts an AMR
 * file in audioDir, ACTION_MOVE tracks whether the finger is far enough above the button to
 * cancel, and ACTION_UP or ACTION_CANCEL stops the recording. The recording flag links these
 * phases, so after a failed start the finish only resets the label. A kept recording of at least
 * one second goes to the listener with its length; otherwise the file is deleted. setAudioDir must
 * be called before the first press.
 */
package com.torrabex.onecode.im.trmsg.utils.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import com.blankj.utilcode.util.ToastUtils;
import com.torrabex.onecode.R;

import java.io.File;
import java.io.IOException;

/**
 * 按住说话按钮：按下开始录音，松开结束并回调录音文件和时长；上滑后松开取消发送
 */
public class AudioRecorderButton extends AppCompatButton {
    /**
     * Measured in dp and converted with the screen density. For example, at density 3 the finger
     * must be more than 150 px above the button's top.
     */
    private static final int DISTANCE_Y_CANCEL_DP = 50;
    private static final float MIN_SECONDS = 1f;

    public interface AudioRecorderFinishListener {
        void onFinish(float seconds, String filePath);
    }

    private AudioRecorderFinishListener finishListener;
    private String audioDir;
    /**
     * Non-null only between a successful start and the matching finish.
     */
    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private boolean recording;
    /**
     * Reset on each successful start, so a cancel gesture does not carry over to the next
     * recording.
     */
    private boolean wantCancel;

    public AudioRecorderButton(Context context) {
        this(context, null);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.audio_hold_to_talk);
    }

    public void setAudioFinishRecorderListener(AudioRecorderFinishListener listener) {
        finishListener = listener;
    }

    // 录音文件保存的目录
    public void setAudioDir(String dir) {
        audioDir = dir;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startRecord();
                break;
            case MotionEvent.ACTION_MOVE:
                if (recording) {
                    // getY is relative to the button's top, so only positions above the button
                    // give a negative value.
                    wantCancel = event.getY() < -DISTANCE_Y_CANCEL_DP * getResources().getDisplayMetrics().density;
                    setText(wantCancel ? R.string.audio_want_cancel : R.string.audio_release_to_end);
                }
                break;
            case MotionEvent.ACTION_UP:
                finishRecord(wantCancel);
                break;
            case MotionEvent.ACTION_CANCEL:
                finishRecord(true);
                break;
        }
        // Consuming every event keeps MOVE and UP coming to this view after DOWN.
        return true;
    }

    private void startRecord() {
        // With audioDir unset, new File(null) throws NullPointerException.
        File dir = new File(audioDir);
        // The result is ignored. If the directory cannot be made, prepare throws IOException,
        // which the catch below handles.
        dir.mkdirs();
        filePath = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            // MediaRecorder requires this order: source, format, encoder, file, prepare, start.
            // Any other order throws IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // 没有录音权限或麦克风被占用
            recorder.release();
            recorder = null;
            ToastUtils.showShort(R.string.audio_record_error);
            return;
        }
        // Set only after start succeeds, so finishRecord never sees a recorder that never started.
        startTime = System.currentTimeMillis();
        recording = true;
        wantCancel = false;
        setText(R.string.audio_release_to_end);
    }

    private void finishRecord(boolean cancel) {
        setText(R.string.audio_hold_to_talk);
        if (!recording) {
            return;
        }
        recording = false;
        // Measured before stop. For example, a 0.8-second press gives 0.8 and is rejected below as
        // too short.
        float seconds = (System.currentTimeMillis() - startTime) / 1000f;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // 录音时间过短时stop会失败
            cancel = true;
        }
        recorder.release();
        recorder = null;
        // The too-short toast is skipped when the recording is already cancelled or stop failed,
        // so those cases end silently.
        if (!cancel && seconds < MIN_SECONDS) {
            ToastUtils.showShort(R.string.audio_too_short);
            cancel = true;
        }
        if (cancel) {
            // The delete result is ignored; the file may be empty or may not exist.
            new File(filePath).delete();
        } else if (finishListener != null) {
            finishListener.onFinish(seconds, filePath);
        }
    }
}

/*
 * Holds one lazily built, process-wide list of emoji entries, each pairing a display name with its
 * drawable resource. The constructor zips the two static arrays by index. getInstance is
 * synchronized, so concurrent first calls still create a single instance.
 */
package com.torrabex.onecode.im.trmsg.utils.gif;

import com.torrabex.onecode.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情管理：表情名和表情图片。消息中的表情写作 [EM]表情名[/EM]
 */
public class FaceManager {
    private static FaceManager instance;

    /**
     * Position in this array must match EMOJI_FILES: the name at index i is shown with the
     * drawable at index i. Both arrays hold 27 entries.
     */
    private static final String[] EMOJI_NAMES = {"微笑", "撇嘴", "色", "发呆", "得意", "流泪", "害羞", "闭嘴", "睡",
            "大哭", "尴尬", "发怒", "调皮", "呲牙", "惊讶", "难过", "酷", "冷汗", "抓狂", "吐", "偷笑", "可爱", "白眼",
            "傲慢", "饥饿", "困", "惊恐"};

    private static final int[] EMOJI_FILES = {R.drawable.emoji_01, R.drawable.emoji_02, R.drawable.emoji_03,
            R.drawable.emoji_04, R.drawable.emoji_05, R.drawable.emoji_06, R.drawable.emoji_07, R.drawable.emoji_08,
            R.drawable.emoji_09, R.drawable.emoji_10, R.drawable.emoji_11, R.drawable.emoji_12, R.drawable.emoji_13,
            R.drawable.emoji_14, R.drawable.emoji_15, R.drawable.emoji_16, R.drawable.emoji_17, R.drawable.emoji_18,
            R.drawable.emoji_19, R.drawable.emoji_20, R.drawable.emoji_21, R.drawable.emoji_22, R.drawable.emoji_23,
            R.drawable.emoji_24, R.drawable.emoji_25, R.drawable.emoji_26, R.drawable.emoji_27};

    private final List<EmojiInfo> emojiList = new ArrayList<>();

    /**
     * The loop runs over EMOJI_NAMES.length, so a shorter EMOJI_FILES throws
     * ArrayIndexOutOfBoundsException and any extra files are ignored.
     */
    private FaceManager() {
        for (int i = 0; i < EMOJI_NAMES.length; i++) {
            emojiList.add(new EmojiInfo(EMOJI_NAMES[i], EMOJI_FILES[i]));
        }
    }

    public static synchronized FaceManager getInstance() {
        if (instance == null) {
            instance = new FaceManager();
        }
        return instance;
    }

    /**
     * Returns the singleton's own list, not a copy, so any change a caller makes is seen by every
     * later caller.
     */
    public List<EmojiInfo> getEmojiList() {
        return emojiList;
    }

    /**
     * 一个表情：表情名和图片资源
     */
    public static class EmojiInfo {
        private String emojiName;
        private int emojiFile;

        public EmojiInfo(String emojiName, int emojiFile) {
            this.emojiName = emojiName;
            this.emojiFile = emojiFile;
        }

        public String getEmojiName() {
            return emojiName;
        }

        public int getEmojiFile() {
            return emojiFile;
        }
    }
}

/*
 * Turns the view's current text into a SpannableString over the same characters, so match offsets
 * from the plain text apply directly to the spans. Emoji markup is covered by image spans and web
 * addresses by click spans, then the result is set back as the text. setTextSpan works on whatever
 * text is currently set, so it has to run after setText.
 */
package com.torrabex.onecode.im.trmsg.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.torrabex.onecode.im.trmsg.ui.WebContentActivity;
import com.torrabex.onecode.im.trmsg.utils.gif.FaceManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天文字：[EM]表情名[/EM] 显示为表情图片，网址可点击并在WebContentActivity中打开
 */
public class UrlTextView extends AppCompatTextView {
    /**
     * The lazy .+? stops at the first closing tag, so "[EM]a[/EM][EM]b[/EM]" yields the names a
     * and b, not one long match.
     */
    private static final Pattern EMOJI = Pattern.compile("\\[EM\\](.+?)\\[/EM\\]");

    public UrlTextView(Context context) {
        super(context);
    }

    public UrlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 按当前文字设置表情和网址
     */
    public void setTextSpan() {
        CharSequence text = getText();
        SpannableString span = new SpannableString(text);
        int size = getLineHeight();
        Matcher emoji = EMOJI.matcher(text);
        while (emoji.find()) {
            for (FaceManager.EmojiInfo info : FaceManager.getInstance().getEmojiList()) {
                if (info.getEmojiName().equals(emoji.group(1))) {
                    Drawable drawable = ContextCompat.getDrawable(getContext(), info.getEmojiFile());
                    // Sized to one line height, so emoji sit in line with the text.
                    drawable.setBounds(0, 0, size, size);
                    // The image covers the whole tag range, so the markup stays in the text but is
                    // not drawn. Unknown names are left as plain text.
                    span.setSpan(new ImageSpan(drawable), emoji.start(), emoji.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        boolean hasUrl = false;
        Matcher url = Patterns.WEB_URL.matcher(text);
        while (url.find()) {
            final String link = url.group().contains("://") ? url.group() : "http://" + url.group();
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    getContext().startActivity(new Intent(getContext(), WebContentActivity.class).putExtra("url", link));
                }
            }, url.start(), url.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            hasUrl = true;
        }
        setText(span);
        if (hasUrl) {
            // LinkMovementMethod routes touches to ClickableSpan.onClick; it stays set for later
            // text.
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}

package com.tzh.mylibrary.util.general;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.widget.TextView;

/**
 * Builds the text of a TextView piece by piece: a span set after append() covers that piece,
 * create() puts the text into the view.
 */
public class SpanUtils {
    private final TextView mTextView;
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
    private int mStart;

    private SpanUtils(TextView textView) {
        mTextView = textView;
    }

    public static SpanUtils with(TextView textView) {
        return new SpanUtils(textView);
    }

    public SpanUtils append(CharSequence text) {
        mStart = mBuilder.length();
        mBuilder.append(text);
        return this;
    }

    public SpanUtils setClickSpan(ClickableSpan clickSpan) {
        mBuilder.setSpan(clickSpan, mStart, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 可点击的文字需要 LinkMovementMethod
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    public SpannableStringBuilder create() {
        mTextView.setText(mBuilder);
        return mBuilder;
    }
}

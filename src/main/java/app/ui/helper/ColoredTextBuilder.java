/*
 * Turns a separator-delimited string into styled text. Each piece between separators gets
 * oddColor, and each separator, padded with one space on both sides, gets evenColor. Both can also
 * get an optional relative size. build simply forwards to buildColoredText.
 */
package app.ui.helper;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import java.util.regex.Pattern;

public class ColoredTextBuilder {

    public static SpannableStringBuilder buildColoredText(String origin, String splitTag, int oddColor, int evenColor, float relativeSize) {
        if(TextUtils.isEmpty(origin) || TextUtils.isEmpty(splitTag)) {
            // Returns null rather than an empty builder when either argument is null or empty, so
            // callers must check the result.
            return null;
        }
        // Spaces are removed first, so the only spaces in the result are those around separators.
        // splitTag is matched literally, both for splitting and when appended.
        origin = origin.replace(" ", "");
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // String.split drops trailing empty pieces, so "a|b|" with tag "|" gives ["a","b"] and the
        // trailing tag disappears, while "a||b" keeps an empty middle piece that still gets a
        // separator after it.
        String[] singles = origin.split(Pattern.quote(splitTag));
        int start = 0, end = 0;
        for(int i = 0; i < singles.length; i++) {
            String part = singles[i];
            builder.append(part);
            end = builder.length();

            // 设置第i个串为颜色
            builder.setSpan(new ForegroundColorSpan(oddColor), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // A factor of exactly 1, or any value at or below zero, leaves the text size
            // unchanged.
            if(relativeSize != 1.0F && relativeSize > 0.0F) {
                //如果要设置成不一样的字体，可以这样
                builder.setSpan(new RelativeSizeSpan(relativeSize), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // start must always equal the builder's length before the next append. For "ab|c" the
            // spans are 0–2 for "ab", 2–5 for " | " and 5–6 for "c".
            start += part.length();

            // No separator follows the last piece.
            if(i != singles.length -1){
                String splitter = " " + splitTag + " ";// tag前后加空格
                builder.append(splitter);// 添加分隔符
                end = builder.length();
                builder.setSpan(new ForegroundColorSpan(evenColor), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if(relativeSize != 1.0F && relativeSize > 0.0F) {
                    //如果要设置成不一样的字体，可以这样
                    builder.setSpan(new RelativeSizeSpan(relativeSize), start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                start += splitter.length();
            }
        }
        return builder;
    }

    public static SpannableStringBuilder build(String origin, String splitTag, int oddColor, int evenColor, float relativeSize) {
        return buildColoredText(origin, splitTag, oddColor, evenColor, relativeSize);
    }
}

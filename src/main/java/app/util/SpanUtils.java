/*
 * Builds styled text in which each given phrase is coloured and made clickable, using the color
 * and click handler from that phrase's map entry.
 */
package app.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.Map;

public class SpanUtils {
    public static SpannableStringBuilder buildClickableSpans(String totalText, Map<String, Pair<Integer, View.OnClickListener>> chunks) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(totalText);
        for (Map.Entry<String, Pair<Integer, View.OnClickListener>> e : chunks.entrySet()) {
            String text = e.getKey();
            int color = e.getValue().first;
            View.OnClickListener listener = e.getValue().second;

            // indexOf marks only the first occurrence of each phrase, and every phrase must occur
            // in totalText, since setSpan rejects a start of -1. Example: the phrase terms in Read
            // terms is marked from 5 to 10.
            int start = totalText.indexOf(text);
            int end = start + text.length();
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            ssb.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Clicks reach this span only if the TextView showing the text uses a movement method
            // such as LinkMovementMethod.
            ClickableSpan cs = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    listener.onClick(widget);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            ssb.setSpan(cs, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }
}

package com.telvenor.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text with marked words, "[word]": each shows as the bare word, linked to the address the link
 * map gives for it (a word not in the map stays plain).
 */
public class TextFormatUtils {
    private static final Pattern MARK = Pattern.compile("\\[([^\\[\\]]+)\\]");

    public static boolean hasFormattedText(String text) {
        return text != null && MARK.matcher(text).find();
    }

    /** Sets the text, which may end in the middle of a mark; an open mark shows as it is. */
    public static void setFormattedText(Context context, TextView view, String text, Map<String, String> links) {
        SpannableStringBuilder out = new SpannableStringBuilder();
        Matcher m = MARK.matcher(text);
        int last = 0;
        while (m.find()) {
            out.append(text, last, m.start());
            String word = m.group(1);
            int start = out.length();
            out.append(word);
            String url = links == null ? null : links.get(word);
            if (url != null) {
                out.setSpan(new URLSpan(url), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            last = m.end();
        }
        out.append(text, last, text.length());
        view.setText(out);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void setFullFormattedText(Context context, TextView view, String text, Map<String, String> links) {
        setFormattedText(context, view, text, links);
    }
}

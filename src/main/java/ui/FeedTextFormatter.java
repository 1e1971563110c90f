package ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.util.Linkify;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.model.UserProfile2;

/**
 * A comment as the activity feed shows it: its author first, in bold and the world's accent
 * colour, then the text, with its @mentions in the accent colour and its web links clickable.
 */
public final class FeedTextFormatter {
    public static final Pattern MENTION = Pattern.compile("@[\\p{L}\\p{N}_.\\-]+");

    private FeedTextFormatter() {
    }

    public static CharSequence format(Context context, String text, int accentColor, Object actor) {
        SpannableStringBuilder out = new SpannableStringBuilder();
        String author = actor instanceof UserProfile2 ? ((UserProfile2) actor).getName() : actor instanceof String ? (String) actor : null;
        if (author != null && !author.isEmpty()) {
            out.append(author);
            out.setSpan(new StyleSpan(Typeface.BOLD), 0, author.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            out.setSpan(new ForegroundColorSpan(accentColor), 0, author.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            out.append(' ');
        }
        int start = out.length();
        out.append(text == null ? "" : text);
        Matcher mention = MENTION.matcher(out);
        mention.region(start, out.length());
        while (mention.find()) {
            out.setSpan(new ForegroundColorSpan(accentColor), mention.start(), mention.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        Linkify.addLinks(out, Linkify.WEB_URLS);
        return out;
    }
}

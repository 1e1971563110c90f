package documents;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;

import app.model.ThemeSettings;

/**
 * Text helpers for comment bodies shown in lists.
 */
public final class AppBase {
    private AppBase() {
    }

    /**
     * A comment body as the server sends it (HTML, mentions and links as anchors), ready for a
     * TextView: the links keep their targets and take the theme's link colour. linkInfo is the
     * notification's link data, which the anchors already carry.
     */
    public static CharSequence formatBody(Context context, String body, ThemeSettings theme, Object linkInfo) {
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(body == null ? "" : body));
        if (theme != null) {
            for (URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
                text.setSpan(new ForegroundColorSpan(theme.getLinkColor()), text.getSpanStart(link), text.getSpanEnd(link), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }
}

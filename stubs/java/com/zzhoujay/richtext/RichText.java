// Replacement for com.zzhoujay.richtext.RichText (not served), written from the app's calls
// (RichText.from(html).bind(tag).showBorder(b).size(w, h).into(textView)). Renders the HTML into the TextView with
// android.text.Html; links are clickable, images are not loaded (so there is no cache and nothing to clear).
package com.zzhoujay.richtext;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class RichText {
    private final String html;

    private RichText(String html) {
        this.html = html;
    }

    public static RichText from(String html) {
        return new RichText(html);
    }

    public static void initCacheDir(Context context) {
    }

    public static void clear(Object tag) {
    }

    public RichText bind(Object tag) {
        return this;
    }

    public RichText showBorder(boolean showBorder) {
        return this;
    }

    public RichText size(int width, int height) {
        return this;
    }

    /** Shows the HTML (null as empty) in the TextView. */
    public void into(TextView textView) {
        textView.setText(html == null ? "" : Html.fromHtml(html));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}

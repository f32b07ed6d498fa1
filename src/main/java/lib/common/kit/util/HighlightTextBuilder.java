package lib.common.kit.util;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

/**
 * Builds a text in which chosen ranges [start, end) are set in bold.
 */
public class HighlightTextBuilder {
    private final SpannableStringBuilder text;

    public HighlightTextBuilder(String text) {
        this.text = new SpannableStringBuilder(text);
    }

    public void highlight(int start, int end, boolean bold) {
        // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge unstyled. bold=false adds a NORMAL
        // span, which doesn't undo an earlier bold range.
        text.setSpan(new StyleSpan(bold ? Typeface.BOLD : Typeface.NORMAL), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public CharSequence build() {
        return text;
    }
}

package seo.spider.g;

import seo.spider.util.id1193039905;

/**
 * Holds the supplied {@link String} after processing it once on construction.
 */
public final class WrappedText {

    private final String text;

    public WrappedText(String s) {
        // Processed once here, so getText returns the stored result without doing the work again.
        text = id1193039905.id1986286646(s);
    }

    public String getText() {
        return text;
    }
}

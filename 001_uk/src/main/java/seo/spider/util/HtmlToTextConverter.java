package seo.spider.util;

import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.NodeTraversor;

/**
 * Converts a parsed document's body into wrapped plain text and collects the links found on the
 * way.
 */
public final class HtmlToTextConverter {
    /** Tags to fully ignore along with their contents. */
    static final List<String> SKIPPED_TAGS =
            List.of("select", "noframes", "noscript", "map", "script", "style", "textarea");

    /** Tags which do not contribute to the block structure with their contents. */
    static final List<String> INLINE_TAGS =
            List.of("code", "input", "kdb", "label", "output", "samp", "span", "button", "figure");

    private final Document mDocument;
    private boolean preserveWhitespace = false;
    private boolean stripLeading = true;
    /**
     * A value of -1 turns off wrapping, so lines are never broken.
     */
    private int maxWidth = 80;

    public HtmlToTextConverter(final Document document) {
        mDocument = document;
    }


    /**
     * Converts HTML to plain text.
     *
     * @return  The conversion result, containing the converted text and
     *          the collected link list.
     */
    public TitledList convert() {
        // A document with no text yields EMPTY, so no traversal runs and no links are collected.
        TitledList result = TitledList.EMPTY;
        if (mDocument.hasText()) {
            final Element bodyElement = mDocument.body();

            final PlainTextFormatter tree = new PlainTextFormatter(preserveWhitespace, stripLeading, maxWidth,
                    mDocument);
            NodeTraversor.traverse(tree, bodyElement);

            // Trailing blank lines and spaces left by closing blocks are dropped, while leading
            // output is kept.
            final String content = tree.toString().stripTrailing();

            result = new TitledList(content, tree.getLinks());
        }

        return result;
    }

    public HtmlToTextConverter setMaxWidth(final int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public HtmlToTextConverter setPreserveWhitespace(final boolean preserveWhitespace) {
        this.preserveWhitespace = preserveWhitespace;
        return this;
    }

    public HtmlToTextConverter setStripLeading(final boolean stripLeading) {
        this.stripLeading = stripLeading;
        return this;
    }
}

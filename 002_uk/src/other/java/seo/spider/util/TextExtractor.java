/*
 * Turns a parsed Document into plain text by walking its body with a visitor that knows the output
 * flag and line width. Callers set options through the chained setters and then call build once.
 */
package seo.spider.util;

import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.NodeTraversor;

public final class TextExtractor {

    static final List<String> IGNORED_TAGS = List.of(
            "select",
            "noframes",
            "noscript",
            "map",
            "script",
            "style",
            "textarea"
    );

    // Inline elements handled separately during extraction

    static final List<String> INLINE_TAGS = List.of(
            "code",
            "input",
            "kdb",
            "label",
            "output",
            "samp",
            "span",
            "button"
    );

    private final Document document;

    /**
     * Both options default to off and 80 columns when the setters are not called.
     */
    private boolean outputFlag = false;

    private int lineWidth = 80;

    public TextExtractor(final Document document) {
        this.document = document;
    }

    public TextExtractor lineWidth(final int lineWidth) {
        this.lineWidth = lineWidth;
        return this;
    }

    public TextExtractor outputFlag(final boolean outputFlag) {
        this.outputFlag = outputFlag;
        return this;
    }

    public id1088717679 build() {
        // A document with no text skips traversal and returns this shared empty result.
        id1088717679 result = id1088717679.id1986286646;
        if (document.hasText()) {

            final Element body = document.body();
            final id284993349 visitor = new id284993349(
                    outputFlag,
                    lineWidth
            );
            // Only the body is walked, so text in the head never appears in the output.
            NodeTraversor.traverse(visitor, body);

            // Trailing whitespace is stripped from the visitor's text, so wrapping leaves no blank
            // tail.
            result = new id1088717679(
                    visitor.toString().stripTrailing(),
                    visitor.id1986286646()
            );
        }

        return result;
    }
}

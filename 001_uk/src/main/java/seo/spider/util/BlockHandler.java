package seo.spider.util;

import org.jsoup.nodes.Element;

/**
 * Puts a block element on lines of its own: before it starts and after it ends the output holds
 * at least the given number of blank lines (none at the very top of the output). An indented
 * block (blockquote, dd) also raises the indent for its contents.
 */
class BlockHandler implements TagHandler {
    private final int blankLinesBefore;
    private final int blankLinesAfter;
    private final boolean indented;

    BlockHandler(final int blankLinesBefore, final int blankLinesAfter) {
        this(blankLinesBefore, blankLinesAfter, false);
    }

    BlockHandler(final int blankLinesBefore, final int blankLinesAfter, final boolean indented) {
        this.blankLinesBefore = blankLinesBefore;
        this.blankLinesAfter = blankLinesAfter;
        this.indented = indented;
    }

    @Override
    public void startElement(final PlainTextFormatter formatter, final Element element) {
        breakLines(formatter, blankLinesBefore);
        if (indented) {
            // Raised after the leading breaks and lowered after the trailing ones; start and end
            // must pair so the level returns to where it was.
            formatter.indentLevel++;
        }
    }

    @Override
    public void endElement(final PlainTextFormatter formatter, final Element element) {
        breakLines(formatter, blankLinesAfter);
        if (indented) {
            formatter.indentLevel--;
        }
    }

    // n blank lines need n + 1 line breaks; breaks already at the end of the output count
    private static void breakLines(final PlainTextFormatter formatter, final int blankLines) {
        // No breaks at the very top of the output.
        if (formatter.isBlank()) {
            return;
        }
        // With blankLines 1 and one break already at the end: 1 + 1 - 1 = 1 more break. With 3
        // breaks already there, nothing is added and none removed.
        final int missing = blankLines + 1 - formatter.newlineCount;
        if (missing > 0) {
            formatter.newlines(missing);
        }
    }
}

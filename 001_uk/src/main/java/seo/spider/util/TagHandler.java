package seo.spider.util;

import org.jsoup.nodes.Element;

/**
 * Callbacks the formatter runs for each tag name, both defaulting to no-op. The element may be
 * null when the formatter calls a handler itself for skipped or excluded nodes.
 */
interface TagHandler {
    /**
     * Called when the traversal enters an element.
     *
     * @param formatter the formatter receiving the output
     * @param element the current element
     */
    default void startElement(final PlainTextFormatter formatter, final Element element) {
        // NOOP
    }

    /**
     * Called when the traversal leaves an element.
     *
     * @param formatter the formatter receiving the output
     * @param element the current element
     */
    default void endElement(final PlainTextFormatter formatter, final Element element) {
        // NOOP
    }
}

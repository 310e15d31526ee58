package seo.spider.util;

import org.jsoup.nodes.Element;

/**
 * Keeps track of the depth of skipped sections, such as script, style or
 * noscript elements, whose content is not converted.
 */
final class ScopeCounterHandler implements TagHandler {
    /**
     * The element is ignored here, so the formatter can pass null for excluded nodes.
     */
    @Override
    public void startElement(final PlainTextFormatter formatter, final Element element) {
        formatter.skipDepth++;
    }

    @Override
    public void endElement(final PlainTextFormatter formatter, final Element element) {
        // An end without a matching start means head and tail are out of step. A negative depth
        // would suppress all later output.
        if (formatter.skipDepth <= 0) {
            throw new IllegalStateException();
        }
        formatter.skipDepth--;
    }
}

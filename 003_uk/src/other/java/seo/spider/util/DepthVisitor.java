/*
 * Counts nesting depth in the converter's skipDepth while elements are visited.
 */
package seo.spider.util;

import org.jsoup.nodes.Element;

final class DepthVisitor implements NodeVisitor2 {
    @Override
    public void head(HtmlToPlainText converter, Element element) {
        converter.skipDepth++;
    }

    @Override
    public void tail(HtmlToPlainText converter, Element element) {
        // A tail without a matching head throws.
        if (converter.skipDepth <= 0) {
            throw new IllegalStateException();
        }
        converter.skipDepth--;
    }
}

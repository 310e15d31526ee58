/*
 * Handles list items as blocks, passing zero for both BlockHandler spacing values.
 */
package seo.spider.util;

import org.jsoup.nodes.Element;

final class ListItemHandler extends BlockHandler {
    ListItemHandler() {
        super(0, 0);
    }

    @Override
    public void startElement(final PlainTextFormatter formatter, final Element element) {
        super.startElement(formatter, element);

        // Items are counted only inside ordered lists, and the shared index moves before the
        // item's children are visited. The line-start flag is then set for the item's content.
        if (formatter.inOrderedList()) {
            formatter.orderedIndex++;
        }

        formatter.atLineStart = true;
    }
}

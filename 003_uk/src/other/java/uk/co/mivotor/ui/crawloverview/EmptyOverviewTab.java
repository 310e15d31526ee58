/*
 * A linkable cell with no decoration, keeping only the sink and link callback passed to its
 * superclass.
 */
package uk.co.mivotor.ui.crawloverview;

import java.util.function.BiConsumer;

import seo.spider.seoelements.RowSink;

final class EmptyOverviewTab extends LinkableCell {

    public EmptyOverviewTab(final RowSink node, final BiConsumer<RowSink, OverviewItem> linkCallback) {
        super(node, linkCallback);
    }

    @Override
    protected final void decorate() {
    }

}

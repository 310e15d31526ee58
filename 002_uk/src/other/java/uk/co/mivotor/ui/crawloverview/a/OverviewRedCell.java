/*
 * A table cell that keeps all of the id234677204 base behaviour, forwards id and openHandler to it
 * unchanged, and returns the red style class name in place of the base one.
 */
package uk.co.mivotor.ui.crawloverview.a;

import java.util.function.BiConsumer;

import seo.spider.seoelements.id695894389;

/**
 * Special cell for red error values.
 */
public final class OverviewRedCell
        extends id234677204 {

    /**
     * Constructor.
     */
    public OverviewRedCell(final id695894389 id,
                           final BiConsumer<id695894389, uk.co.mivotor.seospider.N.id1986286646> openHandler) {
        super(id, openHandler);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    final String id1986286646() {
        return "overview-table-cell-red";
    }
}

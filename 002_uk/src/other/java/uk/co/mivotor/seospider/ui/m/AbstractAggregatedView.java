/*
 * Base for the aggregated anchor-text views. It passes a new id2017611188, a localized title, the
 * parent, an anchors source, the results store and the extractors to id1434253325, then registers
 * eight columns. Subclasses supply only the anchors source and four header texts for the
 * link-count columns, so inbound and outbound views share one layout.
 */
package uk.co.mivotor.seospider.ui.m;

import java.util.List;

import javafx.scene.control.TableColumn;

import seo.spider.results.id1801461608;
import seo.spider.seoelements.id695894389;

import uk.co.mivotor.seospider.data.id117210739;
import uk.co.mivotor.seospider.ui.d.a.id;
import uk.co.mivotor.seospider.ui.d.a.id1434253325;
import uk.co.mivotor.utils.V.j.b.id2017611188;

abstract class AbstractAggregatedView extends id1434253325<id117210739, uk.co.mivotor.seospider.data.a.id185793919> {
    AbstractAggregatedView(final id<id117210739> parent, final uk.co.mivotor.seospider.data.a.id1986286646 anchors, final id1801461608 resultsStore, final id695894389 extractors) {
        super(new id2017611188<>(), uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.links.aggregatedviews.anchors"), parent, anchors, resultsStore, extractors);
        // Eight columns are registered in this order: anchor text, alt text, links (sorted
        // descending by default), unique links, percent of total, follow, nofollow and
        // non-descriptive, which YesNoFormatter renders. Anchor text is 200 wide and the rest are
        // 120. The abstract header methods are called during this super-class constructor, so
        // overrides must not depend on subclass instance fields.
        this.id1986286646(List.of(
                uk.co.mivotor.seospider.ui.d.id1986286646.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.table.column.header.anchortext"), 200, uk.co.mivotor.seospider.data.a.id185793919::id1986286646).id1986286646(),
                uk.co.mivotor.seospider.ui.d.id1986286646.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.table.column.header.alttext"), 120, uk.co.mivotor.seospider.data.a.id185793919::id142006137).id1986286646(),
                uk.co.mivotor.seospider.ui.d.id1986286646.id1986286646(linksHeader(), 120, uk.co.mivotor.seospider.data.a.id185793919::id185793919).id1986286646(TableColumn.SortType.DESCENDING).id185793919().id1986286646(),
                uk.co.mivotor.seospider.ui.d.id1986286646.id1986286646(uniqueLinksHeader(), 120, uk.co.mivotor.seospider.data.a.id185793919::id406866189).id1986286646(),
                uk.co.mivotor.seospider.ui.d.id1986286646.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.links.aggregatedviews.column.header.percentoftotal"), 120, uk.co.mivotor.seospider.data.a.id185793919::id).id1986286646(),
                uk.co.mivotor.seospider.ui.d.id1986286646.id1986286646(followLinksHeader(), 120, uk.co.mivotor.seospider.data.a.id185793919::id234677204).id1986286646(),
                uk.co.mivotor.seospider.ui.d.id1986286646.id1986286646(nofollowLinksHeader(), 120, uk.co.mivotor.seospider.data.a.id185793919::id1434253325).id1986286646(),
                uk.co.mivotor.seospider.ui.d.id1986286646.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.links.aggregatedviews.column.header.nondescriptive"), 120, uk.co.mivotor.seospider.data.a.id185793919::id247932021).id1986286646(new YesNoFormatter()).id1986286646()
        ));
    }

    /**
     * Header for the total link count column, the one sorted descending.
     */
    abstract String linksHeader();

    abstract String uniqueLinksHeader();

    /**
     * Headers for the follow and nofollow count columns.
     */
    abstract String followLinksHeader();

    abstract String nofollowLinksHeader();
}

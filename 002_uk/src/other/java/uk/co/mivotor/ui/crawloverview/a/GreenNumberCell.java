package uk.co.mivotor.ui.crawloverview.a;

import java.util.function.BiConsumer;

import seo.spider.seoelements.id695894389;

import uk.co.mivotor.seospider.N.id1986286646;

/** A clickable number cell whose id uses the green style. */
public final class GreenNumberCell extends NumberCell  {

    public GreenNumberCell(id695894389 seoElementSource, BiConsumer<id695894389, id1986286646> issueClickHandler) {
        super(seoElementSource, issueClickHandler);
    }

    /**
     * This class is always passed to the shared styling call, whatever the value.
     */
    @Override
    final String cssClass() { return "overview-table-cell-green"; }
}

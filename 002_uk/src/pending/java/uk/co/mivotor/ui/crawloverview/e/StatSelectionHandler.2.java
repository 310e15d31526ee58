package uk.co.mivotor.ui.crawloverview.e;

import seo.spider.seoelements.id1494061527;

import uk.co.mivotor.ui.crawloverview.id1193039905;
import uk.co.mivotor.utils.V.table.CellEventHandler;
import uk.co.mivotor.utils.V.j.id1491090013;

/**
 * Routes a selected report value to the shared handler, tagged as a stat.
 */
public final class StatSelectionHandler<S, T> implements CellEventHandler<S, T> {
    @Override
    public final void id1986286646(id1491090013 seoReportValue) {
        id1193039905.id1986286646(seoReportValue, id1494061527.STAT);
    }
}

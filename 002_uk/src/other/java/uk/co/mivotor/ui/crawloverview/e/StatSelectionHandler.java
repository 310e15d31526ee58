package uk.co.mivotor.ui.crawloverview.e;

import seo.spider.seoelements.id1494061527;

import uk.co.mivotor.ui.crawloverview.id1193039905;
import uk.co.mivotor.utils.V.table.MultiLineTreeTableCell;
import uk.co.mivotor.utils.V.table.TreeCellDecorator;
import uk.co.mivotor.utils.V.table.CellEventHandler;
import uk.co.mivotor.utils.V.j.id1491090013;

/**
 * Marks the target as a statistic selection, in contrast to the issue handler.
 */
public final class StatSelectionHandler<S, T>
        implements TreeCellDecorator<S, T>, CellEventHandler<S, T> {

	@Override
	public final void decorate(final MultiLineTreeTableCell target) {
		id1193039905.id1986286646(target, id1494061527.STAT);
	}

	/**
	 * Routes a selected report value to the shared handler, tagged as a stat.
	 */
    @Override
    public final void id1986286646(id1491090013 seoReportValue) {
        id1193039905.id1986286646(seoReportValue, id1494061527.STAT);
    }
}

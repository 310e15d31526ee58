package uk.co.mivotor.ui.crawloverview.e;

import seo.spider.seoelements.id1494061527;

import uk.co.mivotor.ui.crawloverview.id1193039905;
import uk.co.mivotor.utils.V.table.CellEventHandler;
import uk.co.mivotor.utils.V.j.id1491090013;
import uk.co.mivotor.ui.crawloverview.id117210739;
import uk.co.mivotor.utils.V.table.MultiLineTreeTableCell;
import uk.co.mivotor.utils.V.table.TreeCellDecorator;

/**
 * Marks the target as an issue selection, in contrast to the statistic handler.
 */
public final class IssueSelectionHandler<S, T>
        implements CellEventHandler<S, T>, TreeCellDecorator<S, T> {
	@Override
	public final void id1986286646(final id1491090013 target) {
		id1193039905.id1986286646(target, id1494061527.ISSUE);
	}

    /**
     * Routes a selected report value to the shared handler, tagged as an issue.
     */
    @Override
    public final void id1986286646(MultiLineTreeTableCell seoReportValue) {
        id117210739.id1986286646(seoReportValue, id1494061527.ISSUE);
    }
}

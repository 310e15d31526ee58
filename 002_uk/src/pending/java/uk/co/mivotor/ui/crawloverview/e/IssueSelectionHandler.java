package uk.co.mivotor.ui.crawloverview.e;

import seo.spider.seoelements.id1494061527;

import uk.co.mivotor.ui.crawloverview.id1193039905;
import uk.co.mivotor.utils.V.table.CellEventHandler;
import uk.co.mivotor.utils.V.j.id1491090013;

/**
 * Marks the target as an issue selection, in contrast to the statistic handler.
 */
public final class IssueSelectionHandler<S, T>
        implements CellEventHandler<S, T> {
	@Override
	public final void id1986286646(final id1491090013 target) {
		id1193039905.id1986286646(target, id1494061527.ISSUE);
	}
}

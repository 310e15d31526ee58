/*
 * A cell event handler that forwards the cell to id117210739.id1986286646 with id1494061527.STAT,
 * as IssueClickHandler does with ISSUE.
 */
package uk.co.mivotor.ui.crawloverview.e;

import seo.spider.seoelements.id1494061527;

import uk.co.mivotor.ui.crawloverview.id117210739;
import uk.co.mivotor.utils.V.table.CellEventHandler;
import uk.co.mivotor.utils.V.j.id1491090013;

public final class StatClickHandler<S, T> implements CellEventHandler<S, T> {
	@Override
	public final void id1986286646(id1491090013 c) {
		id117210739.id1986286646(c, id1494061527.STAT);
	}
}

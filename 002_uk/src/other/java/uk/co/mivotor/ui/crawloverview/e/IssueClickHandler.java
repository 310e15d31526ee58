/*
 * Decorates each multi-line tree table cell by passing it, together with id1494061527.ISSUE, to
 * id1193039905.id1986286646.
 */
package uk.co.mivotor.ui.crawloverview.e;

import seo.spider.seoelements.id1494061527;

import uk.co.mivotor.ui.crawloverview.id1193039905;
import uk.co.mivotor.utils.V.table.MultiLineTreeTableCell;
import uk.co.mivotor.utils.V.table.TreeCellDecorator;

public final class IssueClickHandler<S, T> implements TreeCellDecorator<S, T> {
	@Override
	public final void decorate(MultiLineTreeTableCell c) {
		id1193039905.id1986286646(c, id1494061527.ISSUE);
	}
}

package uk.co.mivotor.ui.crawloverview.e;

import seo.spider.seoelements.id1494061527;

import uk.co.mivotor.ui.crawloverview.id1193039905;
import uk.co.mivotor.utils.V.table.MultiLineTreeTableCell;
import uk.co.mivotor.utils.V.table.TreeCellDecorator;

/**
 * Marks the target as a statistic selection, in contrast to the issue handler.
 */
public final class StatSelectionHandler<S, T>
        implements TreeCellDecorator<S, T> {

	@Override
	public final void decorate(final MultiLineTreeTableCell target) {
		id1193039905.id1986286646(target, id1494061527.STAT);
	}

}

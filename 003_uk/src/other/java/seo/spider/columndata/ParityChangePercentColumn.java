package seo.spider.columndata;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import seo.spider.results.CrawlContext;
import seo.spider.seoelements.StatusCellStyle;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.parity.ParityUtils;
import uk.co.mivotor.ui.crawloverview.sitestructure.IssueEventHandler;
import uk.co.mivotor.ui.crawloverview.sitestructure.IssueVisitor;
import uk.co.mivotor.ui.crawloverview.handlers.StatRowVisitor2;
import uk.co.mivotor.ui.crawloverview.sitestructure.StatVisitor;
import uk.co.mivotor.utils.utils.NumberFormat;
import uk.co.mivotor.utils.V.table.CellEventHandler;
import uk.co.mivotor.utils.V.table.TreeCellDecorator;

/**
 * Percentage change of one integer measure between a comparison row's current and previous
 * entries, found through ParityUtils. The cell handlers it supplies depend on whether the column
 * serves issue rows or other stat rows.
 */
public final class ParityChangePercentColumn extends AbstractIntegerColumnData {

	private final StatusCellStyle pageType;

	public ParityChangePercentColumn(CrawlContext results,
			StatusCellStyle pageType,
			Function<AbstractLink, Integer> value) {
		super(results, "ParityChangePercent",
				Messages.translate("crawldiff.tablecolumn.change_percent"), value);
		this.pageType = pageType;
	}

	@Override
	public final String format(Object value) {
		return NumberFormat.TWO_DEC_PERCENTAGE.format(value);
	}

	@Override
	protected final Object computeValue(AbstractLink diff) {
		AbstractLink currentRow = ParityUtils
				.toCurrentEntry(results, diff);
		// Both sides go through the same supplied value function, so current and previous measure
		// the same quantity.
		int current = valueFunction.apply(currentRow);
		int previous = valueFunction
				.apply(ParityUtils.toPreviousEntry(results, diff));

		int change = current - previous;
		double percent;
		// The change is taken relative to previous: previous 40 and current 50 give 10 * 100 / 40
		// = 25.0. A previous of 0 yields 0 rather than dividing by zero, so growth from nothing
		// shows as no change.
		if (previous != 0) {
			percent = (double) (change * 100) / previous;
		} else {
			percent = 0d;
		}
		return percent;
	}

	@Override
	public final <S, T> Collection<CellEventHandler<S, T>> getSourceMappings() {
		// Issue rows get the issue visitor and handler pair; any other page type, including null,
		// gets the stat pair.
		if (pageType == StatusCellStyle.ISSUE) {
			return List.of(new IssueVisitor<>());
		} else {
			return List.of(new StatRowVisitor2<>());
		}
	}

	@Override
	public final <S, T> Collection<TreeCellDecorator<S, T>> getTargetMappings() {
		if (pageType == StatusCellStyle.ISSUE) {
			return List.of(new IssueEventHandler<>());
		} else {
			return List.of(new StatVisitor<>());
		}
	}

}

package uk.co.mivotor.seospider.columns;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.results.CrawlContext;
import seo.spider.seoelements.StatusCellStyle;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.parity.DiffResolver;
import uk.co.mivotor.seospider.ui.treetable.TreeItemData;
import uk.co.mivotor.ui.crawloverview.sitestructure.IssueCellFactory;
import uk.co.mivotor.ui.crawloverview.sitestructure.StatCellCallback;
import uk.co.mivotor.utils.fields.FieldId;
import uk.co.mivotor.utils.utils.NumberFormat;
import uk.co.mivotor.utils.ui.cells.CellBehavior;

/**
 * Percentage change column for crawl diff data elements
 *
 */
public final class ParityChangePercentColumn extends BaseColumn {
	private static FieldId label = new FieldId("Parity Change %");
	private static String columnKey = Messages.translate("crawldiff.tablecolumn.change_percent");
	private final CrawlContext context;
	private final StatusCellStyle style;
	/**
	 * Reads the Integer compared between the current and previous sides of a link.
	 */
	private final Function<AbstractLink, Integer> valueExtractor;

	/**
	 * Create a column definition that reports a subtraction of previous from current data within this link
	 * expressed as a percentage of the previous
	 *
	 * @param context          the crawl context used to compare current and previous values for this URL
	 * @param style            an indication of the style of this column
	 * @param valueExtractor   a Function to obtain an Integer value from a link
	 */
	public ParityChangePercentColumn(final CrawlContext context, final StatusCellStyle style, Function<AbstractLink, Integer> valueExtractor) {
		super(label, columnKey);
		this.context = context;
		this.style = style;
		this.valueExtractor = valueExtractor;
	}

	private Double computeChangePercent(AbstractLink link) {
		// Both sides are resolved through the context before extraction; a null Integer from
		// either side fails when unboxed.
		Integer current = valueExtractor.apply(DiffResolver.ensureCurrent(context, link));
		Integer previous = valueExtractor.apply(DiffResolver.ensurePrevious(context, link));
		// For example, current 150 and previous 120 give diff 30 and a result of 30 * 100 / 120 =
		// 25.0.
		int diff = current - previous;
		double result = 0.0;
		// no previous value leaves the change at zero
		if (previous != 0) {
			// The multiplication happens in int before the cast, so a diff above about 21 million
			// overflows.
			result = (double) (diff * 100) / previous;
		}
		return result;
	}

	@Override
	public final Collection<CellBehavior<AbstractLink, Double>> getDefaultFilters() {
		// The ISSUE style picks issue cell rendering; every other style uses stat cell rendering.
		if (style == StatusCellStyle.ISSUE) {
			return List.of(new IssueCellFactory());
		} else {
			return List.of(new StatCellCallback());
		}
	}

	@Override
	public final Collection<CellBehavior<TreeItemData, Double>> getUiFilters() {
		if (style == StatusCellStyle.ISSUE) {
			return List.of(new IssueCellFactory());
		} else {
			return List.of(new StatCellCallback());
		}
	}

	@Override
	public final boolean isNumeric() {
		return true;
	}

	@Override
	public final int getWidth() {
		return 66;
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		return new EqualsBuilder()
			.appendSuper(super.equals(o))
			.isEquals();
	}

	@Override
	public final int hashCode() {
		return new HashCodeBuilder(17, 37)
			.appendSuper(super.hashCode())
			.toHashCode();
	}

	@Override
	public final Object extractValue(AbstractLink col) {
		return computeChangePercent(col);
	}

	@Override
	public final String formatValue(Object value) {
		// Assumes the value is a Double, as computeChangePercent always returns.
		return NumberFormat.TWO_DEC.format((Double)value);
	}

	@Override
	public final Object computeValue(Object o) {
		return computeChangePercent((AbstractLink) o);
	}
}

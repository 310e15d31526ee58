package uk.co.mivotor.seospider.tabs;

import seo.spider.results.DiffType;
import seo.spider.seoelements.StatusCellStyle;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.columns.CrawlTimestampColumn;
import uk.co.mivotor.seospider.columns.UniqueExternalOutlinksParityColumn;
import uk.co.mivotor.seospider.columns.ParityChange;
import uk.co.mivotor.seospider.columns.ParityChangePercentColumn;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

/**
 * Unique External Outlinks Parity tab definition.
 * <p>
 * Compares unique external outlinks between current and previous crawl data,
 * showing parity change and percentage change.
 * </p>
 */
public final class UniqueExternalOutlinksParityTab extends BaseCheck {
	/**
	 * Label under which this tab's CheckName is created.
	 */
	private static final CheckName TAB_NAME = new CheckName("Unique External Outlinks Parity");

	/**
	 * Constructs the tab.
	 *
	 * @param context the check context
	 */
	public UniqueExternalOutlinksParityTab(CheckContext context) {
		// Only the context varies between instances; the name is constant.
		super(TAB_NAME, context);
	}

	/**
	 * Returns the display sort data (empty).
	 *
	 * @return empty display sort data
	 */
	@Override
	public DisplaySortData sortOrder() {
		// No default sort is applied to this tab.
		return DisplaySortData.EMPTY;
	}

	/**
	 * Registers parity columns for the current and previous crawls.
	 *
	 * @param builder  the field domain builder
	 * @param diffType the diff type
	 */
	@Override
	protected void configureRules(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder,
								  DiffType diffType) {
		// One column per crawl: DIFF_CURRENT first, then DIFF_PREVIOUS, independent of the
		// diffType argument.
		builder
				.addField(new UniqueExternalOutlinksParityColumn(context, DiffType.DIFF_CURRENT))
				.addField(new UniqueExternalOutlinksParityColumn(context, DiffType.DIFF_PREVIOUS));

		// The change column and the percent column share computeCount, so both read the same
		// per-node value.
		builder.addField(new ParityChange(context, StatusCellStyle.STAT, UniqueExternalOutlinksParityTab::computeCount));

		builder.addField(new ParityChangePercentColumn(context, StatusCellStyle.STAT, UniqueExternalOutlinksParityTab::computeCount));

		// The crawl timestamp is added last, after the parity columns.
		builder.addField(new CrawlTimestampColumn());
	}

	/**
	 * Count used by both change columns, read directly from the node's result.
	 */
	private static int computeCount(AbstractLink node) {
		var indexedResult = node.getOutboundLinkCounts();
		return indexedResult.getNumUniqueExternalOutlinks();

	}
}

package uk.co.mivotor.seospider.tabs;

import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.columns.RelPrevHttpColumn;
import uk.co.mivotor.seospider.columns.RelNextHtmlColumn;
import uk.co.mivotor.seospider.columns.IndexabilityColumn;
import uk.co.mivotor.seospider.columns.RelPrevHtmlColumn;
import uk.co.mivotor.seospider.columns.HttpCanonicalColumn;
import uk.co.mivotor.seospider.columns.RelNextHttpColumn;
import uk.co.mivotor.seospider.columns.IndexabilityStatusColumn;
import uk.co.mivotor.seospider.columnwrappers.IndexedColumns;
import uk.co.mivotor.seospider.columnwrappers.LinkSequenceSource;
import uk.co.mivotor.seospider.columnwrappers.SequenceSource;
import uk.co.mivotor.seospider.columnwrappers.SmallSequenceSource;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

/**
 * Pagination tab definition.
 * <p>
 * Shows rel=next/rel=prev URLs from both HTML and HTTP headers,
 * as well as HTTP canonical URLs.
 * </p>
 */
public final class PaginationTab extends BaseCheck {
	/**
	 * Label under which this tab's CheckName is created.
	 */
	private static final CheckName TAB_NAME = new CheckName("Pagination");

	/**
	 * Constructs the tab.
	 *
	 * @param context the check context
	 */
	public PaginationTab(CheckContext context) {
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
	 * Registers pagination columns for rel next/prev and HTTP canonical.
	 *
	 * @param builder  the field domain builder
	 * @param diffType the diff type
	 */
	@Override
	protected void configureRules(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, DiffType diffType) {
		// Each IndexedColumns pairs a column constructor with the PageRecord getter that feeds it;
		// the HTML and HTTP next/prev pairs must stay matched.
		builder
				.addField(new IndexabilityColumn())
				.addField(new IndexabilityStatusColumn())
				.addDynamicSeries(new IndexedColumns(RelNextHtmlColumn::new, PageRecord::getRelNextLinks))
				.addDynamicSeries(new IndexedColumns(RelPrevHtmlColumn::new, PageRecord::getExtraLinks))
				.addDynamicSeries(new IndexedColumns(RelNextHttpColumn::new, PageRecord::getPageLinks))
				.addDynamicSeries(new IndexedColumns(RelPrevHttpColumn::new, PageRecord::getRelPrevLinks));

		// The sequence sources and the HTTP canonical column are added in this fixed order after
		// the indexed columns.
		builder.addDynamicSeries(new SmallSequenceSource());

		builder.addField(new HttpCanonicalColumn());

		builder.addDynamicSeries(new SequenceSource());

		builder.addDynamicSeries(new LinkSequenceSource());
	}

}

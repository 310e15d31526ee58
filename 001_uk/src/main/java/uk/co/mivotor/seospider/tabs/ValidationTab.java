package uk.co.mivotor.seospider.tabs;

import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.columns.CarbonRatingColumn;
import uk.co.mivotor.seospider.columns.Co2UsageColumn;
import uk.co.mivotor.seospider.columns.ContentTypeColumn;
import uk.co.mivotor.seospider.columns.IndexabilityColumn;
import uk.co.mivotor.seospider.columns.PageTransferSizeColumn;
import uk.co.mivotor.seospider.columns.StatusColumn;
import uk.co.mivotor.seospider.columns.PageSizeColumn;
import uk.co.mivotor.seospider.columns.StatusCodeColumn;
import uk.co.mivotor.seospider.columns.TotalTransferredColumn;
import uk.co.mivotor.seospider.columns.IndexabilityStatusColumn;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

/**
 * Validation tab definition.
 * <p>
 * Shows content type, status and indexability columns
 * as well as page size, transfer size, and carbon usage.
 * </p>
 */
public final class ValidationTab extends BaseCheck {
	/**
	 * Label under which this tab's CheckName is created.
	 */
	private static final CheckName TAB_NAME = new CheckName("Validation");

	/**
	 * Constructs the tab.
	 *
	 * @param context the check context
	 */
	public ValidationTab(CheckContext context) {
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
	 * Registers columns for the validation tab.
	 *
	 * @param builder  the field domain builder
	 * @param diffType the diff type
	 */
	@Override
	protected void configureRules(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, DiffType diffType) {
		// Ten fixed columns in call order; the size, transfer and carbon columns follow the status
		// and indexability columns, so reordering these calls reorders the tab.
		builder
				.addField(new ContentTypeColumn())
				.addField(new StatusCodeColumn())
				.addField(new StatusColumn())
				.addField(new IndexabilityColumn())
				.addField(new IndexabilityStatusColumn())
				.addField(new PageSizeColumn())
				.addField(new PageTransferSizeColumn())
				.addField(new TotalTransferredColumn())
				.addField(new Co2UsageColumn())
				.addField(new CarbonRatingColumn());
	}
}

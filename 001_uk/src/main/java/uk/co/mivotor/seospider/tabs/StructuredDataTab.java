package uk.co.mivotor.seospider.tabs;

import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.columns.StructuredDataTotalTypesColumn;
import uk.co.mivotor.seospider.columns.IndexabilityColumn;
import uk.co.mivotor.seospider.columns.StructuredDataRichResultWarningsColumn;
import uk.co.mivotor.seospider.columns.StructuredDataWarningsColumn;
import uk.co.mivotor.seospider.columns.StructuredDataUniqueTypesColumn;
import uk.co.mivotor.seospider.columns.RichResultErrorsColumn;
import uk.co.mivotor.seospider.columns.StructuredDataErrorsColumn;
import uk.co.mivotor.seospider.columns.IndexabilityStatusColumn;
import uk.co.mivotor.seospider.columns.StructuredDataRichResultColumn;
import uk.co.mivotor.seospider.columnwrappers.CappedIndexNode;
import uk.co.mivotor.seospider.columnwrappers.CappedStructuredDataColumns;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

/**
 * Structured Data tab definition.
 * <p>
 * Shows structured data errors, warnings, rich result columns and schema type counts.
 * </p>
 */
public final class StructuredDataTab extends BaseCheck {
	/**
	 * Label under which this tab's CheckName is created.
	 */
	private static final CheckName TAB_NAME = new CheckName("Structured Data");

	/**
	 * Constructs the tab.
	 *
	 * @param context the check context
	 */
	public StructuredDataTab(CheckContext context) {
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
	 * Registers structured data columns, capped indexes, and sequence sources.
	 *
	 * @param builder  the field domain builder
	 * @param diffType the diff type
	 */
	@Override
	protected void configureRules(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, DiffType diffType) {
		// Error and warning counts are added first, so they lead the tab.
		builder
				.addField(new StructuredDataErrorsColumn())
				.addField(new StructuredDataWarningsColumn())
				.addField(new RichResultErrorsColumn())
				.addField(new StructuredDataRichResultWarningsColumn())
				.addField(new StructuredDataRichResultColumn());

		// The capped index node sits between the rich result columns and the type counts; moving
		// it moves its columns in the tab.
		builder.addDynamicSeries(new CappedIndexNode());

		// Total and unique type counts come before the capped structured data columns.
		builder
				.addField(new StructuredDataTotalTypesColumn())
				.addField(new StructuredDataUniqueTypesColumn());

		// Capped structured data columns are placed ahead of the indexability columns, which
		// always close the tab.
		builder.addDynamicSeries(new CappedStructuredDataColumns());

		builder
				.addField(new IndexabilityColumn())
				.addField(new IndexabilityStatusColumn());
	}
}

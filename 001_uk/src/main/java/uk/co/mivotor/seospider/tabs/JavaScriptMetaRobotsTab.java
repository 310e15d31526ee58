package uk.co.mivotor.seospider.tabs;

import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.columns.IndexabilityColumn;
import uk.co.mivotor.seospider.columns.StatusColumn;
import uk.co.mivotor.seospider.columns.StatusCodeColumn;
import uk.co.mivotor.seospider.columns.IndexabilityStatusColumn;
import uk.co.mivotor.seospider.columnwrappers.CountedIndexNode;
import uk.co.mivotor.seospider.columnwrappers.CustomDataSource;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

/**
 * JavaScript Meta Robots tab definition.
 * <p>
 * Shows the meta robots data along with indexability information and status codes.
 * </p>
 */
public final class JavaScriptMetaRobotsTab extends BaseCheck {
	/**
	 * Label under which this tab's CheckName is created.
	 */
	private static final CheckName TAB_NAME = new CheckName("JavaScript Meta Robots");

	/**
	 * Constructs the tab.
	 *
	 * @param context the check context
	 */
	public JavaScriptMetaRobotsTab(CheckContext context) {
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
	 * Registers columns for the JavaScript meta robots tab.
	 *
	 * @param builder  the field domain builder
	 * @param diffType the diff type
	 */
	@Override
	protected void configureRules(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, DiffType diffType) {
		// The custom data source and counted index node are added ahead of indexability and
		// status, so they lead the column order.
		builder
				.addDynamicSeries(new CustomDataSource())
				.addDynamicSeries(new CountedIndexNode())
				.addField(new IndexabilityColumn())
				.addField(new IndexabilityStatusColumn())
				.addField(new StatusCodeColumn())
				.addField(new StatusColumn());
	}

}

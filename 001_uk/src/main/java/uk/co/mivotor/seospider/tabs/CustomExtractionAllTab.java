package uk.co.mivotor.seospider.tabs;

import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.columns.StatusColumn;
import uk.co.mivotor.seospider.columns.StatusCodeColumn;
import uk.co.mivotor.seospider.columnwrappers.CustomExtractionNode;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

/**
 * Custom Extraction All tab definition.
 */
public final class CustomExtractionAllTab extends BaseCheck {
	/**
	 * Label under which this tab's CheckName is created.
	 */
	private static final CheckName TAB_NAME = new CheckName("Custom Extraction All");

	/**
	 * Constructs the tab.
	 *
	 * @param context the check context
	 */
	public CustomExtractionAllTab(CheckContext context) {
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
	 * Registers columns for the custom extraction all tab, including the shared extraction nodes.
	 *
	 * @param builder  the field domain builder
	 * @param diffType the diff type
	 */
	@Override
	protected void configureRules(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, DiffType diffType) {
		// Status code and status are added before the extraction nodes, so they lead the column
		// order.
		builder
				.addField(new StatusCodeColumn())
				.addField(new StatusColumn());

		// This creates the extraction nodes
		CustomExtractionNode.collectNodes(builder, context, diffType);
	}

}

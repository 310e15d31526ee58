package uk.co.mivotor.seospider.tabs;

import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.columns.ContentTypeColumn;
import uk.co.mivotor.seospider.columns.StatusColumn;
import uk.co.mivotor.seospider.columns.StatusCodeColumn;
import uk.co.mivotor.seospider.columnwrappers.CustomJavaScriptSource;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

/**
 * Custom JavaScript All tab definition.
 */
public final class CustomJavaScriptAllTab extends BaseCheck {
	/**
	 * Label under which this tab's CheckName is created.
	 */
	private static final CheckName TAB_NAME = new CheckName("Custom JavaScript All");

	/**
	 * Constructs the tab.
	 *
	 * @param context the check context
	 */
	public CustomJavaScriptAllTab(CheckContext context) {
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
	 * Registers columns for the custom JavaScript all tab, including the shared JS sources.
	 *
	 * @param builder  the field domain builder
	 * @param diffType the diff type
	 */
	@Override
	protected void configureRules(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, DiffType diffType) {
		// The three fixed columns are added before the collected JavaScript sources, so they
		// always lead the column order.
		builder
				.addField(new ContentTypeColumn())
				.addField(new StatusCodeColumn())
				.addField(new StatusColumn());

		// This creates the custom javascript sources
		CustomJavaScriptSource.registerExtractors(builder, context, diffType);
	}
}

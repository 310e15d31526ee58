package uk.co.mivotor.seospider.tabs;

import seo.spider.results.DiffType;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.columns.StatusCodeColumn;
import uk.co.mivotor.seospider.columns.PageTitleColumn;
import uk.co.mivotor.seospider.columns.IndexabilityColumn;
import uk.co.mivotor.seospider.columns.IndexabilityStatusColumn;
import uk.co.mivotor.seospider.n.registry.InspectionRegistrar;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

/**
 * Google Search Console URL Inspection tab definition.
 */
public final class GscUrlInspectionTab extends BaseCheck {
	/**
	 * The name passed to the base class identifies this tab; every tab here builds its own
	 * CheckName from a fixed label.
	 */
	private static final CheckName TAB_NAME = new CheckName("GSC URL Inspection");

	/**
	 * Constructs the tab.
	 *
	 * @param context the check context
	 */
	public GscUrlInspectionTab(CheckContext context) {
		// The tab name is fixed per class, so only the context varies between instances.
		super(TAB_NAME, context);
	}

	/**
	 * Returns the display sort data (empty).
	 *
	 * @return empty display sort data
	 */
	@Override
	public DisplaySortData sortOrder() {
		return DisplaySortData.EMPTY;
	}

	/**
	 * Registers columns and inspection fields for the URL inspection tab.
	 *
	 * @param builder  the field domain builder
	 * @param diffType the diff type
	 */
	@Override
	protected void configureRules(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, DiffType diffType) {
		// The URL detail columns are only added outside API mode.
		boolean createColumns = context.getConfigState().getSpiderMode() != SpiderMode.API;
		// In API mode only the inspection fields are registered, so the tab starts straight with
		// them.
		if (createColumns) {
			// These four columns come first, ahead of the registered inspection fields, whenever
			// they are added.
			builder
					.addField(new StatusCodeColumn())
					.addField(new PageTitleColumn(1))
					.addField(new IndexabilityColumn())
					.addField(new IndexabilityStatusColumn());
		}

		// Create the inspection columns.
		InspectionRegistrar.registerUrlInspection(builder, context, diffType);
	}

}

package uk.co.mivotor.seospider.tabs;

import seo.spider.results.DiffType;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.columns.PageTitleColumn;
import uk.co.mivotor.seospider.columns.IndexabilityColumn;
import uk.co.mivotor.seospider.columns.StatusCodeColumn;
import uk.co.mivotor.seospider.columns.IndexabilityStatusColumn;
import uk.co.mivotor.seospider.n.registry.InspectionRegistrar;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

/**
 * Google Search Console All tab definition.
 * <p>
 * Combines the Search Console columns and the URL inspection columns into a single view.
 * </p>
 */
public final class GscAllTab extends BaseCheck {
	/**
	 * Label under which this tab's CheckName is created.
	 */
	private static final CheckName TAB_NAME = new CheckName("GSC All");

	/**
	 * Constructs the tab.
	 *
	 * @param context the check context
	 */
	public GscAllTab(CheckContext context) {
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
	 * Registers columns, SC metrics, and inspection fields for the GSC all tab.
	 *
	 * @param builder  the field domain builder
	 * @param diffType the diff type
	 */
	@Override
	protected void configureRules(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, DiffType diffType) {
		// The URL detail columns are only added outside API mode.
		boolean createUrlDetailsColumns = context.getConfigState().getSpiderMode() != SpiderMode.API;
		// Same mode rule as the URL inspection tab: in API mode the URL detail columns are left
		// out and the tab starts with the Search Console fields.
		if (createUrlDetailsColumns) {
			// Page title is requested for occurrence 1, matching the URL inspection tab.
			builder
					.addField(new StatusCodeColumn())
					.addField(new PageTitleColumn(1))
					.addField(new IndexabilityColumn())
					.addField(new IndexabilityStatusColumn());
		}

		// Create the search console columns.
		InspectionRegistrar.register(builder, context, diffType);

		// Create the inspection columns.
		InspectionRegistrar.registerUrlInspection(builder, context, diffType);
	}
}

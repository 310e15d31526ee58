/*
 * Builds the "GSC Search Analytics" check, choosing its columns by the spider mode in the shared
 * config state. In API mode only the inspection registrar adds fields. Otherwise status code, page
 * title, indexability and indexability status columns come first, followed by the same registrar
 * call.
 */
package uk.co.mivotor.seospider.tabs;

import seo.spider.ui.SpiderMode;
import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.columns.PageTitleColumn;
import uk.co.mivotor.seospider.columns.IndexabilityColumn;
import uk.co.mivotor.seospider.columns.StatusCodeColumn;
import uk.co.mivotor.seospider.columns.IndexabilityStatusColumn;
import uk.co.mivotor.seospider.n.registry.InspectionRegistrar;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

public final class GscSearchAnalyticsOverview extends BaseCheck {

	private static final CheckName NAME = new CheckName("GSC Search Analytics");

	public GscSearchAnalyticsOverview(CheckContext context) {
		super(NAME, context);
	}

	@Override
	public final DisplaySortData sortOrder() {
		return DisplaySortData.EMPTY;
	}

	@Override
	protected final void configureRules(
		FieldDomainBuilder<AbstractLink, FieldDefinition<?>> domainBuilder,
		DiffType diffType
	) {
		// Only the mode is consulted here, and diffType is forwarded unchanged to the registrar in
		// both branches.
		boolean isApiMode = context.getConfigState().getSpiderMode() == SpiderMode.API;

		if (isApiMode) {
			InspectionRegistrar.register(domainBuilder, context, diffType);
		} else {
			domainBuilder.addField(new StatusCodeColumn())
				.addField(new PageTitleColumn(1))
				.addField(new IndexabilityColumn())
				.addField(new IndexabilityStatusColumn());

			InspectionRegistrar.register(domainBuilder, context, diffType);
		}
	}
}

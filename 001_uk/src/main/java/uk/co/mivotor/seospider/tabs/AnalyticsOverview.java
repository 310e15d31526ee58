/*
 * Builds the "Analytics" check, whose columns depend on the spider mode in the shared config
 * state. Both branches hand the same builder, context and diff type to the same two registrars, in
 * the same order. Outside API mode, four page columns are added before the registrars run.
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
import uk.co.mivotor.seospider.n.registry.GoogleAnalyticsRegistrar;
import uk.co.mivotor.seospider.n.registry.Ga4Registrar;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

public final class AnalyticsOverview extends BaseCheck {

	private static final CheckName NAME = new CheckName("Analytics");

	public AnalyticsOverview(CheckContext context) {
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
		// The mode is read on each call, so the result follows whatever the config state holds at
		// that moment.
		boolean isApiMode = context.getConfigState().getSpiderMode() == SpiderMode.API;

		if (isApiMode) {
			GoogleAnalyticsRegistrar.register(domainBuilder, context, diffType);
			Ga4Registrar.register(domainBuilder, context, diffType);
		} else {
			// For a non-API crawl, the builder gets StatusCodeColumn, PageTitleColumn(1),
			// IndexabilityColumn and IndexabilityStatusColumn, then whatever the two registrars
			// add. In API mode it gets only the registrar fields.
			domainBuilder.addField(new StatusCodeColumn())
				.addField(new PageTitleColumn(1))
				.addField(new IndexabilityColumn())
				.addField(new IndexabilityStatusColumn());

			GoogleAnalyticsRegistrar.register(domainBuilder, context, diffType);
			Ga4Registrar.register(domainBuilder, context, diffType);
		}
	}
}

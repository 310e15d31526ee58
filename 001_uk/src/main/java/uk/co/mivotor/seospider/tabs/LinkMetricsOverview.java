/*
 * Builds the "Link Metrics" check, whose fields come mainly from three registrars called in the
 * same order in both branches. Outside API mode, the builder first receives a status code column
 * and a page title column. In API mode it receives only what the registrars add.
 */
package uk.co.mivotor.seospider.tabs;

import seo.spider.ui.SpiderMode;
import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.columns.PageTitleColumn;
import uk.co.mivotor.seospider.columns.StatusCodeColumn;
import uk.co.mivotor.seospider.n.registry.MajesticRegistrar;
import uk.co.mivotor.seospider.n.registry.AhrefsRegistrar;
import uk.co.mivotor.seospider.n.registry.MozRegistrar;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

public final class LinkMetricsOverview extends BaseCheck {

	private static final CheckName NAME = new CheckName("Link Metrics");

	public LinkMetricsOverview(CheckContext context) {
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
		// The spider mode is read from the shared config state on every call, and the diff type is
		// passed to each registrar untouched.
		boolean isApiMode = context.getConfigState().getSpiderMode() == SpiderMode.API;

		if (isApiMode) {
			MajesticRegistrar.register(domainBuilder, context, diffType);
			AhrefsRegistrar.register(domainBuilder, context, diffType);
			MozRegistrar.register(domainBuilder, context, diffType);
		} else {
			// For a non-API crawl, the builder gets StatusCodeColumn and PageTitleColumn(1), then
			// each registrar's fields in turn. Only these two columns separate the branches.
			domainBuilder.addField(new StatusCodeColumn())
				.addField(new PageTitleColumn(1));

			MajesticRegistrar.register(domainBuilder, context, diffType);
			AhrefsRegistrar.register(domainBuilder, context, diffType);
			MozRegistrar.register(domainBuilder, context, diffType);
		}
	}
}

/*
 * Tabbed configuration entry for one API connection, whose title and label are the given text and
 * whose tabs and help link come from the connection. getSubPanels asks the connection to build new
 * sub-panels from the stored context, results manager and API manager on every call, with nothing
 * cached.
 */
package uk.co.mivotor.seospider.ui.crawl_config.api;

import java.util.List;
import java.util.Optional;

import seo.spider.results.ResultsManager;

import uk.co.mivotor.seospider.api.ApiConnection;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.TabbedConfigPanel;
import uk.co.mivotor.utils.config.section.ButtonAwareSetting;

public final class ApiAccountConfigItem extends TabbedConfigPanel {

	private final ConfigContext context;
	private final ResultsManager results;
	private final ApiManager status;

	private final ApiConnection service;
	private final String title;

	public ApiAccountConfigItem(
			final ConfigContext context,
			final ApiConnection service,
			final String titleText,
			final ResultsManager results,
			final ApiManager status) {
		// An empty key goes to the superclass because getTitle is overridden to return the
		// caller's text.
		super(context, "");

		this.context = context;
		this.service = service;
		this.title = titleText;
		this.results = results;
		this.status = status;
	}

	@Override
	public final String getTitle() {
		return title;
	}

	@Override
	public final String getLabel() {
		return getTitle();
	}

	@Override
	protected final List<ButtonAwareSetting> getSubPanels() {
		return service.createSubPanels(context, results, status);
	}

	@Override
	public final Optional<String> getHelpUrl() {
		return service.getHelpUrl();
	}
}

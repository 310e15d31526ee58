/*
 * Holds what the crawl configuration dialog works on for one opening: the crawl session, its
 * spider config, a persistable-state object built from that config, the current results state and
 * an action to run. The constructor reads the config from the session, so the session must already
 * carry one.
 */
package uk.co.mivotor.seospider.ui.crawl_config;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.ResultsState;

import uk.co.mivotor.utils.progress.Action;

/**
 * Context of current opened crawl and its spider configuration.
 */
public final class CrawlConfigContext {

	private final CrawlSessionResults context;
	private final SpiderConfig config;
	private final SpiderConfigPersistableState persistableState;
	private final ResultsState presets;
	private final Action callback;

	public CrawlConfigContext(CrawlSessionResults context, ResultsState currentPresets, Action callback) {
		this.context = context;
		config = context.getSpiderConfig();
		// Dialog edits go to this object, and CrawlConfigWindow writes it back into the config
		// through setPersistableState only when the dialog is applied.
		persistableState = new SpiderConfigPersistableState(config.getPersistableState());
		presets = currentPresets;
		this.callback = callback;
	}

	public CrawlSessionResults getContext() {
		return context;
	}

	public SpiderConfigPersistableState getPersistableState() {
		return persistableState;
	}

	public SpiderConfig getConfig() {
		return config;
	}

	public ResultsState getPresets() {
		return presets;
	}

	public Action getCallback() {
		return callback;
	}
}

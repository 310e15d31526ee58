/*
 * Detects edits to the include and follow flags and to the depth and URL limits, but only while
 * the config is in spider mode. On apply it hands a CrawlScope built from the config to the
 * results controller, and validation always passes.
 */
package uk.co.mivotor.seospider.f.a;

import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderConfig;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.ResultsUi;

import uk.co.mivotor.seospider.i.CrawlScope;

public class CrawlScopeHandler implements ConfigChangeHandler {

	private static final Logger LOG = LogManager.getLogger(CrawlScopeHandler.class);

	private final ResultsUi ui;

	public CrawlScopeHandler(final ResultsUi ui) {
		this.ui = ui;
	}

	@Override
	public final String getName() {
		return "Crawl Scope";
	}

	@Override
	public final boolean hasChanged(final SpiderConfig config, final SpiderConfigPersistableState config2) {
		// The mode comes from the config, not config2, so outside SPIDER mode this returns false
		// even when limits differ; for example, maxDepth 3 against 5 counts as a change only in
		// SPIDER mode.
		final boolean validForSpiderMode = config.getPersistableState().getMode() == SpiderMode.SPIDER;
		return validForSpiderMode
				&& (config.getScope().getIncludeFlag() != config2.getScope().getIncludeFlag()
				|| config.getScope().getFollowFlag() != config2.getScope().getFollowFlag()
				|| config.getLimits().getMaxDepth() != config2.getLimits().getMaxDepth()
				|| config.getLimits().getMaxUrls() != config2.getLimits().getMaxUrls());
	}

	@Override
	public final boolean validate(final Window owner, final SpiderConfig config, final SpiderConfigPersistableState config2) {
		return true;
	}

	@Override
	public final void apply(final SpiderConfig config, final Window owner) {
		// The scope is rebuilt from the whole config, not just from the fields that differed.
		final CrawlScope scope = CrawlScope.fromConfig(config);
		LOG.info("Setting crawl scope to " + scope.getValue());
		ui.getController().setScope(scope);
	}

	@Override
	public final void onReset() {
	}
}

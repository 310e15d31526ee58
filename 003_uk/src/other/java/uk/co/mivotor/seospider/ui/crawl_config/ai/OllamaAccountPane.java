/*
 * Account tab for an Ollama connection: passes the intro message key and provider to the shared
 * account tab, and supplies an Ollama connection panel for each item.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import uk.co.mivotor.seospider.api.AbstractApiConnector;
import uk.co.mivotor.seospider.api.ollama.OllamaProvider;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.api.AbstractApiAccountPane;
import uk.co.mivotor.seospider.ui.crawl_config.api.AccountConfigTab;

public final class OllamaAccountPane extends AccountConfigTab {

	public OllamaAccountPane(CrawlConfigContext ctx, OllamaProvider connection) {
		super(ctx, "configuration.ollama.account.intro", connection);
	}

	@Override
	protected final AbstractApiAccountPane createItem(AbstractApiConnector connection) {
		// The cast assumes the base class hands back the OllamaProvider given to the constructor.
		return new OllamaConnectionPanel((OllamaProvider) connection);
	}
}

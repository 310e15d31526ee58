/*
 * Account tab for Anthropic: the base tab receives the intro message key and the settings, and it
 * calls this class to build the account pane, an AnthropicKeyPanel.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import uk.co.mivotor.seospider.api.AbstractApiConnector;
import uk.co.mivotor.seospider.api.anthropic.AnthropicApiSettings;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.api.AbstractApiAccountPane;
import uk.co.mivotor.seospider.ui.crawl_config.api.AccountConfigTab;

public final class AnthropicAccountRow extends AccountConfigTab {

	public AnthropicAccountRow(CrawlConfigContext context, AnthropicApiSettings anthropic) {
		super(context, "configuration.anthropic.account.intro", anthropic);
	}

	@Override
	protected final AbstractApiAccountPane createAccountView(AbstractApiConnector api) {
		// The cast requires the connector to be AnthropicApiSettings; any other type throws
		// ClassCastException.
		final AnthropicApiSettings anthropic = (AnthropicApiSettings) api;
		return new AnthropicKeyPanel(anthropic);
	}
}

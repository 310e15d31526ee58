/*
 * Account settings tab for Anthropic. It pairs the shared account-tab base with an Anthropic panel
 * built once in the constructor from the provider and the leave-website callback.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import uk.co.mivotor.seospider.api.AbstractApiConnector;
import uk.co.mivotor.seospider.api.anthropic.AnthropicAiProvider;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.api.AbstractApiAccountPane;
import uk.co.mivotor.seospider.ui.crawl_config.api.AccountConfigTab;

public final class AnthropicAccountPane extends AccountConfigTab<AbstractApiConnector> {

	private final AnthropicAccountPanel accountForm;

	public AnthropicAccountPane(CrawlConfigContext context, AnthropicAiProvider api, Runnable leaveWebsiteCallback) {
		super(context, "configuration.anthropic.account.intro", api);
		this.accountForm = new AnthropicAccountPanel(api, leaveWebsiteCallback);
	}

	@Override
	protected final AbstractApiAccountPane createAccountView(AbstractApiConnector api) {
		// The cast throws ClassCastException for any connector that is not an AnthropicAiProvider.
		// The view returned is always the panel made in the constructor.
		AnthropicAiProvider anthropic = (AnthropicAiProvider) api;
		return this.accountForm;
	}
}

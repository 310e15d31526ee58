/*
 * Shows the Gemini account connection panel in a config section. The provider's secret key is
 * pushed into that panel whenever the section is activated or a state is loaded. buildAction
 * ignores its argument beyond a cast and returns the one panel built in the constructor.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import seo.spider.config.SpiderConfigPersistableState;

import uk.co.mivotor.seospider.api.ApiConnection;
import uk.co.mivotor.seospider.api.gemini.GeminiProvider;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.api.AbstractApiConnectionPanel;
import uk.co.mivotor.seospider.ui.crawl_config.api.ConfigSection;

public final class GeminiAccountPane extends ConfigSection
{
	/**
	 * Built once and returned by every buildAction call.
	 */
	private final GeminiAccountPanel accountPanel;

	public GeminiAccountPane(ConfigContext context, GeminiProvider provider)
	{
		super(context, "configuration.gemini.account.intro", provider);
		this.accountPanel = new GeminiAccountPanel(provider);
	}

	@Override
	protected final void onActivate()
	{
		refreshAccountInfo();
	}

	@Override
	protected final void onStateLoaded(SpiderConfigPersistableState newState)
	{
		refreshAccountInfo();
	}

	private void refreshAccountInfo()
	{
		// Reads the key from the inherited provider field, cast to GeminiProvider.
		this.accountPanel.setSecretKey(((GeminiProvider) provider).getSecretKey());
	}

	@Override
	protected final AbstractApiConnectionPanel buildAction(ApiConnection provider)
	{
		var geminiProvider = (GeminiProvider) provider;
		return accountPanel;
	}
}

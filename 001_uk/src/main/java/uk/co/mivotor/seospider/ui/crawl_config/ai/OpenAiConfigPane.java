/*
 * Account tab for the OpenAI integration that shows one OpenAiKeyPane. When the tab is activated
 * or a persisted state is applied, the pane's checkbox is refreshed from the integration's
 * selected model.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import seo.spider.config.SpiderConfigPersistableState;

import uk.co.mivotor.seospider.api.AbstractApiConnector;
import uk.co.mivotor.seospider.api.openai.OpenAiIntegration;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.api.AbstractApiAccountPane;
import uk.co.mivotor.seospider.ui.crawl_config.api.AccountConfigTab;

public final class OpenAiConfigPane extends AccountConfigTab<AbstractApiConnector>
{
	/**
	 * A single account panel is created in the constructor. createAccountView returns that same
	 * instance, so the updates reach the panel that is actually shown.
	 */
	private final OpenAiKeyPane accountPanel;

	public OpenAiConfigPane(CrawlConfigContext parentPane, OpenAiIntegration api, Runnable updateStatusLabel)
	{
		super(parentPane, "configuration.openai.account.intro", api);
		this.accountPanel = new OpenAiKeyPane(api, updateStatusLabel);
	}

	@Override
	protected void onActivate()
	{
		updateConnection();
	}

	@Override
	protected void applyState(SpiderConfigPersistableState persistableState)
	{
		// The incoming state is ignored; only the connector's selected model is read.
		updateConnection();
	}

	private void updateConnection()
	{
		// account is the inherited connector; the cast relies on it being the OpenAiIntegration
		// given to super.
		accountPanel.updateCheckbox(((OpenAiIntegration)account).getSelectedModel());
	}

	@Override
	protected AbstractApiAccountPane createAccountView(AbstractApiConnector api)
	{
		return accountPanel;
	}
}

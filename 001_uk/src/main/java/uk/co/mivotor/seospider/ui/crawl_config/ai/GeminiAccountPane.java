/*
 * Account settings tab for Gemini that reuses one panel built in the constructor. On activation
 * and when state is applied, it asks the provider to update its account and hands the result to
 * the panel's onKeyChanged.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import seo.spider.config.SpiderConfigPersistableState;
import uk.co.mivotor.seospider.api.AbstractApiConnector;
import uk.co.mivotor.seospider.api.gemini.GeminiProvider;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.api.AbstractApiAccountPane;
import uk.co.mivotor.seospider.ui.crawl_config.api.AccountConfigTab;

public final class GeminiAccountPane extends AccountConfigTab<AbstractApiConnector> {

	private final GeminiAccountPanel accountForm;

	public GeminiAccountPane(CrawlConfigContext context, GeminiProvider api, Runnable leaveWebsiteCallback) {
		super(context, "configuration.gemini.account.intro", api);
		this.accountForm = new GeminiAccountPanel(api, leaveWebsiteCallback);
	}

	@Override
	protected final void onActivate() {
		this.updateAccount();
	}

	@Override
	protected final void applyState(SpiderConfigPersistableState pState) {
		this.updateAccount();
	}

	/**
	 * The panel is refreshed from the provider (as OpenAiConfigPane does) both when the section is shown and
	 * when it is saved.
	 */
	private void updateAccount() {
		// The cast requires the tab's account connector to be a GeminiProvider; any other type
		// throws ClassCastException.
		this.accountForm.onKeyChanged(((GeminiProvider) this.account).updateAccount());
	}

	@Override
	protected final AbstractApiAccountPane createAccountView(AbstractApiConnector api) {
		// The view returned is always the panel created in the constructor, whatever connector is
		// passed in.
		GeminiProvider gemini = (GeminiProvider) api;
		return this.accountForm;
	}
}

/*
 * Account section of the Search Console settings: it picks a read-only notice explaining why the
 * account can't be changed, and supplies a view factory whose views push each newly selected
 * property back into the SearchConsoleClient through saveAccount.
 */
package uk.co.mivotor.seospider.ui.crawl_config.gsc;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import seo.spider.google.common.SessionSettings;
import seo.spider.google.searchconsole.SearchConsoleClient;
import seo.spider.google.searchconsole.SearchConsoleIntegration;
import seo.spider.links.SiteUrls;

import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.google_accounts.AccountTabContext;
import uk.co.mivotor.seospider.ui.crawl_config.google_accounts.AccountViewFactory;
import uk.co.mivotor.seospider.ui.crawl_config.google_accounts.GoogleAccountTab;
import uk.co.mivotor.seospider.ui.crawl_config.readonly.conditions.ActiveCondition;
import uk.co.mivotor.seospider.ui.crawl_config.readonly.conditions.CrawlDiffCondition;
import uk.co.mivotor.seospider.ui.crawl_config.readonly.conditions.DatabaseDisabledCondition;
import uk.co.mivotor.utils.settings.ReadOnlyStatus;

public final class GscAccountSection extends GoogleAccountTab {

	public GscAccountSection(AccountTabContext config, SearchConsoleClient accountClient, SearchConsoleIntegration integration) {
		super(config, "configuration.gsc.user_account.intro", accountClient, integration);
	}

	@Override
	protected final ReadOnlyStatus findInfoBox(CrawlConfigContext config) {
		// Conditions are checked in priority order and the first one met wins: a disabled database
		// beats a running crawl, which beats comparison mode, and with none met the EMPTY status
		// is returned. accountName comes from the superclass and fills each message.
		ReadOnlyStatus info = ReadOnlyStatus.EMPTY;
		if (new DatabaseDisabledCondition(config).isMet()) {
			info = new ReadOnlyStatus(translate("configuration.apis.google.licenced_users_only", accountName, SiteUrls.getLicenceUrl()));
		} else if (new ActiveCondition(config.getPresets()).isMet()) {
			info = new ReadOnlyStatus(translate("configuration.apis.google.not_modifiable_crawl_running", accountName));
		} else if (new CrawlDiffCondition(config).isMet()) {
			info = new ReadOnlyStatus(translate("configuration.apis.google.not_modifiable_in_comparision_mode", accountName));
		}
		return info;
	}

	@Override
	protected final AccountViewFactory createView(SessionSettings accountClient) {
		// The cast requires the session settings passed in to be a SearchConsoleClient; any other
		// type fails with a ClassCastException at this point.
		SearchConsoleClient account = (SearchConsoleClient) accountClient;
		// Each call of the returned factory builds a fresh GscAccountView, and each such view gets
		// its own listener saving into the same client.
		return () -> {
			GscAccountView selector = new GscAccountView(account);

			// If the selector updates, update the client
			selector.selectedAccountProperty().addListener((p, o, n) -> account.saveAccount(n));

			return selector;
		};
	}
}

/*
 * Supplies the user-account specifics for a Google service section. It returns an error message
 * that blocks changes when the crawl config forbids them. It also returns a factory that builds an
 * AccountPanel whose config changes are forwarded to the service.
 */
package uk.co.mivotor.seospider.ui.crawl_config.c.b.c;

import seo.spider.google.searchconsole.GSCAccountConfig;

import uk.co.mivotor.seospider.ui.crawl_config.c.b.d.id1491090013;
import uk.co.mivotor.seospider.ui.crawl_config.c.b.d.id499292051;
import uk.co.mivotor.utils.e.b.id995128248;

public final class UserAccountSection extends uk.co.mivotor.seospider.ui.crawl_config.c.b.d.id1986286646 {

	public UserAccountSection(id1491090013 parent, seo.spider.google.searchconsole.id142006137 service,
			seo.spider.google.searchconsole.id406866189 gscConnector) {
		super(parent, "configuration.gsc.user_account.intro", service, gscConnector);
	}

	@Override
	protected id995128248 id142006137(uk.co.mivotor.seospider.ui.crawl_config.id crawlConfig) {
		// The default value is returned when none of the three checks matches.
		id995128248 configErrorMessage = id995128248.id1986286646;

		// The checks run in order and the first match wins, so the licence message takes priority
		// over the crawl-running and comparison-mode ones.
		if (new uk.co.mivotor.seospider.ui.crawl_config.q.a.id185793919(crawlConfig).id1986286646()) {
			configErrorMessage = new id995128248(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.apis.google.licenced_users_only", id185793919_3,  seo.spider.e.id142006137.id1702790497()));
		}
		else if (new uk.co.mivotor.seospider.ui.crawl_config.q.a.id(crawlConfig.id406866189()).id1986286646()) {
			configErrorMessage = new id995128248(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.apis.google.not_modifiable_crawl_running", id185793919_3));
		}
		else if (new uk.co.mivotor.seospider.ui.crawl_config.q.a.id142006137(crawlConfig).id1986286646()) {
			configErrorMessage = new id995128248(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.apis.google.not_modifiable_in_comparision_mode", id185793919_3));
		}
		
		return configErrorMessage;
	}

	@Override
	protected id499292051 id1986286646(seo.spider.google.b.id1986286646 given) {
		// The cast happens when this method is called, not when the factory runs. A service of
		// another type fails straight away.
		final var serviceGSC = (seo.spider.google.searchconsole.id142006137) given;
		// Each call of the returned factory builds a fresh panel with its own listener.
		return () -> {
			final var panel = new AccountPanel(serviceGSC);
			// This fires for user selections, fallback selection and the panel's setter alike, so
			// each of these is pushed back to the service.
			panel.accountConfigProperty().addListener((obs, oldValue, newValue) -> {
				serviceGSC.id247932021().id1986286646((GSCAccountConfig)newValue);
			});
			return panel;
		};
	}
}

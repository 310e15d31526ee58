package uk.co.mivotor.seospider.ui.crawl_config.majestic;

import uk.co.mivotor.seospider.api.AbstractApiConnector;
import uk.co.mivotor.seospider.api.majestic.MajesticKeys;
import uk.co.mivotor.seospider.api.majestic.MetricCounts;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.api.AbstractApiAccountPane;
import uk.co.mivotor.seospider.ui.crawl_config.api.AccountConfigTab;

/**
 * Config section that builds the Majestic account panel, sharing one MetricCounts object with
 * it so the panel can fill in the unit counts.
 */
public final class MajesticAccountIntro extends AccountConfigTab {

	private final MetricCounts majesticAccount;

	public MajesticAccountIntro(CrawlConfigContext context, MajesticKeys connection, MetricCounts majesticAccount) {
		super(context, "configuration.majestic.account.intro", connection);
		this.majesticAccount = majesticAccount;
	}

	@Override
	protected final AbstractApiAccountPane createAccountView(AbstractApiConnector connection) {
		// The cast holds because the constructor hands the base class a MajesticKeys.
		MajesticKeys majesticConnection = (MajesticKeys) connection;

		return new MajesticAccountPanel(majesticConnection, majesticAccount);
	}
}

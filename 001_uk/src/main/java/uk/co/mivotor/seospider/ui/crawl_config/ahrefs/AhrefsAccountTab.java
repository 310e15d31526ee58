/*
 * Supplies the account tab for the AhrefsApi2 connector: the base class builds the tab from the
 * sign-in panel created here, and the limit property passed to the constructor is handed to that
 * panel.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ahrefs;

import javafx.beans.property.SimpleIntegerProperty;

import uk.co.mivotor.seospider.api.ahrefs.AhrefsApi2;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.api.AbstractApiAccountPane;
import uk.co.mivotor.seospider.ui.crawl_config.api.AccountConfigTab;

public final class AhrefsAccountTab extends AccountConfigTab<AhrefsApi2> {
	private final SimpleIntegerProperty limit;

	public AhrefsAccountTab(CrawlConfigContext context, AhrefsApi2 api, SimpleIntegerProperty limit) {
		super(context, "configuration.ahrefs.account.intro", api);
		this.limit = limit;
	}

    @Override
    protected final AbstractApiAccountPane createAccountView(AhrefsApi2 account) {
        return new AhrefsSignInPanel(account, limit);
    }
}

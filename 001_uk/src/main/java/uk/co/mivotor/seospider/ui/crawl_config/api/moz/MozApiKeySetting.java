package uk.co.mivotor.seospider.ui.crawl_config.api.moz;

import javafx.beans.property.ObjectProperty;

import uk.co.mivotor.seospider.api.moz.ServiceKeys;
import uk.co.mivotor.seospider.api.moz2.MozAccountType;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.api.AbstractApiAccountPane;
import uk.co.mivotor.seospider.ui.crawl_config.api.AccountConfigTab;

/**
 * Account section that builds the Moz account panel and passes it the shared access level
 * property.
 */
public final class MozApiKeySetting extends AccountConfigTab<ServiceKeys> {

    /**
     * The same property instance is passed to every account panel this tab builds, so a level set
     * through one is seen wherever the property is held.
     */
    private final ObjectProperty<MozAccountType> accessLevel;

    public MozApiKeySetting(CrawlConfigContext config,
            ServiceKeys api, ObjectProperty<MozAccountType> accessLevel) {
        super(config, "configuration.moz.account.intro", api);
        this.accessLevel = accessLevel;
    }

    @Override
    protected final AbstractApiAccountPane createAccountView(ServiceKeys api) {
        return new MozAccountConfig(api, accessLevel);
    }
}

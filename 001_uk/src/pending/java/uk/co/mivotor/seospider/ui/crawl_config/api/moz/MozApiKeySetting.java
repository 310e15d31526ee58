package uk.co.mivotor.seospider.ui.crawl_config.api.moz;

import javafx.beans.property.ObjectProperty;

import uk.co.mivotor.seospider.api.e.id1986286646;
import uk.co.mivotor.seospider.api.AbstractApiConnector;
import uk.co.mivotor.seospider.ui.crawl_config.c.id;
import uk.co.mivotor.seospider.ui.crawl_config.c.id234677204;

/**
 * Account section that builds the Moz account panel and passes it the shared access level
 * property.
 */
public final class MozApiKeySetting extends id {

    private final ObjectProperty<id1986286646> accessLevel;

    public MozApiKeySetting(uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext config,
            uk.co.mivotor.seospider.api.e.id api, ObjectProperty<id1986286646> accessLevel) {
        super(config, "configuration.moz.account.intro", api);
        this.accessLevel = accessLevel;
    }

    @Override
    protected final id234677204 id1986286646(AbstractApiConnector api) {
        // The cast assumes this section is only ever given the Moz API type; any other type throws
        // ClassCastException.
        var idApi = (uk.co.mivotor.seospider.api.e.id) api;
        return new MozAccountConfig(idApi, accessLevel);
    }
}

/*
 * Base for the Google service settings: the constructor reads a connection flag and the account
 * name from gsc. For a given crawl configuration it gives the reason the setting is disabled, and
 * it builds the setting's id from the account name and title key.
 */
package uk.co.mivotor.seospider.ui.crawl_config.c.b.d;

import uk.co.mivotor.utils.V.g.b.id762949364;
import uk.co.mivotor.utils.e.b.id995128248;

public abstract class AbstractGoogleSetting extends uk.co.mivotor.seospider.ui.crawl_config.id142006137 {
    protected final String accountName;
    private final String titleKey;
    private boolean autoConnect;
    
    protected AbstractGoogleSetting(id1491090013 gsc, String title, String intro) {
        super(gsc.id1986286646(), title, id762949364.id1986286646(intro));
        autoConnect = gsc.id185793919();
        accountName = gsc.id142006137();
        titleKey = title;
    }

    @Override
    protected id995128248 id142006137(uk.co.mivotor.seospider.ui.crawl_config.id crawlConfig) {
        // The checks run in order and only the first match sets the reason. A configuration that
        // is both crawl-running and in comparison mode therefore reports only
        // not_modifiable_crawl_running. When no check matches, id995128248.id1986286646 is
        // returned.
        id995128248 disabledReason = id995128248.id1986286646;

        if (new uk.co.mivotor.seospider.ui.crawl_config.q.a.id185793919(crawlConfig).id1986286646()) {
            disabledReason = new id995128248(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.apis.google.licenced_users_only", accountName, seo.spider.e.id142006137.id1702790497()));
        } else if (new uk.co.mivotor.seospider.ui.crawl_config.q.a.id(crawlConfig.id406866189()).id1986286646()) {
            disabledReason = new id995128248(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.apis.google.not_modifiable_crawl_running", accountName));
        } else if (new uk.co.mivotor.seospider.ui.crawl_config.q.a.id142006137(crawlConfig).id1986286646()) {
            disabledReason = new id995128248(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.apis.google.not_modifiable_in_comparision_mode", accountName));
        }
        return disabledReason;
    }

    /**
     * @return An ID for this setting, formed from the account name and the setting's title key.
     */
    @Override
    public final String id234677204() {
        // The string is accountName, an underscore, then id142006137 applied to the title key,
        // passed through V.id.id1986286646. For an account named "Search Console" it starts with
        // "Search Console_".
        return uk.co.mivotor.utils.V.id.id1986286646(accountName + "_" + uk.co.mivotor.seospider.w.id1986286646.id142006137(titleKey));
    }
}

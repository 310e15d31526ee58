/*
 * Base for Google service configuration tabs. It passes the page context, title key and intro text
 * to ConfigSection and keeps the account title. That title is used both in the read-only notices
 * and in the tab's slug.
 */
package uk.co.mivotor.seospider.ui.crawl_config.google_accounts;

import seo.spider.links.SiteUrls;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.readonly.conditions.ActiveCondition;
import uk.co.mivotor.seospider.ui.crawl_config.readonly.conditions.CrawlDiffCondition;
import uk.co.mivotor.seospider.ui.crawl_config.readonly.conditions.DatabaseDisabledCondition;
import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;
import uk.co.mivotor.utils.settings.ReadOnlyStatus;

/**
 * Base configuration tab for a Google API service.
 */
public abstract class GoogleServiceTab extends ConfigSection {

    protected final String accountName;

    private final String titleKey;

    /**
     * Create a new Google service tab.
     *
     * @param context tab context
     * @param key     key
     * @param text    text
     */
    protected GoogleServiceTab(AccountTabContext context, String key, String text) {
        super(context.ui(), key, TextFlows.newTextFlow(text));
        accountName = context.title();
        titleKey = key;
    }

    /**
     * Conditions are checked in priority order: disabled database, then a running crawl, then
     * comparison mode. The first one that holds sets the notice and the later ones are skipped.
     * When none is met the tab gets ReadOnlyStatus.EMPTY.
     */
    @Override
    protected ReadOnlyStatus findInfoBox(CrawlConfigContext context) {
        var help = ReadOnlyStatus.EMPTY;
        if (new DatabaseDisabledCondition(context).isMet()) {
            help = new ReadOnlyStatus(Messages.translate("configuration.apis.google.licenced_users_only", accountName,
                                                  SiteUrls.getLicenceUrl()));
        } else if (new ActiveCondition(context.getPresets()).isMet()) {
            help = new ReadOnlyStatus(Messages.translate("configuration.apis.google.not_modifiable_crawl_running", accountName));
        } else if (new CrawlDiffCondition(context).isMet()) {
            help = new ReadOnlyStatus(Messages.translate("configuration.apis.google.not_modifiable_in_comparision_mode",
                                                  accountName));
        }
        return help;
    }

    @Override
    public final String getSlug() {
        // The slug joins the account title and the raw title text with an underscore before
        // conversion; for example, "Analytics" and "Date Range" give "Analytics_Date Range" to
        // convert.
        return JavaFxIds.fromUserFacingString(accountName + "_" + Messages.translateRaw(titleKey));
    }
}

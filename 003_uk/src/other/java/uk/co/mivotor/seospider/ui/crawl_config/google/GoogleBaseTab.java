/*
 * Shared base for the Google API configuration tabs. It turns the description into a text flow,
 * keeps the account name and tab key, and reports why the tab cannot be edited. It also derives a
 * CSS-style label from the account name and tab.
 */
package uk.co.mivotor.seospider.ui.crawl_config.google;

import seo.spider.urls.WebsiteUrls;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigPanel;
import uk.co.mivotor.seospider.ui.crawl_config.readonly.ActiveCondition;
import uk.co.mivotor.seospider.ui.crawl_config.readonly.CrawlDiffCondition;
import uk.co.mivotor.seospider.ui.crawl_config.readonly.NegatedStateCondition;
import uk.co.mivotor.utils.config.section.InfoHint;
import uk.co.mivotor.utils.ui.CssIds;
import uk.co.mivotor.utils.ui.layout.text.TextFlowFactory;

public abstract class GoogleBaseTab extends ConfigPanel {

    protected final String accountName;
    private final String tabKey;

    protected GoogleBaseTab(CrawlConfigSettings config, String tabKey, String description) {
        super(config.getContext(), tabKey, TextFlowFactory.create(description));
        this.accountName = config.getAccountName();
        this.tabKey = tabKey;
    }

    @Override
    protected InfoHint findStatus(ConfigContext context) {
        InfoHint hint = InfoHint.EMPTY;
        // Conditions are checked in priority order and the first locked one wins: licence, then a
        // running crawl, then comparison mode. If none is locked, the empty hint is returned.
        hint = new NegatedStateCondition(context).isLocked() ? new InfoHint(Messages.get("configuration.apis.google.licenced_users_only", this.accountName, WebsiteUrls.getLicenceUrl())) :
                (new ActiveCondition(context.getUiState())).isLocked() ? new InfoHint(Messages.get("configuration.apis.google.not_modifiable_crawl_running", this.accountName)) :
                        new CrawlDiffCondition(context).isLocked() ? new InfoHint(Messages.get("configuration.apis.google.not_modifiable_in_comparision_mode", this.accountName)) : hint;
        return hint;
    }

    @Override
    public final String getLabel() {
        // The account name is joined to the tab key's tooltip text with an underscore, then
        // converted to CSS id form, which keeps labels distinct across accounts sharing one tab
        // key.
        return CssIds.toCssId(this.accountName + "_" + Messages.getTooltip(this.tabKey));
    }
}

package uk.co.mivotor.seospider.ui.crawl_config.google;

import seo.spider.links.SiteUrls;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.readonly.ActiveCondition;
import uk.co.mivotor.seospider.ui.crawl_config.readonly.CrawlDiffCondition;
import uk.co.mivotor.seospider.ui.crawl_config.readonly.NegatedStateCondition;
import uk.co.mivotor.utils.settings.ReadOnlyStatus;
import uk.co.mivotor.utils.ui.CssIds;
import uk.co.mivotor.utils.ui.layout.text.TextFlowFactory;

/**
 * Base for Google service config tabs; it supplies the locked-status hint and a label built from
 * the account name.
 */
public abstract class GoogleBaseTab extends ConfigSection {

    protected final String accountName;
    private final String tabKey;

    protected GoogleBaseTab(CrawlConfigSettings config, String tabKey, String description) {
        super(config.getContext(), tabKey, TextFlowFactory.create(description));
        this.accountName = config.getAccountName();
        this.tabKey = tabKey;
    }

    @Override
    protected ReadOnlyStatus findInfoBox(ConfigContext context) {
        ReadOnlyStatus hint = ReadOnlyStatus.EMPTY;
        // Only one hint is shown. Licence lock comes first, then a running crawl, then compare
        // mode; if none applies, the hint is empty.
        hint = new NegatedStateCondition(context).isLocked() ? new ReadOnlyStatus(Messages.translate("configuration.apis.google.licenced_users_only", this.accountName, SiteUrls.getSupportUrl())) :
                (new ActiveCondition(context.getUiState())).isLocked() ? new ReadOnlyStatus(Messages.translate("configuration.apis.google.not_modifiable_crawl_running", this.accountName)) :
                        new CrawlDiffCondition(context).isLocked() ? new ReadOnlyStatus(Messages.translate("configuration.apis.google.not_modifiable_in_comparision_mode", this.accountName)) : hint;
        return hint;
    }

    @Override
    public final String getSlug() {
        // Account name plus the tab key's tooltip text, turned into a CSS id, so each account and
        // tab pair has its own label.
        return CssIds.toCssId(this.accountName + "_" + Messages.translateRaw(this.tabKey));
    }
}

/*
 * Config section for the Google Analytics date range. It hands its content to the shared
 * DateRangeTab, built from the account context and the given start and end range configs. Its
 * intro names the account context's title, and its info box carries the deprecation message for
 * this API.
 */
package uk.co.mivotor.seospider.ui.crawl_config.googleanalytics;

import javafx.scene.Node;

import seo.spider.config.google.GoogleDateRangeConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.google_accounts.AccountTabContext;
import uk.co.mivotor.seospider.ui.crawl_config.google_accounts.DateRangeTab;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;
import uk.co.mivotor.utils.settings.ReadOnlyStatus;

public final class GaDateRangeTab extends ConfigSection {

    private final AccountTabContext context;
    private final GoogleDateRangeConfig startRange;
    private final GoogleDateRangeConfig endRange;

    public GaDateRangeTab(AccountTabContext ui, GoogleDateRangeConfig startRange, GoogleDateRangeConfig endRange) {
        super(ui.ui(), "configuration.apis.date_range.text", TextFlows.newTextFlow(Messages.translate("configuration.apis.date_range.intro", ui.title())));
        this.context = ui;
        this.startRange = startRange;
        this.endRange = endRange;
    }

    @Override
    protected ReadOnlyStatus findInfoBox(CrawlConfigContext ui) {
        // The ui argument is not used. Every instance shows the same deprecation status.
        return new ReadOnlyStatus(Messages.translate("configuration.apis.ga.deprecated", "https://support.google.com/analytics/answer/11583528"));
    }

    @Override
    protected Node buildContent() {
        // A new DateRangeTab is made on each call, working on the same start and end range configs
        // that were passed in.
        return new DateRangeTab(context, startRange, endRange).buildContent();
    }

}

/*
 * Builds the advanced crawl settings section: a cookie storage drop-down, a column of check boxes
 * and three integer spinners, each read from and written back to the SpiderCrawlConfig taken from
 * the context's persistable state. The constructor captures that config and a
 * CrawlStartedCondition once. buildContent then creates every control from the config's current
 * values and wires each one to its matching setter, so edits go straight into the shared config
 * object. Three of the check boxes are passed through the CrawlStartedCondition before layout, and
 * getEntries attaches pause and crawl-completed conditions through ReadOnlyConditions.
 */
package uk.co.mivotor.seospider.ui.crawl_config.advanced;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;

import seo.spider.config.CookieStorageMode;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.links.ConfigLinks;

import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.readonly.conditions.CrawlCompletedCondition;
import uk.co.mivotor.seospider.ui.crawl_config.readonly.conditions.CrawlStartedCondition;
import uk.co.mivotor.seospider.ui.crawl_config.readonly.conditions.PausedCondition;
import uk.co.mivotor.seospider.ui.crawl_config.readonly.conditions.ReadOnlyConditions;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.settings.ConfigEntry;
import uk.co.mivotor.utils.settings.controls.ControlFactory;
import uk.co.mivotor.utils.settings2.Side2;
import uk.co.mivotor.utils.settings.controls.IntegerSpinnerBuilder;
import uk.co.mivotor.utils.utils.SizeUnit;

public final class AdvancedConfigTab extends ConfigSection {

    /**
     * Fetched once in the constructor; every control built by buildContent reads its initial value
     * from this same object and writes its changes into it.
     */
    private final SpiderCrawlConfig crawlConfig;
    /**
     * Used only to wrap the respect noindex, respect canonical and rel next/prev check boxes via
     * align with Side2.RIGHT; the nodes it returns, not the raw check boxes, are what go into the
     * layout.
     */
    private final CrawlStartedCondition advancedOptions;

    public AdvancedConfigTab(final CrawlConfigContext context) {
        super(context, "configuration.spider.advanced.title", "configuration.spider.advanced.intro");
        // The reference is taken at construction, so if getCrawlConfig later returned a different
        // object, this tab would keep editing the one captured here.
        this.crawlConfig = context.getPersistableState().getCrawlConfig();
        advancedOptions = new CrawlStartedCondition(context);
    }

    @Override
    protected Node buildContent() {

        // Offers every CookieStorageMode constant in declaration order and preselects the config's
        // current mode. Each selection calls setCookieStorage, so the config holds the latest pick
        // without any separate save step in this class.
        final DropDown<CookieStorageMode> storageModeDropdown = factory.choice(List.of(CookieStorageMode.values()), SizeUnit::getLocalizedName, crawlConfig.getCookieStorage())
                .withTitle("config_spider_advanced_tab_cookie_mode")
                .withDescription(translate("configuration.spider.advanced.cookies.tooltip"))
                .withSelectionListener(crawlConfig::setCookieStorage)
                .build();

        final Label cookieModeLabel = new Label(translate("configuration.spider.advanced.cookies.label"));
        // The translated label is placed beside the drop-down's node in a single row, so the pair
        // stays together as the first child of the VBox.
        final Node cookieModeRow = ControlFactory.row(cookieModeLabel, storageModeDropdown.getNode());

        // Each factory.checkBox call takes a label, a tooltip, an initial value from the config
        // and the setter to call on toggle; the same pattern repeats for every check box below.
        final CheckBox ignoreNonIndexableUrlsForIssues = factory.checkBox(translate("configuration.spider.advanced.ignore_non_indexable_urls_for_issues.label"),
                translate("configuration.spider.advanced.ignore_non_indexable_urls_for_issues.tooltip"),
                crawlConfig.getIgnoreNonIndexableUrlsForIssues(),
                crawlConfig::setIgnoreNonIndexableUrlsForIssues);

        final CheckBox ignoreParsUrls = factory.checkBox(translate("configuration.spider.advanced.ignore_paginated_urls_for_duplicate_filters.label"),
                translate("configuration.spider.advanced.ignore_paginated_urls_for_duplicate_filters.tooltip"),
                crawlConfig.getIgnorePaginatedUrlsForDuplicateFilters(),
                crawlConfig::setIgnorePaginatedUrlsForDuplicateFilters);


        // The tooltip message receives the translated name of the all-redirects report as an
        // argument, so that report name appears inside the tooltip text.
        final CheckBox respectScriptBasedReidrction = factory.checkBox(translate("configuration.spider.advanced.always_follow_redirects.label"),
                translate("configuration.spider.advanced.always_follow_redirects.tooltip", translate("menu.reports.allredirects")),
                crawlConfig.getAlwaysFollowRedirects(),
                crawlConfig::setAlwaysFollowRedirects);

        final CheckBox alwaysFollowCanonicalsOnly = factory.checkBox(translate("configuration.spider.advanced.always_follow_canonicals.label"),
                translate("configuration.spider.advanced.always_follow_canonicals.tooltips"),
                crawlConfig.getAlwaysFollowCanonicals(),
                crawlConfig::setAlwaysFollowCanonicals);

        final CheckBox respectNoIndex = factory.checkBox(translate("configuration.spider.advanced.respect_noindex.label"),
                translate("configuration.spider.advanced.respect_noindex.tooltip"),
                crawlConfig.getRespectNoindex(),
                crawlConfig::setRespectNoindex);
        // Only x, the node returned by align, is added to the VBox, not respectNoIndex itself; y
        // and z below follow the same rule for the canonical and rel next/prev boxes.
        final Node x = advancedOptions.align(respectNoIndex, Side2.RIGHT);

        final CheckBox respectCanonicals = factory.checkBox(translate("configuration.spider.advanced.respect_canonical.label"),
                translate("configuration.spider.advanced.respect_canonical.tooltip"),
                crawlConfig.getRespectCanonical(),
                crawlConfig::setRespectCanonical);
        final Node y = advancedOptions.align(respectCanonicals, Side2.RIGHT);

        final CheckBox respectPrevNext = factory.checkBox(translate("configuration.advanced.respect_next_prev.label"),
                translate("configuration.advanced.respect_next_prev.tooltip"),
                crawlConfig.getRespectRelNextPrev(),
                crawlConfig::setRespectRelNextPrev);
        final Node z = advancedOptions.align(respectPrevNext, Side2.RIGHT);

        final CheckBox respectHtsRules = factory.checkBox(translate("configuration.spider.advanced.respect_hsts_policy.label"),
                translate("configuration.spider.advanced.respect_hsts_policy.tooltip"),
                crawlConfig.getRespectHsts(),
                crawlConfig::setRespectHsts);

        final CheckBox metaRefreshesToSelf = factory.checkBox(translate("configuration.spider.advanced.respect_self_referending_meta_refresh.label"),
                translate("configuration.spider.advanced.respect_self_referending_meta_refresh.tooltip"),
                crawlConfig.getRespectSelfRefMetaRefresh(),
                crawlConfig::setRespectSelfRefMetaRefresh);

        final CheckBox extractSrcSetAttribute = factory.checkBox(translate("configuration.spider.advanced.extract_images_from_srcset.label"),
                translate("configuration.spider.advanced.extract_images_from_srcset.tooltip"),
                crawlConfig.getExtractImgSrcSet(),
                crawlConfig::setExtractImgSrcSet);

        final CheckBox fragIdentifiers = factory.checkBox(translate("configuration.spider.advanced.crawl_fragment_identifiers.label"),
                translate("configuration.spider.advanced.crawl_fragment_identifiers.tooltip"),
                crawlConfig.getCrawlFragmentIdentifiers(),
                crawlConfig::setCrawlFragmentIdentifiers);

        final CheckBox performHTMLValidation = factory.checkBox(translate("configuration.spider.advanced.perform_html_validation.label"),
                translate("configuration.spider.advanced.perform_html_validation.tooltip"),
                crawlConfig.getPerformHtmlValidation(),
                crawlConfig::setPerformHtmlValidation);

        final CheckBox isGreenWebHost = factory.checkBox(translate("configuration.spider.advanced.uses_green_webhost.label"),
                translate("configuration.spider.advanced.uses_green_webhost.tooltip"),
                crawlConfig.getIsGreenWebHost(),
                crawlConfig::setIsGreenWebHost);

        final CheckBox assumeHTML5 = factory.checkBox(translate("configuration.spider.advanced.assume_html.label"),
                translate("configuration.spider.advanced.assume_html.tooltip"),
                crawlConfig.getAssumeHtml(),
                crawlConfig::setAssumeHtml);

        // Spinner labels and tooltips are translated here and handed to the builder as plain
        // strings.
        final String responseTimeoutLabel = translate("configuration.spider.advanced.response_timeout.label");
        final String responseTimeoutTooltip = translate("configuration.spider.advanced.response_timeout.tooltip");

        // The timeout spinner's range starts at 1 second, so zero is not offered, and runs up to
        // Integer.MAX_VALUE. Each change passes the new value to setResponseTimeoutInSeconds.
        final Node responseTimeout = new IntegerSpinnerBuilder()
                .setKey(responseTimeoutLabel)
                .setInitial(crawlConfig.getResponseTimeoutInSeconds())
                .setMin(1)
                .setMax(Integer.MAX_VALUE)
                .setDescription(responseTimeoutTooltip)
                .setListener((changed, old, newValue) -> crawlConfig.setResponseTimeoutInSeconds(newValue))
                .build()
                .toPane();

        final String retriesLabel = translate("configuration.spider.advanced.5xx_response_retrires.label");
        final String retriesTooltip = translate("configuration.spider.advanced.5xx_response_retrires.tooltip");

        // Unlike the timeout, this range starts at 0 and still has no practical upper bound,
        // Integer.MAX_VALUE. Each change goes to setMax5xxRetries.
        final Node retries = new IntegerSpinnerBuilder()
                .setKey(retriesLabel)
                .setInitial(crawlConfig.getMax5xxRetries())
                .setMin(0)
                .setMax(Integer.MAX_VALUE)
                .setDescription(retriesTooltip)
                .setListener((changed, old, newValue) -> crawlConfig.setMax5xxRetries(newValue))
                .build()
                .toPane();

        final String connectionRetriesLabel = translate("configuration.spider.advanced.connection_failure_retries.label");
        final String connectionRetriesTooltip = translate("configuration.spider.advanced.connection_failure_retries.tooltip");

        // Connection failure retries are capped at 20, far below the 5xx retry ceiling, with the
        // same 0 minimum.
        final Node connectionFailures = new IntegerSpinnerBuilder()
                .setKey(connectionRetriesLabel)
                .setInitial(crawlConfig.getConnectionFailureRetries())
                .setMin(0)
                .setMax(20)
                .setDescription(connectionRetriesTooltip)
                .setListener((changed, old, newValue) -> crawlConfig.setConnectionFailureRetries(newValue))
                .build()
                .toPane();

        // Children stack top to bottom in exactly this order with 10 pixels of spacing: the cookie
        // row first, the aligned nodes x, y and z in the middle, and the three spinner panes last.
        return new VBox(10, cookieModeRow,
                ignoreNonIndexableUrlsForIssues,
                ignoreParsUrls,
                respectScriptBasedReidrction,
                alwaysFollowCanonicalsOnly,
                x,
                y,
                z,
                respectHtsRules,
                metaRefreshesToSelf,
                extractSrcSetAttribute,
                fragIdentifiers,
                performHTMLValidation,
                isGreenWebHost,
                assumeHTML5,
                responseTimeout,
                retries,
                connectionFailures);
    }

    /**
     * Returns the cookieStorage value from ConfigLinks for this section, wrapped in an Optional
     * that is never empty.
     */
    @Override
    public Optional<String> getDescription2() {
        return Optional.of(ConfigLinks.cookieStorage);
    }

    /**
     * Builds this section's entries from ReadOnlyConditions.withConditions using a PausedCondition
     * and a CrawlCompletedCondition on the same context. The CrawlStartedCondition held in
     * advancedOptions is not passed here.
     */
    @Override
    protected Collection<ConfigEntry> getEntries(final CrawlConfigContext context) {
        return ReadOnlyConditions.withConditions(context,
                new PausedCondition(context),
                new CrawlCompletedCondition(context));
    }
}

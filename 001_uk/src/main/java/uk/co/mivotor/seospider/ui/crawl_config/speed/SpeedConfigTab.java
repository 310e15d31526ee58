/*
 * Builds the crawl speed section. A thread-count spinner writes to the crawl config, while a URL
 * rate limit group and an auto-throttle group write to the performance config; both configs are
 * taken once from the context's persistable state. Each control's listener pushes its new value
 * straight into its config. Two check boxes gate other controls through disable bindings: the
 * limit box enables the rate spinner, and the auto-throttle box enables the rate-limit retries
 * spinner and the pause-on-unreachable box.
 */
package uk.co.mivotor.seospider.ui.crawl_config.speed;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import java.util.Optional;

import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Separator;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import seo.spider.config.SpiderCrawlConfig;
import seo.spider.config.SpiderPerformanceConfig;
import seo.spider.links.ConfigLinks;

import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.settings.controls.DoubleSpinner;
import uk.co.mivotor.utils.settings.controls.DoubleSpinnerBuilder;
import uk.co.mivotor.utils.settings.controls.IntegerSpinner;
import uk.co.mivotor.utils.settings.controls.IntegerSpinnerBuilder;

public final class SpeedConfigTab extends ConfigSection {

    /**
     * Thread count lives in this crawl config, while every other setting in this section lives in
     * performanceConfig.
     */
    private final SpiderCrawlConfig crawlConfig;
    private final SpiderPerformanceConfig performanceConfig;

    public SpeedConfigTab(final CrawlConfigContext context) {
        super(context, "configuration.speed.title", "configuration.speed.intro");
        this.crawlConfig = context.getPersistableState().getCrawlConfig();
        this.performanceConfig = context.getPersistableState().getPerformanceConfig();
    }

    @Override
    protected Node buildContent() {

        final String key = translate("configuration.speed.max_threads.label");
        final String tooltip = translate("configuration.speed.max_threads.tooltip");
        // Thread count runs from 1 to 200, and the listener writes each new value to
        // setMaxThreads.
        final IntegerSpinnerBuilder spinnerBuilder = new IntegerSpinnerBuilder()
                .setKey(key)
                .setInitial(crawlConfig.getMaxThreads())
                .setMin(1)
                .setMax(200)
                .setDescription(tooltip)
                .setListener((changed, old, newValue) -> crawlConfig.setMaxThreads(newValue));

        // Every spinner also calls reset on change, alongside its listener, so the section updates
        // after each edit.
        final IntegerSpinner spinner = spinnerBuilder.setOnChange(this::reset)
                .build();

        // Its selected state drives both setLimitPerformance and the disable binding on
        // rateLimitSpinnerPane below.
        final CheckBox limitCheckBox = factory.checkBox(translate("configuration.speed.limit_urls.label"),
                translate("configuration.speed.limit_urls.tooltip"),
                performanceConfig.isLimitPerformance(),
                performanceConfig::setLimitPerformance);

        final String rateLimitKey = translate("configuration.speed.max_urls.label");
        final String rateLimitTooltip = translate("configuration.speed.limit_urls.tooltip");

        // The rate is a decimal from 0.1 to 1000.0 in steps of 0.1, so one step up from 2.0 gives
        // 2.1 URLs per second. The element id lets this spinner be looked up by that id.
        final DoubleSpinnerBuilder rateLimitSpinnerBuilder = new DoubleSpinnerBuilder()
                .setKey(rateLimitKey)
                .setElementId("config_speed_max_url_per_second_spinner")
                .setInitial(performanceConfig.getUrlRequestsPerSecond())
                .setMin(0.1)
                .setMax(1000.0)
                .setStep(0.1)
                .setDescription(rateLimitTooltip)
                .setListener((changed, old, newValue) -> performanceConfig.setUrlRequestsPerSecond(newValue));

        final DoubleSpinner rateLimitSpinner = rateLimitSpinnerBuilder.setOnChange(this::reset)
                .build();

        final Pane rateLimitSpinnerPane = rateLimitSpinner.toPane();
        // Binding to the negated selected property disables the pane while the limit box is
        // unchecked and re-enables it when the box is checked. The binding does not touch the
        // config, so unchecking leaves the last rate stored.
        rateLimitSpinnerPane.disableProperty().bind(limitCheckBox.selectedProperty().not());


        final CheckBox autoThrottleSettingCheckBox = factory.checkBox(translate("configuration.speed.auto_throttle.label"),
                translate("configuration.speed.auto_throttle.tooltip"),
                performanceConfig.isAutoThrottleEnabled(),
                performanceConfig::setAutoThrottleEnabled);

        final String rateRetriesTitle = translate("configuration.speed.rate_limit_retries.label");
        final String rateRetriesTooltip = translate("configuration.speed.rate_limit_retries.tooltip");

        // Rate-limit retries range from 0 to 20, the same cap as the connection failure retries in
        // the advanced tab.
        final IntegerSpinnerBuilder retriesBuilder = new IntegerSpinnerBuilder()
                .setKey(rateRetriesTitle)
                .setInitial(performanceConfig.getRateLimitRetries())
                .setMin(0)
                .setMax(20)
                .setDescription(rateRetriesTooltip)
                .setListener((changed, old, newValue) -> performanceConfig.setRateLimitRetries(newValue));

        final IntegerSpinner retriesSpinner = retriesBuilder.setOnChange(this::reset)
                .build();

        final Pane retriesPane = retriesSpinner.toPane();
        // This pane and the pause check box both follow the auto-throttle box, so turning
        // auto-throttle off greys out both together.
        retriesPane.disableProperty().bind(autoThrottleSettingCheckBox.selectedProperty().not());

        final CheckBox pauseWhenUnreachableCheckBox = factory.checkBox(translate("configuration.speed.pause_on_unreachable.label"),
                translate("configuration.speed.pause_on_unreachable.tooltip"),
                performanceConfig.isPauseCrawlOnHostUnreachable(),
                performanceConfig::setPauseCrawlOnHostUnreachable);
        pauseWhenUnreachableCheckBox.disableProperty().bind(autoThrottleSettingCheckBox.selectedProperty().not());


        // The rate and retries panes are each wrapped in a FlowPane, and a Separator splits the
        // thread and rate-limit controls from the auto-throttle group.
        final VBox vBox = new VBox(10,
                spinner.toPane(),
                limitCheckBox,
                new FlowPane(rateLimitSpinnerPane),
                new Separator(),
                autoThrottleSettingCheckBox,
                new FlowPane(retriesPane),
                pauseWhenUnreachableCheckBox
        );

        return vBox;
    }

    @Override
    public Node getIcon() {
        // Supplies the tachometer glyph from IconFonts as this section's icon.
        return IconFonts.iconOf(Icon.TACHOMETER);
    }

    @Override
    public Optional<String> getDescription2() {
        // Returns ConfigLinks.speed wrapped in an Optional that is never empty.
        return Optional.of(ConfigLinks.speed);
    }
}

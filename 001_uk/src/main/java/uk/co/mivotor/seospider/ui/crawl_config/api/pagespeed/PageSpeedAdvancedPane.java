/*
 * Builds the advanced PageSpeed settings section as a titled, bordered box holding one spinner row
 * for the maximum requests per minute, with a translated note beneath it. The spinner reads and
 * writes its value through getter and setter references on the PageSpeedAdvancedConfig taken from
 * the shared crawl config context. Changes are reported through one static analytics tracker
 * shared by every instance.
 */
package uk.co.mivotor.seospider.ui.crawl_config.api.pagespeed;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;

import seo.spider.config.PageSpeedAdvancedConfig;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.api.SpinnerOption;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.bg.fx.controls.BorderWrapper;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;

public final class PageSpeedAdvancedPane extends ConfigSection {
    private static final AnalyticsTracker TRACKER = new AnalyticsTracker("PageSpeed Advanced Config UI");

    public PageSpeedAdvancedPane(final CrawlConfigContext configPane) {
        super(configPane, "configuration.psi.advanced.title", "configuration.psi.advanced.intro");
    }


    @Override
    public String getSlug() {
        // The slug joins the PageSpeed API name and this section's dev name with an underscore,
        // then turns the result into a JavaFX id.
        return JavaFxIds.fromUserFacingString(API.API_PAGE_SPEED.getName() + "_" + getDevName());
    }

    @Override
    protected Node buildContent() {
        final VBox vBox = new VBox();
        vBox.setSpacing(10);
        vBox.setFillWidth(true);
        ObservableList<Node> children = vBox.getChildren();

        // The spinner's getter and setter are method references on this object, so they keep
        // acting on the instance fetched here.
        final PageSpeedAdvancedConfig pageSpeedConfig = this.parentPane.getConfig().getExcludeConfig().getPageSpeedAdvancedConfig();

        final SpinnerOption requestsPerMinuteRow = new SpinnerOption(
                TRACKER,
                "configuration.psi.advanced.max_requests_per_minute",
                translate("configuration.psi.advanced.max_requests_per_minute.tooltip"),
                pageSpeedConfig::getMaxRequestsPerMinute,
                pageSpeedConfig::setMaxRequestsPerMinute,
                30);
        Node pane = requestsPerMinuteRow.getContent();

        // The link is passed as an argument to the translated note, so the translation text
        // decides where it appears.
        final TextFlow note = TextFlows.newTextFlow(translate("configuration.psi.advanced.max_requests_per_minute.note",
                "https://console.developers.google.com/apis/api/pagespeedonline.googleapis.com/overview"));

        VBox contents = new VBox(10, pane, note);

        // The outer VBox only ever holds this one bordered group, so its spacing and fill-width
        // settings apply to that single child.
        children.add(BorderWrapper.wrapWithTitle(translate("configuration.psi.advanced.max_requests_per_minute"), contents));
        return vBox;
    }
}

/*
 * Builds the rendering tab of the crawl configuration, made of a header holding a crawler mode
 * dropdown and a bordered settings panel whose controls write straight into the shared
 * SpiderCrawlConfig. The settings panel is visible only while the dropdown holds RENDER. Picking
 * RENDER is first checked against configPath. If that check fails, the dropdown is reset, an error
 * dialog may open, and the mode stored in the config stays unchanged. Whether the iframe-flatten
 * checkbox is enabled follows the shadow-flatten setting, and changes to several controls call the
 * base tab's id1310657467.
 */
package uk.co.mivotor.seospider.ui.crawl_config.n;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import org.controlsfx.tools.Borders;

import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.config.WebSiteArchiveMode;
import seo.spider.config.id945878610;

import uk.co.mivotor.utils.V.a.id1575318163;
import uk.co.mivotor.utils.V.a.id762949364;
import uk.co.mivotor.utils.utils.id1088717679;
import uk.co.mivotor.utils.utils.id284993349;
import uk.co.mivotor.utils.utils.id558649308;

/**
 * Crawl configuration tab for the rendering settings.
 */

public final class RenderingTab extends uk.co.mivotor.seospider.ui.crawl_config.id142006137 {

    /**
     * Shared config that every control here reads its starting value from and writes its edits
     * back to.
     */
    private final SpiderCrawlConfig crawlConfig;
    /**
     * Path passed to the render support check and to the builder of its error.
     */
    private final Path configPath;
    /**
     * Passed along with configPath when building the error for an unsupported render mode.
     */
    private final id945878610 urlPathLimits;
    private final uk.co.mivotor.seospider.ui.crawl_config.q.a.id406866189 rowHelper;
    private final uk.co.mivotor.seospider.ui.crawl_config.q.a.id1986286646 headerHelper;

    /**
     * The two keys passed to the base class are the title and intro message keys for this tab.
     */
    public RenderingTab(uk.co.mivotor.seospider.ui.crawl_config.id configFrame) {
        super(configFrame, "configuration.spider.rendering.title", "configuration.spider.rendering.intro");

        this.crawlConfig = configFrame.id142006137().id142006137();
        this.configPath = configFrame.id185793919().id().id185793919();
        this.urlPathLimits = configFrame.id185793919().id185793919().id499292051();

        this.rowHelper = new uk.co.mivotor.seospider.ui.crawl_config.q.a.id406866189(configFrame);
        this.headerHelper = new uk.co.mivotor.seospider.ui.crawl_config.q.a.id1986286646(configFrame);
    }

    /**
     * Builds the whole tab: settings controls first, then the mode dropdown that gates their
     * visibility, then the header, stacked in a VBox with 20 of spacing.
     */
    @Override
    protected Node id1491090013() {
        // Build controls
        final CheckBox flattenIframeCheckBox =
                this.id234677204_2.id1986286646(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.spider.rendering.flatten.iframe.label"),
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.spider.rendering.flatten.iframe.tooltip"),
                        this.crawlConfig.id1552810295(), this.crawlConfig::id124064123);
        // Gives the iframe checkbox its starting enabled state from the stored shadow setting
        // before any toggle happens.
        setShadowBoxDisabled(flattenIframeCheckBox);
        final CheckBox flattenShadowCheckBox =
                this.id234677204_2.id1986286646(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.spider.rendering.flatten.shadow.label"),
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.spider.rendering.flatten.shadow.tooltip"),
                        this.crawlConfig.id1442529552(), f -> {
                            // The setting is written before the iframe box is re-evaluated,
                            // because setShadowBoxDisabled reads the config and not the checkbox;
                            // in the other order it would use the old value.
                            this.crawlConfig.id1102471842(f.booleanValue());
                            setShadowBoxDisabled(flattenIframeCheckBox);
                        });

        var renderingOptions =
                new id247932021(this.crawlConfig, this.id234677204_2, this::id1310657467);

        // Build controls layout
        final VBox settingsBox = new VBox(10);
        settingsBox.getChildren().add(
                this.id234677204_2.id1986286646(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.spider.rendering.enable_screenshots.label"),
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.spider.rendering.enable_screenshots.tooltip"),
                        this.crawlConfig.id1699739783(), this.crawlConfig::id42875753));
        settingsBox.getChildren().add(
                this.id234677204_2.id1986286646(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.spider.rendering.enable_console_log.label"),
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.spider.rendering.enable_console_log.tooltip"),
                        this.crawlConfig.id1922569416(), this.crawlConfig::id408850257));
        settingsBox.getChildren().add(flattenShadowCheckBox);
        settingsBox.getChildren().add(flattenIframeCheckBox);

        // Dropdown over every WebSiteArchiveMode value; the two method references passed here are
        // used by id1575318163 for each entry.
        id1575318163<WebSiteArchiveMode> webSiteDropDown =
                new id1575318163<>(Arrays.asList(WebSiteArchiveMode.values()),
                        WebSiteArchiveMode::id1986286646, WebSiteArchiveMode::id142006137);
        // Selects the stored archive mode, routes later selections back into the config, then sets
        // the element id.
        webSiteDropDown.id1986286646(crawlConfig.id733702327());
        webSiteDropDown.id1986286646(crawlConfig::id1986286646);
        webSiteDropDown.id1986286646("webarchive_dropdown");
        final HBox webSiteBox = new HBox(5);
        webSiteBox.setAlignment(Pos.CENTER_LEFT);
        final String archive_tooltip =
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.spider.rendering.website_archive_mode.tooltip");
        final Label webSiteLabel = new Label(uk.co.mivotor.seospider.w.id1986286646
                .id1986286646("configuration.spider.rendering.website_archive_mode.label"));
        webSiteLabel.setTooltip(id762949364.id1986286646(archive_tooltip, 400));
        webSiteBox.getChildren().addAll(webSiteLabel, webSiteDropDown.id1986286646());
        final Node retrieversRow = rowHelper.id1986286646(webSiteBox, uk.co.mivotor.utils.e.id142006137.LEFT);

        settingsBox.getChildren().add(retrieversRow);

        // The spinner works in whole seconds while the config stores milliseconds. toSeconds
        // truncates, so 5500 ms shows as 5, and picking 5 stores 5000 ms.
        var ajaxTimeoutSpinner = new uk.co.mivotor.utils.e.b.a.id1434253325()
            .id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.spider.rendering.ajax_timeout.label"))
            .id1986286646(Integer.valueOf((int) TimeUnit.MILLISECONDS.toSeconds(crawlConfig.id573624955())))
            .id142006137(Integer.valueOf(1))
            .id185793919(Integer.valueOf(300))
            .id185793919(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.spider.rendering.ajax_timeout.tooltip"))
            .id1986286646((observable, oldValue, newValue) -> crawlConfig.id1986286646(TimeUnit.SECONDS.toMillis(newValue)))
            .id1986286646(this::id1310657467)
            .id142006137();
        // Sets a fixed preferred width of 75 on the spinner's inner control.
        ajaxTimeoutSpinner.id142006137().setPrefWidth(75);
        settingsBox.getChildren().add(
            ajaxTimeoutSpinner.id1986286646()
        );

        settingsBox.getChildren().add(renderingOptions.id1986286646());
        // Wraps all the settings in a single line border with no outer padding.
        final Node settingsNode = Borders.wrap(settingsBox).lineBorder().outerPadding(0).buildAll();


        // Crawler mode dropdown; each entry's text comes from id558649308::id1986286646.
        final id1575318163<CrawlerMode> mRenderModeDropDown =
            new id1575318163<>(List.of(CrawlerMode.values()), id558649308::id1986286646);
        mRenderModeDropDown.id142006137(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.spider.rendering.dropdown.tool_tip"));
        mRenderModeDropDown.id1986286646(mode -> {

            // Only RENDER needs the support check; every other mode falls through and is stored at
            // once.
            if(mode == CrawlerMode.RENDER) {
                if (!seo.spider.spider.b.id185793919.id1986286646_3.id247932021(this.configPath)) {
                    // If the config was not yet in RENDER, the dropdown is put back to the stored
                    // mode.
                    if (crawlConfig.id2127871556() != CrawlerMode.RENDER) {
                        mRenderModeDropDown.id1986286646(crawlConfig.id2127871556());
                        var node = mRenderModeDropDown.id1986286646();
                        id284993349 supportError =
                            seo.spider.spider.b.id185793919.id1986286646_3
                                .id1986286646(this.configPath, urlPathLimits);
                        // The dialog appears only when the support error's id406866189 is true;
                        // otherwise the reset happens without a message.
                        if (supportError.id406866189()) {
                            final Window window = uk.co.mivotor.utils.V.g.id142006137.id1986286646(node);
                            final String message = supportError.id();
                            ButtonType tellMeMore = new ButtonType("Tell Me More", ButtonData.HELP);
                            Optional<ButtonType> result = uk.co.mivotor.utils.V.c.b.id185793919.id1986286646
                                (window,
                                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.spider.rendering.notsupported.title"),
                                    message, ButtonType.OK, tellMeMore);
                            // Tell Me More opens the same help id that id406866189 on this tab
                            // returns.
                            if(result.isPresent() && result.get() == tellMeMore) {
                                id1088717679.id1986286646(seo.spider.e.id1986286646.id406866189);
                            }
                        }
                    }
                    else{
                        // If the config already holds RENDER but it is not supported, the dropdown
                        // falls back to STANDARD.
                        mRenderModeDropDown.id1986286646(CrawlerMode.STANDARD);
                    }

                    // Returning here keeps an unsupported RENDER choice out of the config.
                    return;
                }
            }

            crawlConfig.id1986286646(mode);
        });
        // Sets the starting selection from the config after the selection handler has been
        // registered.
        mRenderModeDropDown.id1986286646(crawlConfig.id2127871556());
        mRenderModeDropDown.id().addListener(val -> id1310657467());
        mRenderModeDropDown.id1986286646("config_spider_rendering_tab_render_mode");
        // The settings panel shows only while RENDER is selected, so in any other mode the
        // rendering options are hidden.
        settingsNode.visibleProperty().bind(mRenderModeDropDown.id().isEqualTo(CrawlerMode.RENDER));

        final Pane headerLeft = uk.co.mivotor.utils.e.b.a.id185793919.id1986286646(
            new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.spider.rendering.title")),
            mRenderModeDropDown.id1986286646());

        final Node headerBox = headerHelper.id1986286646(headerLeft, uk.co.mivotor.utils.e.id142006137.RIGHT);
        // Keeps the title and dropdown group at its natural width inside the header.
        HBox.setHgrow(headerLeft, Priority.NEVER);
        return new VBox(20, headerBox, settingsNode);
    }

    @Override
    public Optional<String> id406866189() {
        // Always present: this tab's help id.
        return Optional.of(seo.spider.e.id1986286646.id406866189);
    }

    @Override
    protected Collection<uk.co.mivotor.utils.e.id> id1986286646(
            uk.co.mivotor.seospider.ui.crawl_config.id configFrame) {
        // The tab's collection is built from configFrame plus two helper objects created here.
        return uk.co.mivotor.seospider.ui.crawl_config.q.a.id247932021.id1986286646(configFrame,
                new uk.co.mivotor.seospider.ui.crawl_config.q.a.id1434253325(configFrame),
                new uk.co.mivotor.seospider.ui.crawl_config.q.a.id234677204(configFrame));
    }

    /**
     * Enables the given checkbox only while shadow flattening is on in the config; the parameter
     * is always the iframe checkbox.
     */
    private void setShadowBoxDisabled(CheckBox flattenIframeCheckBox) {
        flattenIframeCheckBox.setDisable(!this.crawlConfig.id1442529552());
    }
}

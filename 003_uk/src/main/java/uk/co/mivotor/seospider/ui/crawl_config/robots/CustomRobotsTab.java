/*
 * Builds a configuration section that pairs a list of per-origin robots.txt overrides with an
 * editor for the selected override, with help text above them. The list pane and the editor pane
 * are created together in buildContent and given references to each other, so a selection in one
 * can drive the other. Downloading a robots file disables the whole section and hands the fetch to
 * a background task. Its success or failure callback writes the result into the shared
 * CustomRobotsConfig and re-syncs both panes through refreshState.
 */
package uk.co.mivotor.seospider.ui.crawl_config.robots;

import java.net.URL;
import java.util.function.BiConsumer;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;
import javafx.scene.text.TextAlignment;

import seo.spider.config.CustomRobotsConfig;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.config.SpiderUserAgentConfig;
import seo.spider.ui.Titled;

import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.ui.dialog.alerts.ConfirmDialog;
import uk.co.mivotor.utils.utils.CancellableExecutor;

public final class CustomRobotsTab extends ConfigSection {

    private final BorderPane pane;

    private final SpiderConfig config;
    private final SpiderCrawlConfig crawlConfig;
    private final CustomRobotsConfig customRobots;
    private final SpiderUserAgentConfig userAgentConfig;
    private final Titled uiContext;
    /**
     * Named executor that runs each robots download off the calling thread; one instance per tab.
     */
    private final CancellableExecutor taskRunner = new CancellableExecutor("CustomRobotsDownloader");

    /**
     * Both panes stay null until buildContent runs, so onActivate, downloadRobots and refreshState
     * depend on the content having been built first.
     */
    private CustomRobotsSubdomainPane subdomainPane;
    private RobotsTxtPane overrideEditor;

    public CustomRobotsTab(CrawlConfigContext context, Titled uiContext) {
        super(context, "configuration.robots.custom.title");
        config = context.getConfig();
        crawlConfig = context.getPersistableState().getCrawlConfig();
        customRobots = context.getPersistableState().getCustomRobotsConfig();
        userAgentConfig = context.getPersistableState().getUserAgentConfig();
        this.uiContext = uiContext;
        pane = new BorderPane();
    }

    @Override
    protected final Node buildContent() {
        // Both panes share the same crawlConfig and customRobots objects, so an edit made through
        // either pane is visible to the other without copying.
        subdomainPane = new CustomRobotsSubdomainPane(this, crawlConfig, customRobots, uiContext);
        overrideEditor = new RobotsTxtPane(this, crawlConfig, customRobots, userAgentConfig,
                config.getExcludeConfig().getSpiderConfig().getLocation(),
                config.getExcludeConfig().getDisplayConfig().getTheme());
        // The two panes are linked before refreshState is called, because refreshState reads the
        // list's selection and drives the editor.
        subdomainPane.setStatusPane(overrideEditor);
        overrideEditor.setSubdomainPane(subdomainPane);
        refreshState();
        Pane subdomainNode = subdomainPane.buildPane();
        Pane editorNode = overrideEditor.getPane();

        BorderPane helpPane = new BorderPane();
        Label helpLabel = new Label(Messages.translate("configuration.robots.custom.helptext"));
        helpLabel.setWrapText(true);
        helpLabel.setTextAlignment(TextAlignment.LEFT);
        helpLabel.setPadding(SECTION_PADDING);
        helpPane.setBottom(helpLabel);
        pane.setTop(helpPane);
        pane.setLeft(subdomainNode);
        pane.setCenter(editorNode);
        return pane;
    }

    @Override
    protected final void onActivate() {
        overrideEditor.clearTestState();
    }

    final void downloadRobots(URL url) {
        BiConsumer<URL, String> onSuccess = this::onDownloadDone;
        // A failed download still goes through onDownloadDone with empty content, so the URL gets
        // an empty override and the pane is re-enabled before the error dialog opens.
        BiConsumer<URL, String> onFailure = (onFailureUrl, message) -> {
            onDownloadDone(onFailureUrl, "");
            ConfirmDialog.show(FxThreads.findOwnerWindow(pane),
                    Messages.translate("configuration.robots.custom.error_dialog.title"),
                    message);
        };
        // The section stays disabled until onDownloadDone runs, so only one download can be
        // started from the UI at a time.
        pane.setDisable(true);
        overrideEditor.setDownloadText(Messages.translate("configuration.robots.custom.downloading"));
        taskRunner.execute(() -> new RobotsDownloader(FxThreads.findOwnerWindow(pane), url, config,
                onSuccess, onFailure));
    }

    final void refreshState() {
        // The editor is enabled only while a subdomain is selected; this runs before the list
        // reloads, so it reflects the selection from before the reload.
        overrideEditor.setEnabled(!subdomainPane.isSelectionEmpty());
        subdomainPane.reloadDomains();
        overrideEditor.loadOverride();
        // The comparison runs after the domains and override are reloaded, so it sees any change
        // setRobots has just made.
        if (!config.getCustomRobotsConfig().equals(customRobots)) {
            this.reset();
        }
    }

    /**
     * On success the url is the one the fetch reports, which can differ from the requested one; on
     * failure it is the requested URL.
     */
    private void onDownloadDone(URL url, String downloadedRobots) {
        customRobots.setRobots(url, downloadedRobots);
        refreshState();
        overrideEditor.setDownloadText(Messages.translate("configuration.robots.custom."));
        pane.setDisable(false);
    }
}

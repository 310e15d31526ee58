/*
 * Shows crawl results as a tree graph from an entry URL, drawn by the page at
 * /visualisations/tree_graph/vis.html. Both static entry points first look for an existing window
 * for the URL through VisualisationWindow.find, then open one if needed and set the focused URL.
 * Tree data come from CrawlTreeBuilder, called with 10000 and the show-non-indexable setting, and
 * results go to the given applier. buildControls puts a node-label dropdown ahead of the base
 * class rows, and updateView tells the page to draw crawl-map data.
 */
package uk.co.mivotor.ui.visualisations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import javafx.application.Platform;
import javafx.scene.control.Label;
import javafx.stage.Window;

import org.apache.commons.collections4.ListUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.ui.visualisations.config.TreeCrawlMapVisConfiguration;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.progress.InterruptibleCheck;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.ui.menu.HelpMenu;
import uk.co.mivotor.utils.theme.ThemeStyle;
import uk.co.mivotor.utils.utils.BrowserLauncher;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;
import uk.co.mivotor.utils.utils.Progress;

public final class TreeCrawlMapVisualisation extends TreeVisualisation<TreeCrawlMapVisConfiguration> {

    private static final Logger logger = LogManager.getLogger(TreeCrawlMapVisualisation.class);
    private static final AnalyticsTracker tracker = new AnalyticsTracker("Tree Crawl Map Vis");

    private TreeCrawlMapVisualisation(final String entryUrl, final DiffType diffType,
            final CrawlSessionResults results, final ThemeStyle themeStyle) {
        // Passes a supplier rather than a built configuration, so the base class decides when a
        // fresh configuration for the given theme is made.
        super(entryUrl, "/visualisations/tree_graph/vis.html", diffType, results,
                () -> new TreeCrawlMapVisConfiguration(themeStyle));
    }

    public static void open(final Window spiderFrame, final Function<Window, HelpMenu> helpMenuFactory,
            final String entryUrl, final DiffType diffType, final CrawlSessionResults results,
            final ThemeStyle themeStyle) {
        // Only one window is opened per URL
        if (VisualisationWindow.find(entryUrl) == null) {
            // If a window for entryUrl already exists, nothing is created or refocused. Assigning
            // vis inside the expression lets the new instance hand its own synchronized
            // description to setFocusUrl.
            TreeCrawlMapVisualisation vis;
            (vis = new TreeCrawlMapVisualisation(entryUrl, diffType, results, themeStyle))
                    .setFocusUrl(vis.getDescriptionSynchronized());
            VisualisationWindow.open(vis, spiderFrame, entryUrl, helpMenuFactory);
        }
    }

    public static void openFromResult(final Window spiderFrame, final Function<Window, HelpMenu> helpMenuFactory,
            final String vizUrl, final AbstractLink link, final CrawlSessionResults results,
            final ThemeStyle themeStyle) {
        // Unlike open, this reuses an existing window and still moves its focus to the link's URL;
        // a new window takes its diff type from the link owner's mode.
        BaseVisualisation<?> vis = VisualisationWindow.find(vizUrl);
        if (vis == null) {
            vis = VisualisationWindow.open(new TreeCrawlMapVisualisation(
                    vizUrl, link.getOwner().getMode(), results, themeStyle),
                            spiderFrame, vizUrl, helpMenuFactory);

        }
        vis.setFocusUrl(link.getUrl());
    }

    @Override
    public final void jsToJavaOpenInBrowser(final String url) {
        // Defers the logging and browser launch to the JavaFX application thread with
        // Platform.runLater, so this method returns at once.
        Platform.runLater(() -> {
            logger.info("open in browser {}", url);
            BrowserLauncher.openUrl(url);
        });
    }

    @Override
    protected final List<ControlRow<TreeCrawlMapVisConfiguration>> buildControls() {
        final List<ControlRow<TreeCrawlMapVisConfiguration>> rows = new ArrayList<>();

        DropDown<ChartNode> typeDropdown = new DropDown<>(Arrays.asList(ChartNode.values()));
        typeDropdown.setSelectedItem(getCurrent().getNodeLabel());
        // A new selection is stored in the current configuration and also sent straight to the
        // page through contentHolder.
        typeDropdown.setOnAction(selected -> {
            tracker.track("Set Node Label: " + selected);
            getCurrent().setNodeLabel(selected);
            contentHolder.nodeLabel(selected);
        });
        // The row's second argument reselects the dropdown from a given configuration's node
        // label.
        rows.add(new ControlRow<>(
                Arrays.asList(new Label(Messages.translate("visualisations.node_label.label")), typeDropdown.getNode()),
                current -> typeDropdown.setSelectedItem(current.getNodeLabel())));

        // ListUtils.union puts the first list's items before the second's, so this row comes
        // before every row from the base class.
        return ListUtils.union(rows, super.buildControls());
    }

    @Override
    protected final void updateView() {
        contentHolder.visDataType(VisDataType.CRAWL_MAP);
    }

    @Override
    protected final String getOrientationLabel() {
        // The first figure, 10000, is the same number that runUpdate passes to CrawlTreeBuilder.
        return Messages.translate("visualisations.crawl_tree_graph.description",
                Integer.valueOf(10000), Integer.valueOf(100));
    }

    @Override
    protected final void runUpdate(final String entryUrl,
            final RateLimitedMessageForwarder<Progress> progressListener, final InterruptibleCheck interruptibleCheck,
            final Consumer<JsonResponse> applier) {
        // The boolean setting is turned into YesNo for the builder, and progress, interruption
        // checks and the JSON applier are passed through unchanged.
        CrawlTreeBuilder.build(10000, entryUrl,
                getCurrent().isShowNonIndexable() ? YesNo.YES : YesNo.NO, results,
                resultsStore, false, progressListener, interruptibleCheck, applier);
    }

    @Override
    protected final String getDescription() {
        // Takes the URL of the top visible node, or an empty string when NodeFilter finds none.
        return NodeFilter.findTopVisibleNode(licenceChecker)
                .map(PageRecord::getUrl).orElse("");
    }

    @Override
    protected final String getIdentifier() {
        // Builds a JavaScript call string with VisDataType.CRAWL_MAP's string form placed between
        // single quotes.
        return "chart.visDataType('" + VisDataType.CRAWL_MAP + "');";
    }
}

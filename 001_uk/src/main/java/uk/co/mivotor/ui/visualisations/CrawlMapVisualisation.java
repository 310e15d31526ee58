/*
 * Shows a crawl map in a force-graph visualisation window. The static show methods look up an open
 * window by title, create one only if none exists, and set the URL to focus on. The drop-down from
 * buildControls updates the current configuration and the rendered view together, and its rows
 * come before the inherited ones. runTask and runUpdate both hand the build to CrawlTreeBuilder
 * with the same 10000 value. They differ only in the boolean flag, which is true for a task and
 * false for an update.
 */
package uk.co.mivotor.ui.visualisations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import javafx.scene.control.Label;
import javafx.stage.Window;

import org.apache.commons.collections4.ListUtils;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.ui.visualisations.config.FddCrawlMapConfiguration;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.ui.menu.HelpMenu;
import uk.co.mivotor.utils.theme.ThemeStyle;
import uk.co.mivotor.utils.progress.InterruptibleCheck;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;
import uk.co.mivotor.utils.utils.Progress;

public final class CrawlMapVisualisation extends ForceGraphVisualisation<FddCrawlMapConfiguration> {
    /**
     * Analytics tracker whose events are tagged with this visualisation's name.
     */
    private static final AnalyticsTracker LOG = new AnalyticsTracker("FDD Crawl Map Vis");

    private CrawlMapVisualisation(String title, DiffType diffType, CrawlSessionResults crawlResults, ThemeStyle themeStyle) {
        super(title, "/visualisations/force_directed_graph/vis.html", diffType, crawlResults, () -> new FddCrawlMapConfiguration(themeStyle));
    }

    /**
     * Acts only when no window with this title is open; if one exists, its focus URL is left
     * unchanged. A new window focuses on the URL that getDescriptionSynchronized returns.
     */
    public static void show(Window owner, Function<Window, HelpMenu> helpMenuFactory, String title,
                            DiffType diffType, CrawlSessionResults crawlResults, ThemeStyle themeStyle) {
        // find existing window
        if (VisualisationWindow.find(title) == null) {
            CrawlMapVisualisation vis = new CrawlMapVisualisation(title, diffType, crawlResults, themeStyle);
            vis.setFocusUrl(vis.getDescriptionSynchronized());

            VisualisationWindow.open(vis, owner, title, helpMenuFactory);
        }
    }

    /**
     * Unlike the other show, this one always moves the focus to the link's URL, whether the window
     * already existed or was just opened. highlightLink must not be null, since its URL is read on
     * every path.
     */
    public static void show(Window owner, Function<Window, HelpMenu> helpMenuFactory, String title,
                            AbstractLink highlightLink, CrawlSessionResults crawlResults, ThemeStyle themeStyle) {

        BaseVisualisation vis = VisualisationWindow.find(title);
        if (vis == null) {
            AbstractLink link = highlightLink;
            // A new window takes its diff type from the mode of the link's owner instead of from
            // an argument.
            vis = VisualisationWindow.open(new CrawlMapVisualisation(title, link.getOwner().getMode(), crawlResults, themeStyle),
                    owner, title, helpMenuFactory);
        }
        vis.setFocusUrl(highlightLink.getUrl());
    }

    @Override
    protected final List<ControlRow<FddCrawlMapConfiguration>> buildControls() {
        List<ControlRow<FddCrawlMapConfiguration>> controls = new ArrayList<>();

        // node label
        List<ChartNode> list = Arrays.asList(ChartNode.values());
        DropDown<ChartNode> nodeLabelControl = new DropDown<>(list);
        nodeLabelControl.setSelectedItem(getCurrent().getNodeLabel());
        // A selection is written to the configuration first and then pushed to the rendered chart,
        // so the two stay in step.
        nodeLabelControl.setOnAction(value -> {
            LOG.track("Set Node Label: " + value);
            getCurrent().setNodeLabel(value);
            contentHolder.nodeLabel(value);
        });
        controls.add(new ControlRow<>(Arrays.asList(new Label(Messages.translate("visualisations.node_label.label"))
                , nodeLabelControl.getControl()
        ), config -> nodeLabelControl.setSelectedItem(config.getNodeLabel())));

        // union puts these rows before the superclass rows in the resulting list.
        return ListUtils.union(controls, super.buildControls());
    }

    @Override
    protected final void updateView() {
        // The data type is set first, so the chart knows it is drawing a crawl map before any
        // filter text arrives.
        contentHolder.visDataType(VisDataType.CRAWL_MAP);
        // The scale item's text is stored before the data loads, so the status bar names the
        // configured scale from the first render.
        getDataStore().setTitleFilter(scaleItemFooter(getCurrent().getScaleItem()));
    }

    @Override
    protected final void runTask(String subtitle, RateLimitedMessageForwarder<Progress> progress, InterruptibleCheck canceller, Consumer<JsonResponse> result) {
        // The YES or NO value mirrors the show-non-indexable setting. The true flag here is the
        // only difference from runUpdate, which passes false.
        CrawlTreeBuilder.build(
                10000,
                subtitle,
                getCurrent().isShowNonIndexable() ? YesNo.YES : YesNo.NO,
                results,
                resultsStore,
                true,
                progress,
                canceller,
                result);
    }

    @Override
    protected final void runUpdate(String subtitle, RateLimitedMessageForwarder<Progress> progress, InterruptibleCheck canceller, Consumer<JsonResponse> result) {
        // Same arguments as runTask except the flag, which is false for an update.
        CrawlTreeBuilder.build(
                10000,
                subtitle,
                getCurrent().isShowNonIndexable() ? YesNo.YES : YesNo.NO,
                results,
                resultsStore,
                false,
                progress,
                canceller,
                result);
    }

    @Override
    protected final String getDescription() {
        // Returns the URL of the top visible node that NodeFilter finds, or an empty string when
        // there is none.
        return NodeFilter.findTopVisibleNode(licenceChecker)
                .map(PageRecord::getUrl)
                .orElse("");
    }

    @Override
    protected final String getOrientationLabel() {
        // Fills the translated description with 10000, the same value given to CrawlTreeBuilder,
        // and with 100.
        return Messages.translate("visualisations.fdd_crawl.description"
                , 10000
                , 100);
    }

    @Override
    protected final String getIdentifier() {
        // Builds a JavaScript call as text from the string form of VisDataType.CRAWL_MAP.
        return "chart.visDataType('" + VisDataType.CRAWL_MAP + "');";
    }
}

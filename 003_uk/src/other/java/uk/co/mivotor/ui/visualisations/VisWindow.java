/*
 * Builds the force-directed crawl map window on top of AbstractForceGraphVisualisation, loading a
 * bundled HTML page and filling in the crawl-specific parts. The static show methods open one
 * window per page name and reuse a window already open under that name. The hooks set the
 * CRAWL_MAP data type for the page script, put a node label selector ahead of the inherited
 * settings, and hand graph building to GraphGenerator. The root node search supplies the title.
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

import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.ui.visualisations.config.FddCrawlMapVisConfiguration;
import uk.co.mivotor.utils.logging.Logger2;
import uk.co.mivotor.utils.functions.InterruptibleAction;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedConsumer;
import uk.co.mivotor.utils.V.licence.MenuProvider;
import uk.co.mivotor.utils.ui.colours.ColourScheme;
import uk.co.mivotor.utils.ui.controls.DropdownSelector;

/**
 * Force-directed crawl map visualisation
 */
public final class VisWindow extends AbstractForceGraphVisualisation<FddCrawlMapVisConfiguration> {

    /**
     * Opens a new crawl visualisation window unless one with the given name is already open.
     */
    public static void show(Window parent, Function<Window, MenuProvider> actionSupplier, String pageName, CrawlStorageType storageType, ResultsManager taskRunner, ColourScheme colourScheme) {
        // A window already open under this name is left as it is, and nothing is reloaded.
        VisualisationWindow container = VisualisationWindow.findWindow(pageName);
        if (container == null) {
            final VisWindow window = new VisWindow(pageName, storageType, taskRunner, colourScheme);
            // The page is loaded with the synchronised script before the window is opened.
            window.loadPage(window.getSynchronizedScript());
            VisualisationWindow.open(window, parent, pageName, actionSupplier);
        }
    }

    /**
     * Opens the crawl visualisation window if it is not open yet and shows the URL of the given source in it.
     */
    public static void show(Window parent, Function<Window, MenuProvider> actionSupplier, String pageName, AbstractCacheableData source, ResultsManager resultsManager, ColourScheme colourScheme) {
        VisualisationWindow container = VisualisationWindow.findWindow(pageName);
        if (container == null) {
            container = VisualisationWindow.open(new VisWindow(pageName, source.getContext().getStorageType(), resultsManager, colourScheme), parent, pageName, actionSupplier);
        }
        // This runs for both a new and an existing window, so the URL of the given source is
        // always passed on.
        container.notifyChange(source.getUrl());
    }

    private VisWindow(String visWindowName, CrawlStorageType storageType, ResultsManager taskRunner, ColourScheme colourScheme) {
        // The supplier builds a fresh configuration from the colour scheme each time it is called.
        super(visWindowName, "/visualisations/force_directed_graph/vis.html", storageType, taskRunner, () -> new FddCrawlMapVisConfiguration(colourScheme));
    }

    /**
     * @see AbstractVisualisation#buildSettingItems()
     */
    @Override
    protected final List<SettingRow<FddCrawlMapVisConfiguration>> buildSettingItems() {
        final List<SettingRow<FddCrawlMapVisConfiguration>> list = new ArrayList<>();
        final DropdownSelector<TreeLabelField> nodeLabel = new DropdownSelector<>(Arrays.asList(TreeLabelField.values()));
        // Preselects the label stored in the current configuration.
        nodeLabel.enableItem(getContext().getNodeLabel());
        // A change updates the stored configuration and also tells the page script through
        // jsBridge, so both hold the same label.
        nodeLabel.setOnSelectionChanged(label -> {
            Logger2.info("nodeLabel " + label);
            getContext().setNodeLabel(label);
            jsBridge.setNodeLabel(label);
        });
        // The row pairs a caption with the dropdown, plus a callback that reselects the node label
        // from a given configuration.
        list.add(new SettingRow<>(Arrays.asList(
                new Label(Messages.get("visualisations.node_label.label")),
                nodeLabel.getNode()
        ),
                application -> nodeLabel.enableItem(application.getNodeLabel())
        ));

        // union keeps this row first, ahead of the rows built by the superclass.
        return ListUtils.union(list, super.buildSettingItems());
    }

    /**
     * @see AbstractVisualisation#loadCrawlMap()
     */
    @Override
    protected final void loadCrawlMap() {
        jsBridge.setDataType(VisDataType.CRAWL_MAP);
        // Link label visibility follows resolveLabels for the current state.
        getOptions().disableLinkLabels(resolveLabels(getContext().getState()));
    }

    /**
     * @see AbstractVisualisation#buildAndRun(String, RateLimitedConsumer, InterruptibleAction, Consumer)
     */
    @Override
    protected final void buildAndRun(String rootUrl, RateLimitedConsumer<Progress> logger, InterruptibleAction canceller, Consumer<ExportResult> consumer) {
        // This is the same call as in buildVisualisation except for the boolean argument, which is
        // true here and false there. The 10000 matches the first number shown in the description.
        GraphGenerator.generate(10000, rootUrl,
                getContext().isShowNonIndexable() ? YesNo.YES : YesNo.NO,
                taskRunner, crawl, true, logger, canceller, consumer);
    }

    /**
     * @see AbstractForceGraphVisualisation#buildVisualisation(String, RateLimitedConsumer, InterruptibleAction, Consumer)
     */
    @Override
    protected final void buildVisualisation(String rootUrl, RateLimitedConsumer<Progress> logger, InterruptibleAction canceller, Consumer<ExportResult> consumer) {
        GraphGenerator.generate(10000, rootUrl,
                getContext().isShowNonIndexable() ? YesNo.YES : YesNo.NO,
                taskRunner, crawl, false, logger, canceller, consumer);
    }

    /**
     * @see AbstractVisualisation#getSelectedTitle()
     */
    @Override
    protected final String getSelectedTitle() {
        // Takes the URL chosen by NodeSearch.findRootNode, which starts at depth 0 and moves
        // deeper while the match is blocked. It returns an empty string when no URL is found.
        return NodeSearch.findRootNode(urlList)
                .map(LinkRecord::getUrl)
                .orElse("");
    }

    /**
     * @see AbstractVisualisation#getDescription()
     */
    @Override
    protected final String getDescription() {
        return Messages.format("visualisations.fdd_crawl.description", 10000, 100);
    }

    /**
     * @see AbstractVisualisation#getInitScript()
     */
    @Override
    protected final String getInitScript() {
        // The enum's default toString gives its name, so this yields
        // chart.visDataType('CRAWL_MAP');
        return "chart.visDataType('" + VisDataType.CRAWL_MAP + "');";
    }

}

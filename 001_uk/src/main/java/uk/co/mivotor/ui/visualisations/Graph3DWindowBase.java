/*
 * Shared base for 3D force-graph windows. These windows show no toolbar, use a
 * NullVisConfiguration, and open their result in the external browser rather than in the window.
 * The constructor points the base at the 3D page with the grid off, then refreshes the view and
 * stops loading. loadPage pushes a history entry and reports the page as loaded, and fetchJson
 * re-enables the toolbar and hands a null result to the state. handleJsonResult writes the page to
 * a temporary HTML file and opens it, while subclasses supply the data through runUpdate.
 */
package uk.co.mivotor.ui.visualisations;

import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import javafx.stage.FileChooser;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.ui.visualisations.config.NullVisConfiguration;
import uk.co.mivotor.ui.visualisations.config.VisConfiguration;
import uk.co.mivotor.utils.utils.BrowserLauncher;

abstract class Graph3DWindowBase extends BaseVisualisation<NullVisConfiguration> {

    protected Graph3DWindowBase(String visualisationName, DiffType spiderConfig, CrawlSessionResults resultsStore) {
        // NullVisConfiguration::new is the state factory, so each stateFactory.get() yields a new
        // NullVisConfiguration.
        super(visualisationName,
              "/visualisations/3d_force_directed_graph/vis.html",
              VisualisationOptions.defaults().setGrid(false),
              spiderConfig,
              resultsStore,
              NullVisConfiguration::new,
              false);
        // Both run at the end of construction, once every field set by the super constructor is in
        // place.
        refreshView();
        stopLoading();
    }

    @Override
    public void loadPage(String address) {
        // On the first load a fresh configuration comes from stateFactory. Later loads use a new
        // NullVisConfiguration.
        VisConfiguration config;
        if (root.history.isEmpty()) {
            config = stateFactory.get();
        } else {
            NullVisConfiguration current = getCurrent();
            config = new NullVisConfiguration();
        }
        // The entry holds the settings, configuration and address; its presence is what later lets
        // handleJsonResult and ToolbarActions.resetView act.
        root.history.push(resultsStore.getSettings(), config, address, this, contentHolder, false);
        // Each load adds the properties panel node to the graph pane.
        root.getGraphPane().getChildren().add(getProperties().getNode());
        // The state is told the page is loaded only after the entry is pushed.
        state.pageLoaded();
    }

    @Override
    public void fetchJson() {
        // Re-enables the toolbar that ToolbarActions.setControls disables before it requests JSON.
        root.setToolBarDisabled(false);
        // No JSON is built here: the toolbar is re-enabled and a null response goes to the state.
        state.handleJsonResult((JsonResponse) null);
    }

    @Override
    public void handleJsonResult(JsonResponse json) {
        // This acts only while the history holds an entry: it clears the view, blanks the initial
        // state, shows the external-browser status, then writes the page and opens it. The json
        // argument itself is not read here.
        if (!root.history.isEmpty()) {
            getDataStore().getSearchBox().reset();
            setInitialState("", "", "");
            setStatus(Messages.translate("visualisations.external_browser"));
            // The file name is fixed and resolved in the settings' temp directory, so every run
            // writes to the same path.
            Path vis = this.resultsStore.getSettings()
                                        .getTempDir()
                                        .resolve("3D-Force-Directed-Crawl-Diagram.html");
            // The callback turns the absolute path into a file: URI and opens it in the system
            // browser.
            this.runSave(vis.toFile(),
                         () -> BrowserLauncher.openUrl(vis.toAbsolutePath().toUri().toString()));
        }
    }

    @Override
    public void clearView() {
        this.root.setSeedText("");
        this.root.resetView();
        // The current history entry is cleared last, after the seed text and view are reset.
        this.root.history.currentProperty().set(null);
    }

    @Override
    protected final void updateView() {
    }

    @Override
    protected final String getTitle() {
        // ToolbarActions.getSource returns this title, so 3D windows report an empty source.
        return "";
    }

    @Override
    protected final String getDescription() {
        // Uses the URL of the top visible node found with the licence checker, or an empty string
        // when NodeFilter finds none.
        return NodeFilter.findTopVisibleNode(licenceChecker)
                         .map(PageRecord::getUrl)
                         .orElse("");
    }

    @Override
    protected final List<ControlRow<NullVisConfiguration>> getToolbarItems() {
        // With no rows, ToolbarActions.getLegend returns an empty list and setControls resets
        // nothing.
        return Collections.emptyList();
    }

    @Override
    protected final String getIdentifier() {
        // An empty identifier, unlike the directory window's visDataType call.
        return "";
    }

    @Override
    protected final Collection<FileChooser.ExtensionFilter> getFileFilters() {
        // The save dialog offers only an HTML filter; ToolbarActions.stop saves a chosen .html
        // path through runSave.
        return List.of(new FileChooser.ExtensionFilter("html", "*.html"));
    }

    @Override
    protected final List<String> getContextMenuKeys() {
        // Keys from the base class come first in the result.
        var defaultItems = super.getContextMenuKeys();
        // Fixed label, colour, legend and description keys, kept in the order listed.
        List<String> configItems = List.of("visualisations.scale_item.label",
                                           "visualisations.search_button",
                                           "visualisations.search_for_url",
                                           "visualisations.reset_to_default",
                                           "visualisations.zoom_to_fit",
                                           "visualisations.fix_nodes_on_drag",
                                           "visualisations.expand_to_level.label",
                                           "visualisations.node_size.label",
                                           "visualisations.link_length.label",
                                           "visualisations.link_opacity",
                                           "visualisations.link_width",
                                           "visualisations.link_colour.label",
                                           "visualisations.inlink_colour.label",
                                           "visualisations.outlink_colour.label",
                                           "visualisations.background_colour.label",
                                           "visualisations.segments_node_colour_scheme",
                                           "visualisations.default_node_colour_scheme",
                                           "visualisations.response_code_node_colour_scheme",
                                           "visualisations.node_colour_scheme",
                                           "visualisations.node_colour.label",
                                           "visualisations.non_indexable_node_colour.label",
                                           "visualisations.no_response_node_colour.label",
                                           "visualisations.2xx_node_colour.label",
                                           "visualisations.3xx_node_colour.label",
                                           "visualisations.4xx_node_colour.label",
                                           "visualisations.5xx_node_colour.label",
                                           "visualisations.collapsed_node_color.label",
                                           "visualisations.regex_node_color.label",
                                           "visualisations.focussed_node_color.label",
                                           "visualisations.regex",
                                           "visualisations.node_colour_scheme_default",
                                           "visualisations.node_colour_segment",
                                           "visualisations.node_colour_response_code",
                                           "visualisations.tree_path.label",
                                           "visualisations.number_of_nodes_3d_vis.label",
                                           "visualisations.tree.node_has_truncated_children.title",
                                           "visualisations.graph_information.tooltip",
                                           "visualisations.indexable_url.title",
                                           "visualisations.fdd.indexable_url.info",
                                           "visualisations.non_indexable_url.title",
                                           "visualisations.non_indexable_url.info",
                                           "visualisations.leaf_node.title",
                                           "visualisations.leaf_node.info",
                                           "visualisations.2xx_node.title",
                                           "visualisations.2xx_node.info",
                                           "visualisations.3xx_node.title",
                                           "visualisations.3xx_node.info",
                                           "visualisations.4xx_node.title",
                                           "visualisations.4xx_node.info",
                                           "visualisations.5xx_node.title",
                                           "visualisations.5xx_node.info",
                                           "visualisations.no_response_node.title",
                                           "visualisations.no_response_node.info",
                                           "visualisations.highlighted_urls.title",
                                           "visualisations.highlighted_urls.info",
                                           "visualisations.collapsed_node.title",
                                           "visualisations.collapsed_node.info",
                                           "visualisations.tree.node_has_truncated_children.title",
                                           "visualisations.tree.node_has_truncated_children_3d.info",
                                           "visualisations.max_nodes",
                                           "visualisations.max_depth",
                                           "visualisations.fdd_directory_3d.description",
                                           "visualisations.fdd_crawl_3d.description",
                                           "table.column.segments",
                                           "visualisations.segments_node_colour_scheme_info",
                                           "visualisations.focussed_node.title",
                                           "visualisations.focussed_node.info");
        // scale item label keys
        List<String> scaleItems = ScaleItem.getLabelKeys();
        // Joins base, fixed and scale item keys in that order into an unmodifiable list; repeated
        // keys are not removed.
        return Stream.of(defaultItems, configItems, scaleItems)
                     .flatMap(Collection::stream)
                     .toList();
    }
}

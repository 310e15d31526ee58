/*
 * Serves as the base for crawl visualisations shown as a 3D force-directed graph page, loaded from
 * a fixed HTML resource with physics left enabled. It has no settings model of its own, and it
 * offers no controls, help text or template. loadPage picks a configuration depending on whether
 * the presenter's browser is ready, loads the content, attaches the bridge node and refreshes the
 * shared state. requestJson does no export; it hands a null result to state. handleJsonResult,
 * only when the embedded browser is not ready, saves the diagram as an HTML file in the crawl
 * directory and opens it externally.
 */
package uk.co.mivotor.ui.visualisations;

import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import javafx.stage.FileChooser;

import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.ui.visualisations.config.NullVisConfiguration;
import uk.co.mivotor.utils.utils.BrowserLauncher;

abstract class AbstractForceGraphVisualisation extends AbstractVisualisation<NullVisConfiguration> {

    protected AbstractForceGraphVisualisation(String name, CrawlStorageType crawl,
                                              ResultsManager results) {
        // Arguments are the name, the page resource, options with physics not disabled, the crawl,
        // the results, a factory that builds a fresh empty configuration on each call, and a final
        // false flag.
        super(name, "/visualisations/3d_force_directed_graph/vis.html",
                VisOptions.create().disablePhysics(false), crawl, results, NullVisConfiguration::new, false);
        // stop() and then startLayout() run inside this constructor, so both happen before any
        // subclass constructor body runs.
        stop();
        startLayout();
    }

    /**
     * Final and empty, so starting this visualisation runs no extra code and subclasses cannot add
     * any here.
     */
    @Override
    protected final void onStart() {
    }

    @Override
    public void loadPage(String content) {
        final NullVisConfiguration config;
        // With a ready browser a model comes from the supplier; otherwise getModel() is still
        // called and its result dropped, and a new empty configuration is passed instead.
        if (presenter.browser.isReady()) {
            config = modelSupplier.get();
        } else {
            getModel();
            config = new NullVisConfiguration();
        }

        // The same jsBridge and this visualisation are passed to every load, whichever
        // configuration branch was taken.
        presenter.browser.load(crawl.getContext(), config, content, this, jsBridge, false);
        // The bridge's node is added to the presenter pane only after the load call has been made,
        // and state.refresh() comes last.
        presenter.getPane().getChildren().add(getBridge().getNode());
        state.refresh();
    }

    @Override
    protected final String getHelpHtml() {
        return "";
    }

    @Override
    protected final String getScriptName() {
        // Uses the alt text of the root node found through taskRunner as the script name, or an
        // empty string when no root node is found.
        return findRootNode(taskRunner).map(LinkRecord::getAltText).orElse("");
    }

    @Override
    protected final List<SettingRow<NullVisConfiguration>> createControls() {
        return Collections.emptyList();
    }

    @Override
    protected final String getTemplate() {
            return "";
    }

    @Override
    public void requestJson() {
        // Clears the busy flag before handing off, because nothing is fetched and no result will
        // come back later.
        presenter.setBusy(false);
        // The cast gives the null a type, so the ExportResult form of handleJsonResult is the one
        // selected.
        state.handleJsonResult((ExportResult) null);
    }

    @Override
    public void handleJsonResult(ExportResult unused) {
        // With a ready embedded browser this does nothing; the save-and-open path runs only when
        // the browser is not ready.
        if (!presenter.browser.isReady()) {
            getOptions().getNodeLabels().apply();
            // Filters are applied with three empty strings after node labels are applied.
            applyFilters("", "","");
            setStatus(Messages.get("visualisations.external_browser"));
            // Save the diagram in the crawl directory and open it in the default browser
            Path path = crawl.getContext().getDirectory().resolve("3D-Force-Directed-Crawl-Diagram.html");
            // The file is written to the crawl context directory, and the callback then opens its
            // absolute file URI in the default browser.
            saveFile(path.toFile(), () -> BrowserLauncher.open(path.toAbsolutePath().toUri().toString()));
        }
    }

    @Override
    protected final Collection<FileChooser.ExtensionFilter> getExportFilters() {
        // Export offers a single filter, so saved files are limited to .html.
        return List.of(new FileChooser.ExtensionFilter("html", "*.html"));
    }

    @Override
    public void clearView() {
        // Clears the title, closes the presenter and resets the browser's loading property to
        // null, in that order.
        presenter.setTitle("");
        presenter.close();
        presenter.browser.getLoadingProperty().set(null);
    }

    @Override
    protected final List<String> getContextMenuKeys() {
        // Joins three lists in order: the parent's keys, the fixed keys below, then the ScaleTypes
        // label keys. Repeated keys are kept, and Stream.toList returns an unmodifiable list.
        return Stream.of(
                super.getContextMenuKeys(),
                List.of(
                        "visualisations.scale_item.label",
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
                        "visualisations.focussed_node.info"),
                ScaleTypes.getLabelKeys()
        ).flatMap(List::stream)
                .toList();
    }
}

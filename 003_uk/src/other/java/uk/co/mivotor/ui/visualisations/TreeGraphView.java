/*
 * Opens a tree crawl-map visualisation in a window keyed by the tab id, and reuses that window if
 * one already exists. The data-based show method sends the data key to the window whether it was
 * found or newly opened. The settings panel puts a node-label dropdown row in front of the rows
 * from the superclass. Data comes from GraphGenerator using the context's non-indexable setting.
 * The chart data is the alt text of the root node found through the task runner.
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

import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.ui.visualisations.config.TreeCrawlMapVisConfiguration;
import uk.co.mivotor.utils.logging.ActionLog;
import uk.co.mivotor.utils.V.licence.MenuProvider;
import uk.co.mivotor.utils.ui.theme.ColourScheme;
import uk.co.mivotor.utils.functions.InterruptibleAction;
import uk.co.mivotor.utils.ui.controls.DropdownSelector;
import uk.co.mivotor.utils.utils.BrowserLauncher;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedConsumer;

public final class TreeGraphView extends GraphSettingsPanel<TreeCrawlMapVisConfiguration> {

  private static final Logger logger = LogManager.getLogger(TreeGraphView.class);

  private TreeGraphView(final String title, final CrawlStorageType crawl,
                        final ResultsManager results, final ColourScheme colourScheme) {
    super(title, "/visualisations/tree_graph/vis.html", crawl, results,
      () -> new TreeCrawlMapVisConfiguration(colourScheme));
  }

  public static void show(final Window owner, final Function<Window, MenuProvider> getMenuProvider,
                          final String tabId, final CrawlStorageType crawl,
                          final ResultsManager results, final ColourScheme colourScheme) {

    if (VisualisationWindow.findWindow(tabId) == null) {
      final var vis = new TreeGraphView(tabId, crawl, results, colourScheme);
      // If a window with this tab id is already open, nothing is built and the call has no effect.
      vis.setSynchronizedScript(vis.getSynchronizedScript());
      VisualisationWindow.open(vis, owner, tabId, getMenuProvider);
    }
  }

  public static void show(final Window owner, final Function<Window, MenuProvider> getMenuProvider,
                          final String tabId, final AbstractCacheableData data,
                          final ResultsManager results, final ColourScheme colourScheme) {
    VisualisationWindow vw;
    if ((vw = VisualisationWindow.findWindow(tabId)) == null) {
      vw = VisualisationWindow.open(
        new TreeGraphView(tabId, data.getContext().getConfig(), results, colourScheme),
        owner, tabId, getMenuProvider
      );
    }
    // Existing windows are notified too, so a reused window learns about the new data key.
    vw.notifyChange(data.getKey());
  }

  @Override
  public final void jsToJavaOpenInBrowser(final String url) {
    // Both the logging and the browser launch run later on the JavaFX application thread.
    Platform.runLater(() -> {
      logger.info("open in browser {}", url);
      BrowserLauncher.open(url);
    });
  }

  @Override
  protected final List<SettingRow<TreeCrawlMapVisConfiguration>> buildSettingItems() {
    final var items = new ArrayList<SettingRow<TreeCrawlMapVisConfiguration>>();

    // The dropdown lists every TreeLabelField value, and enableItem preselects the label currently
    // stored in the context.
    final var nodeLabel = new DropdownSelector<>(Arrays.asList(TreeLabelField.values()));
    nodeLabel.enableItem(getContext().getNodeLabel());
    // A change is logged, stored in the context and pushed to the JS bridge, so the stored setting
    // and the rendered page agree.
    nodeLabel.setOnSelectionChanged(value -> {
      ActionLog.log("nodeLabel " + value);
      getContext().setNodeLabel(value);
      jsBridge.setNodeLabel(value);
    });
    // The row's updater reselects the dropdown from whatever configuration it is given, keeping
    // the control in step with the applied settings.
    items.add(
      new SettingRow<>(
        Arrays.asList(
          new Label(Messages.get("visualisations.node_label.label")),
          nodeLabel.getNode()
        ),
        config -> nodeLabel.enableItem(config.getNodeLabel())
      )
    );

    // ListUtils.union returns a new list with these items followed by the superclass rows, so the
    // node-label row appears first.
    return ListUtils.union(items, super.buildSettingItems());
  }

  @Override
  protected final void selectDataType() {
    jsBridge.setVisDataType(VisDataType.CRAWL_MAP);
  }

  @Override
  protected final String getPageTitle() {
    // The 10000 here equals the first argument that loadData passes to GraphGenerator.generate.
    return Messages.format("visualisations.crawl_tree_graph.description", 10000, 100);
  }

  @Override
  protected final void loadData(final String rootUrl, final RateLimitedConsumer<Progress> progress,
                                final InterruptibleAction cancellation, final Consumer<ExportResult> callback) {
    // The results and crawl fields come from the superclass, and the boolean flag is false on this
    // path.
    GraphGenerator.generate(10000, rootUrl,
      getContext().isShowNonIndexable() ? YesNo.YES : YesNo.NO,
      results, crawl,
      false, progress, cancellation, callback
    );
  }

  @Override
  protected final String getChartData() {
    // If NodeSearch finds no root node, the Optional is empty and an empty string is returned
    // instead of alt text.
    return NodeSearch.findRootNode(taskRunner).map(LinkRecord::getAltText).orElse("");
  }

  @Override
  protected final String getDataTypeScript() {
    // The script names the same data type that selectDataType sets on the bridge.
    return "chart.visDataType('" + VisDataType.CRAWL_MAP + "');";
  }

}

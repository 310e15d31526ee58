/*
 * Opens a force-directed directory visualisation in a window keyed by its title, and reuses that
 * window if it is already open. The two static show methods build a view only when
 * VisualisationWindow.findWindow returns null. The data-based overload then sends the data key to
 * the window in every case. The constructor hands the superclass a factory for a configuration
 * with fixed layout defaults. Both load methods build a DirectoryJsonGenerator from the root URL
 * and the context's non-indexable setting, and pass its result to the callback.
 */
package uk.co.mivotor.ui.visualisations;

import java.util.function.Consumer;
import java.util.function.Function;

import javafx.application.Platform;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.ui.visualisations.config.FddDirectoryVisConfiguration;
import uk.co.mivotor.utils.V.licence.MenuProvider;
import uk.co.mivotor.utils.ui.theme.ColourScheme;
import uk.co.mivotor.utils.functions.InterruptibleAction;
import uk.co.mivotor.utils.utils.BrowserLauncher;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedConsumer;

public final class ForceDirectedGraphView extends VisualisationSettings<FddDirectoryVisConfiguration> {

  private static final Logger logger = LogManager.getLogger(ForceDirectedGraphView.class);

  public static void show(final Window owner, final Function<Window, MenuProvider> menuProvider, final String title,
                          final CrawlStorageType crawl, final ResultsManager results, final ColourScheme colourScheme) {
    if (VisualisationWindow.findWindow(title) == null) {
      final var vis = new ForceDirectedGraphView(title, crawl, results, colourScheme);
      vis.setSynchronizedScript(vis.getSynchronizedScript());
      VisualisationWindow.open(vis, owner, title, menuProvider);
    }
  }

  public static void show(final Window owner, final Function<Window, MenuProvider> menuProvider, final String title,
                          final AbstractCacheableData data, final ResultsManager results, final ColourScheme colourScheme) {
    VisualisationWindow vw;
    if ((vw = VisualisationWindow.findWindow(title)) == null) {
      // The view's configuration comes from the data's context rather than from a CrawlStorageType
      // passed in by the caller.
      vw = VisualisationWindow.open(
        new ForceDirectedGraphView(title, data.getContext().getConfig(), results, colourScheme),
        owner, title, menuProvider
      );
    }
    // This runs both when the window already existed and when it was just opened, so an existing
    // window also receives the new data key.
    vw.notifyChange(data.getKey());
  }

  private ForceDirectedGraphView(final String title, final CrawlStorageType crawl,
                                 final ResultsManager results, final ColourScheme colourScheme) {
    // The configuration is built inside a supplier, so each call produces a fresh object with
    // these layout defaults.
    super(title, "/visualisations/force_directed_graph/vis.html", crawl, results, () -> {
      final var config = new FddDirectoryVisConfiguration(colourScheme);
      config.setTextDisplayDepth(3);
      config.setNodeOverlap(0.5f);
      config.setLineDistance(94);
      config.setNodeSeparation(-184);
      return config;
    });
  }

  @Override
  public final void jsToJavaOpenInBrowser(final String url) {
    // Log4j calls the supplier lambda only when info logging is enabled, so the message string is
    // not built otherwise.
    logger.info(() -> "open in browser " + url);
    // BrowserLauncher.open runs later on the JavaFX application thread rather than on the calling
    // thread.
    Platform.runLater(() -> BrowserLauncher.open(url));
  }

  @Override
  protected final void selectDataType() {
    jsBridge.setVisDataType(VisDataType.DIRECTORY);
    // The footer text is derived from the context's scale item each time the data type is
    // selected.
    getFooterLabel().setText(scaleItemFooter(getContext().getScaleItem()));
  }

  @Override
  protected final void loadDataFromSource(final String rootUrl, final RateLimitedConsumer<Progress> progress,
                                          final InterruptibleAction cancellation, final Consumer<ExportResult> callback) {
    // This is identical to loadData except that the fifth constructor argument is true instead of
    // false.
    final var generator = new DirectoryJsonGenerator(
      10000,
      rootUrl, getContext().isShowNonIndexable() ? YesNo.YES : YesNo.NO,
      taskRunner, true,
      progress, cancellation
    );
    generator.generate(callback);
  }

  @Override
  protected final void loadData(final String rootUrl,
                                final RateLimitedConsumer<Progress> progress,
                                final InterruptibleAction cancellation,
                                final Consumer<ExportResult> callback) {
    final var generator = new DirectoryJsonGenerator(
      10000,
      rootUrl, getContext().isShowNonIndexable() ? YesNo.YES : YesNo.NO,
      taskRunner, false,
      progress, cancellation
    );
    generator.generate(callback);
  }

  @Override
  protected final String getChartData() {
    return "";
  }

  @Override
  protected final String getDescription() {
    // The 10000 passed here equals the first argument given to DirectoryJsonGenerator in both load
    // methods.
    return Messages.format("visualisations.fdd_directory.description", 10000);
  }

  @Override
  protected final String getDataTypeScript() {
    // The string form of the enum is placed in quotes inside the script call, matching the type
    // set on the bridge in selectDataType.
    return "chart.visDataType('" + VisDataType.DIRECTORY + "');";
  }

}

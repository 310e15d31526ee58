/*
 * Builds a horizontal status row showing the embedding model, the current segment badge and the
 * embedding and URL counts for a crawl session. refresh updates the model label and badge
 * directly, rebuilds the row, then hands a RefreshTask built on this bar to a background executor.
 * reset and the package-private setters overwrite the two count labels.
 */
package uk.co.mivotor.ui.crawloverview.embeddings;

import java.util.NoSuchElementException;
import java.util.function.Supplier;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlSessionResults;

import uk.co.mivotor.seospider.embeddings.EmbeddingSearch;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.segments.SegmentBadges;
import uk.co.mivotor.utils.bg.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.utils.CancellableExecutor;

/** Status bar showing the embedding model, the selected segment and the embedding and URL counts. */
public class EmbeddingStatusBar {

  static final Logger LOG = LogManager.getLogger(EmbeddingStatusBar.class);

  private final CancellableExecutor taskRunner = new CancellableExecutor("EmbeddingStatusBar");

  final CrawlSessionResults results;
  final Supplier<EmbeddingPrompt> promptSupplier;
  private final HBox container;
  private final BorderPane centerPane = new BorderPane();
  private final Label modelNameLabel = new Label();
  private final Label embeddingsLabel = new Label();
  private final Label totalUrlsLabel = new Label();

  public EmbeddingStatusBar(CrawlSessionResults results, Supplier<EmbeddingPrompt> promptSupplier) {
    this.results = results;
    this.promptSupplier = promptSupplier;
    // The row is built empty, and its children are only added by rebuildChildren.
    this.container = new ButtonRowBuilder().setPadding(new Insets(5)).setEmbedded().build();
  }

  public Node getNode() {
    return container;
  }

  void rebuildChildren() {
    // Clearing first lets refresh run repeatedly without duplicating children.
    container.getChildren().clear();
    // The growing spacer pushes everything after it to the right edge.
    container.getChildren().add(Spacers.hgrowSpacer(Priority.ALWAYS));

    // The segment badge slot appears only when the configuration defines segments.
    if (results.getSpiderConfig().getPersistableState().getSegmentsConfig().hasSegments()) {
      container.getChildren().addAll(Spacers.verticalSeparator(), centerPane);
    }

    container.getChildren().addAll(Spacers.verticalSeparator(), modelNameLabel);
    container.getChildren().addAll(Spacers.verticalSeparator(), embeddingsLabel);
    container.getChildren().addAll(Spacers.verticalSeparator(), totalUrlsLabel);
  }

  /** Updates the model name and segment badge, then submits a refresh task. */
  public void refresh() {
    final var prompt = promptSupplier.get();
    final var model = EmbeddingSearch.promptText(results.getSpiderConfig().getPersistableState(), prompt);
    modelNameLabel.setText(Messages.translate("embeddings.status.model_name.label", model));

    final var segmentsConfig = results.getSpiderConfig().getPersistableState().getSegmentsConfig();
    // The value from getSegmentCount is used as the segment index for the lookup.
    final var segmentIdx = results.getSegmentCount();
    try {
      final var segmentToUse = segmentsConfig.getSegmentByIdx(segmentIdx);
      final var segmentBadge =
          SegmentBadges.createAlwaysBadge(segmentToUse, segmentToUse.getName());
      centerPane.setCenter(segmentBadge);
    } catch (NoSuchElementException e) {
      LOG.debug(
          "Selected segment index {} does not exist in configuration: {}",
          segmentIdx,
          e.getMessage());
    }
    rebuildChildren();

    // The task receives this bar itself, whose results and promptSupplier fields are
    // package-visible.
    taskRunner.execute(() -> new RefreshTask(this));
  }

  /**
   * Zeroes both count labels, while the model label and badge keep their text.
   */
  public void reset() {
    setEmbeddings(0);
    setTotalUrls(0);
  }

  void setTotalUrls(int totalUrls) {
    totalUrlsLabel.setText(
        Messages.translate("embeddings.status.total_urls.label", totalUrls));
  }

  /**
   * Takes a long, while setTotalUrls takes an int, and both pass the number to the translated
   * message.
   */
  void setEmbeddings(long embeddings) {
    embeddingsLabel.setText(
        Messages.translate("embeddings.status.embeddings.label", embeddings));
  }
}

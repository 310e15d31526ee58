package uk.co.mivotor.ui.crawloverview.embeddings;

import java.util.function.Consumer;
import java.util.function.Supplier;

import seo.spider.results.CrawlSessionResults;

import uk.co.mivotor.seospider.i18n.Messages;

/** This enum represents the modes in which the user can select embeddings. */
enum EmbeddingSelectorMode {
  /**
   * Each constant pairs message keys for its label and tooltip with the factory that builds its
   * panel, so adding a mode means supplying all three.
   */
  SEARCH(
      "overview.embeddings.selector.search",
      "overview.embeddings.selector.search.tooltip",
      EmbeddingSearchPane::create),
  CENTROID(
      "overview.embeddings.selector.centroid",
      "overview.embeddings.selector.centroid.tooltip",
      EmbeddingCentroidPane::create);

  private final String labelKey;
  private final String tooltipKey;
  private final EmbeddingPanelFactory factory;

  EmbeddingSelectorMode(String labelKey, String tooltipKey, EmbeddingPanelFactory factory) {
    this.labelKey = labelKey;
    this.tooltipKey = tooltipKey;
    this.factory = factory;
  }

  /** Returns the localised label for this mode. */
  public String getLabel() {
    return Messages.translate(labelKey);
  }

  /** Returns the localised tooltip for this mode. */
  public String getTooltip() {
    return Messages.translate(tooltipKey);
  }

  /** Creates the matching embedding selector panel for this mode. */
  public EmbeddingPanel create(
      CrawlSessionResults results, Supplier<EmbeddingPrompt> sync, Consumer<String> load) {
    return factory.create(results, sync, load);
  }
}

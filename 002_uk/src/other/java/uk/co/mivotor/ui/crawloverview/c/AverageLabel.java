package uk.co.mivotor.ui.crawloverview.c;

import javafx.scene.Node;
import javafx.scene.control.Label;

import seo.spider.results.CrawlResults;

/**
 * Base for a label displaying the average response time.
 */
abstract class AverageLabel {
  
  /**
   * Subclasses set the text in update; the label node stays the same for the panel's life.
   */
  protected final Label label = new Label();
  
  protected final CrawlResults results;

  AverageLabel(CrawlResults theResults) {
    this.results = theResults;
  }

  
  /**
   * Called on each panel refresh with the selected depth; subclasses may ignore it.
   */
  abstract void update(int depth);
  
  final Node node() {
    return label;
  }

}

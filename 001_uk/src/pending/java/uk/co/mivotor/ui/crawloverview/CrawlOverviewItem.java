package uk.co.mivotor.ui.crawloverview;

import javafx.beans.property.IntegerProperty;
import javafx.scene.Node;

import seo.spider.spider.SpiderController;

public interface CrawlOverviewItem {
  Node getNode();

  /**
   * count is the number shown for the item.
   */
  void setCount(int count);

  void refresh();

  boolean isEnabled();

  IntegerProperty countProperty();

  SpiderController getFilterModel();
}

/*
 * Contract for one overview entry: a display node, an observable count, its filter model, refresh
 * and enabled state.
 */
package uk.co.mivotor.ui.crawloverview;

import javafx.beans.property.IntegerProperty;
import javafx.scene.Node;

import seo.spider.ui.TableFilterModel;

public interface CrawlOverviewItem {
  Node getNode();

  void setCount(int count);

  void refresh();

  boolean isEnabled();

  IntegerProperty countProperty();

  TableFilterModel getFilterModel();
}

/*
 * Lets the drop-down treat the top-level table and its aggregate tables alike.
 */
package uk.co.mivotor.seospider.ui.aggregate;

import javafx.scene.control.TableView;

import seo.spider.ui.ChartItemSource;

public interface AggregateSource {
  String getName();

  ChartItemSource getChartSource();

  TableView<?> getTableView();
}

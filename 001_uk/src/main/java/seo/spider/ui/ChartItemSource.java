/*
 * Exposes chart data by index: one label per index and one value per index and series.
 */
package seo.spider.ui;

public interface ChartItemSource {

    int getSize();

    int getCount();

    String getLabel(int index);

    Object getValue(int index, int series);

}

/*
 * Supplies keyed series, where each key maps to a list of integer values and a colour.
 */
package uk.co.mivotor.ui.crawloverview.charts;

import java.util.List;

import javafx.scene.paint.Color;

public interface CrawlDiffSource {

    List<String> getKeys();

    List<Integer> getValues(String key);

    Color getColor(String key);
}

package uk.co.mivotor.ui.crawloverview.charts;

import java.util.List;

import javafx.scene.paint.Color;

/**
 * Supplies named series: getCounts and getColor accept only keys returned by getKeys.
 */
public interface SeriesProvider {
	List<String> getKeys();
	List<Integer> getCounts(String key);
	Color getColor(String key);
}

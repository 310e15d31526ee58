/*
 * Legend contract: the labels, plus integer values and a color for each.
 */
package uk.co.mivotor.ui.crawloverview.b;

import java.util.List;

import javafx.scene.paint.Color;

public interface ChartLegend {
    List<String> labels();

    List<Integer> valuesFor(final String label);

    Color colorFor(final String label);
}

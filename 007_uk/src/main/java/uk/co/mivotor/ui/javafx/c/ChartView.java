package uk.co.mivotor.ui.javafx.c;

import java.time.ZoneId;
import java.util.Map;

import javafx.scene.Node;
import javafx.scene.paint.Color;

import uk.co.mivotor.analyser.project.api.responsecodes.TimeSeriesData;

/**
 * Basic interface defining the chart view methods
 */
public interface ChartView {

    // Set the chart colors
    void setColors(Map<String, Color> colors);

    // Add a series filter
    void addFilter(String filter);

    // Remove a series filter
    void removeFilter(String filter);

    // Update the chart with the new data
    void update(TimeSeriesData response, ZoneId timeZoneId);

    // Return the chart node
    Node getNode();
}

package uk.co.mivotor.ui.javafx.c;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javafx.collections.FXCollections;
import javafx.scene.Node;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.LineChart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.paint.Color;

import uk.co.mivotor.analyser.project.api.responsecodes.TimeData;
import uk.co.mivotor.analyser.project.api.responsecodes.TimeSeries;
import uk.co.mivotor.analyser.project.api.responsecodes.TimeSeriesData;
import uk.co.mivotor.ui.javafx.overview.TimeFormatter;
import uk.co.mivotor.ui.javafx.overview.TimeSampleLabels;
import uk.co.mivotor.utils.W.Colours;

/**
 * Line chart of time series data, one line per series whose name is among the filters. Each point
 * is labelled by its sample time in the project's time zone and carries the epoch timestamp as its
 * extra value, which ChartPointBinder reads when a point is clicked.
 */
public final class TimeSeriesChart extends LineChart<String, Number> implements ChartView {

    /**
     * The default series colours of the JavaFX modena stylesheet (CHART_COLOR_1 to 8), handed out
     * in turn by colorsFor.
     */
    private static final List<Color> DEFAULT_COLORS = List.of(
            Color.web("#f3622d"), Color.web("#fba71b"), Color.web("#57b757"), Color.web("#41a9c9"),
            Color.web("#4258c9"), Color.web("#9a42c8"), Color.web("#c84164"), Color.web("#888888"));

    private final String tooltip;
    /**
     * Titles of the series to draw. A set, so adding a title twice keeps one entry and one removal
     * drops it.
     */
    private final Set<String> filters = new HashSet<>();
    /**
     * Series name to colour; a name with no entry keeps its stylesheet colour.
     */
    private Map<String, Color> colors;

    public TimeSeriesChart(final String tooltip, final Map<String, Color> colors, final String id) {
        super(new CategoryAxis(), new NumberAxis());
        this.tooltip = tooltip;
        this.colors = colors;
        // The id lets lookups and stylesheets find this chart.
        setId(id);
        // Points are replaced on every update; animating them would replay for each refresh.
        setAnimated(false);
        // ChartPointBinder needs a node on every point, which exists only when symbols are shown.
        setCreateSymbols(true);
    }

    /**
     * Gives each name a colour in list order, starting over after the eighth.
     */
    public static Map<String, Color> colorsFor(final List<String> names) {
        final Map<String, Color> map = new LinkedHashMap<>();
        for (int i = 0; i < names.size(); i++) {
            // With ten names, the ninth and tenth get the first and second colours again (8 % 8 =
            // 0, 9 % 8 = 1). A repeated name keeps the colour of its last position.
            map.put(names.get(i), DEFAULT_COLORS.get(i % DEFAULT_COLORS.size()));
        }
        return map;
    }

    @Override
    public void setColors(final Map<String, Color> colors) {
        this.colors = colors;
        // Recolours the lines already shown, so a new map takes effect without waiting for the
        // next update.
        applyColors();
    }

    @Override
    public void addFilter(final String filter) {
        // A filter takes effect at the next update; lines already drawn stay until then.
        filters.add(filter);
    }

    @Override
    public void removeFilter(final String filter) {
        filters.remove(filter);
    }

    @Override
    public void update(final TimeSeriesData response, final ZoneId timeZoneId) {
        // Point labels are formatted for the response's time sample.
        final TimeFormatter formatter = TimeSampleLabels.formatterFor(response.getTimeSample());
        getXAxis().setLabel(response.getXAxisLabel());
        getYAxis().setLabel(response.getYAxisLabel());

        final List<Series<String, Number>> seriesList = new ArrayList<>();
        for (final TimeSeries timeSeries : response.getTimeSeriesList()) {
            if (!filters.contains(timeSeries.getTitle())) {
                continue;
            }
            final Series<String, Number> series = new Series<>();
            series.setName(timeSeries.getTitle());
            // A sample without lines has no value (its sum is NULL) and so no point.
            for (final TimeData timeData : timeSeries.getData()) {
                if (timeData.getValue() != null) {
                    // The timestamp becomes the extra value, which the category sort casts to
                    // Long. Two timestamps that format to the same label share one category.
                    series.getData().add(new Data<>(formatter.format(timeData.getTimeStamp(), timeZoneId),
                            timeData.getValue(), timeData.getTimeStamp()));
                }
            }
            seriesList.add(series);
        }
        // The axis lists the samples in time order; left to itself it lists them in the order the
        // series first show them, so a sample that an earlier series has no point on came last.
        ((CategoryAxis) getXAxis()).setCategories(FXCollections.observableArrayList(seriesList.stream()
                .flatMap(series -> series.getData().stream()).sorted(Comparator.comparing(data -> (Long) data.getExtraValue()))
                .map(Data::getXValue).distinct().toList()));
        // setAll replaces every series at once, so a series dropped by the filters leaves the
        // chart too.
        getData().setAll(seriesList);

        // The point nodes exist only once the series are in the chart.
        for (final Series<String, Number> series : seriesList) {
            for (final Data<String, Number> data : series.getData()) {
                // Each update installs a fresh tooltip: series name, sample label, then the
                // tooltip caption with the value.
                Tooltip.install(data.getNode(), new Tooltip(
                        series.getName() + "\n" + data.getXValue() + "\n" + tooltip + ": " + data.getYValue()));
            }
        }
        // Runs after the point nodes exist; run earlier, the new points would keep the stylesheet
        // colours.
        applyColors();
    }

    @Override
    public Node getNode() {
        return this;
    }

    /**
     * Colours each line, its points and its legend symbol; series without a colour keep the
     * stylesheet's.
     */
    private void applyColors() {
        for (final Series<String, Number> series : getData()) {
            final Color color = colors.get(series.getName());
            if (color == null) {
                continue;
            }
            final String rgb = Colours.toRgbString(color);
            // Line and point nodes are null until the series is in a chart.
            if (series.getNode() != null) {
                series.getNode().setStyle("-fx-stroke: " + rgb + ";");
            }
            for (final Data<String, Number> data : series.getData()) {
                if (data.getNode() != null) {
                    // White is the inner fill of the default symbol, so a point is a ring in the
                    // series colour.
                    data.getNode().setStyle("-fx-background-color: " + rgb + ", white;");
                }
            }
        }
        // Legend items are matched by their text, the series name; a legend entry with no colour
        // is left alone.
        for (final Node item : lookupAll(".chart-legend-item")) {
            if (item instanceof Label label && label.getGraphic() != null && colors.containsKey(label.getText())) {
                label.getGraphic().setStyle("-fx-background-color: "
                        + Colours.toRgbString(colors.get(label.getText())) + ", white;");
            }
        }
    }
}

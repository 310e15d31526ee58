/*
 * Configures a detail chart for overview use: the time-sample menu is always on, the chart is a
 * TimeSeriesChart that becomes the only child of root, and after each redraw ChartPointBinder
 * attaches handlers to its points.
 */
package uk.co.mivotor.ui.javafx.c;

import java.util.Map;

import javafx.scene.paint.Color;

public abstract class AbstractOverviewChart extends AbstractDetailsChart {

    protected AbstractOverviewChart(final String name,
                                    final String title,
                                    final String tooltip,
                                    final Map<String, Color> colors,
                                    final String noneSelected,
                                    final String tooManySelected) {
        super(name, title, tooltip, colors, true, noneSelected, tooManySelected);
    }

    @Override
    protected final void createChart(final String title, final String tooltip, final Map<String, Color> colors) {
        // updateChart casts chart back to TimeSeriesChart, which only holds because it is created
        // here.
        this.chart = new uk.co.mivotor.ui.javafx.c.TimeSeriesChart(tooltip, colors,
                uk.co.mivotor.ui.UiIds.overviewChartId(title));
        root.getChildren().clear();
        root.getChildren().add(chartPane);
    }

    @Override
    protected final void updateChart() {
        // The binder gets a callback that clears selectedSample, so a later load goes back to the
        // sample chosen for the date range.
        new uk.co.mivotor.ui.javafx.overview.ChartPointBinder(project,
                                                 (uk.co.mivotor.ui.javafx.c.TimeSeriesChart) chart,
                                                 response.getTimeSample(), () -> selectedSample = null)
                .bindPointHandlers();
    }
}

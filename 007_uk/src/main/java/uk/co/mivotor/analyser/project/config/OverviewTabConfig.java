package uk.co.mivotor.analyser.project.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import uk.co.mivotor.ui.javafx.overview.OverviewChartType;

/**
 * The overview tab's charts, in the order they are shown.
 */
public class OverviewTabConfig extends AbstractUnwireable {
    /**
     * The chart list is compared and hashed, but left out of any copy made through Java
     * serialization.
     */
    private static final long serialVersionUID = 1L;

    private ArrayList<OverviewChartConfig> mCharts;

    public OverviewTabConfig() {
        // Wrapped in a fresh list so this config never shares the list returned by defaultCharts.
        mCharts = new ArrayList<>(defaultCharts());
    }

    /**
     * Copy constructor; every chart config is copied.
     */
    public OverviewTabConfig(OverviewTabConfig old) {
        mCharts = new ArrayList<>();
        old.mCharts.forEach(chart -> mCharts.add(new OverviewChartConfig(chart)));
    }

    /**
     * The charts of a new project and of a reset: one of each type.
     */
    public static List<OverviewChartConfig> defaultCharts() {
        final List<OverviewChartConfig> charts = new ArrayList<>();
        for (final OverviewChartType chartType : OverviewChartType.values()) {
            charts.add(new OverviewChartConfig(chartType));
        }
        return charts;
    }

    public final List<OverviewChartConfig> getCharts() {
        // Returns the live list, so changes made through it change this config.
        return mCharts;
    }

    public final void setCharts(List<OverviewChartConfig> charts) {
        // Only the list is copied; the chart configs in it stay shared with the caller.
        mCharts = new ArrayList<>(charts);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OverviewTabConfig)) {
            return false;
        }

        OverviewTabConfig rhs = (OverviewTabConfig) other;

        // List equality depends on order, so the same charts in another order are unequal.
        return Objects.equals(mCharts, rhs.mCharts);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mCharts);
    }

    @Override
    public String toString() {
        return "OverviewTabConfig [mCharts=" + mCharts + "]";
    }
}

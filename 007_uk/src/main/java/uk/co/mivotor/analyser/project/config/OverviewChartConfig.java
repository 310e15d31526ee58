package uk.co.mivotor.analyser.project.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import uk.co.mivotor.analyser.project.api.responsecodes.TimeSample;
import uk.co.mivotor.ui.javafx.overview.OverviewChartType;

/**
 * One chart of the overview tab: its type, the label it is shown under, the time sample picked
 * for it (null: the request's own) and the series shown (null until the first data arrives).
 */
public class OverviewChartConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    private final OverviewChartType mChartType;
    private String mLabel;
    private TimeSample mTimeSample;
    private ArrayList<String> mSeries;

    /**
     * A new chart of the given type, labelled with the type's name.
     */
    public OverviewChartConfig(OverviewChartType chartType) {
        mChartType = chartType;
        // Translated once, here, then kept as plain text; a later language change does not rename
        // an existing chart.
        mLabel = chartType.getLocalizedName();
    }

    /**
     * Copy constructor; the copy has its own series list.
     */
    public OverviewChartConfig(OverviewChartConfig old) {
        mChartType = old.mChartType;
        mLabel = old.mLabel;
        mTimeSample = old.mTimeSample;
        // Null stays null, so a copy of a chart that has had no data yet still has no series.
        mSeries = old.mSeries == null ? null : new ArrayList<>(old.mSeries);
    }

    public final OverviewChartType getChartType() {
        return mChartType;
    }

    public final String getLabel() {
        return mLabel;
    }

    public final void setLabel(String label) {
        mLabel = label;
    }

    public final TimeSample getTimeSample() {
        return mTimeSample;
    }

    public final void setTimeSample(TimeSample timeSample) {
        mTimeSample = timeSample;
    }

    /**
     * The shown series' names; callers add to and remove from this list.
     */
    public final List<String> getSeries() {
        // May be null before setSeries is first called; otherwise the live list, so callers'
        // changes alter this config.
        return mSeries;
    }

    public final void setSeries(List<String> series) {
        // Copies the list, so later changes to the caller's list do not reach the config; a null
        // argument throws NullPointerException.
        mSeries = new ArrayList<>(series);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OverviewChartConfig)) {
            return false;
        }

        OverviewChartConfig rhs = (OverviewChartConfig) other;

        return mChartType == rhs.mChartType
                && Objects.equals(mLabel, rhs.mLabel)
                && mTimeSample == rhs.mTimeSample
                && Objects.equals(mSeries, rhs.mSeries);
    }

    @Override
    public int hashCode() {
        // The hash covers the mutable label, sample and series, so a config must not change while
        // it sits in a hash-based collection.
        return Objects.hash(mChartType, mLabel, mTimeSample, mSeries);
    }

    @Override
    public String toString() {
        //@formatter:off
        return "OverviewChartConfig ["
                + "mChartType=" + mChartType
                + ", mLabel=" + mLabel
                + ", mTimeSample=" + mTimeSample
                + ", mSeries=" + mSeries
                + "]";
        //@formatter:on
    }
}

/*
 * Groups several TimeSeries under one title with x and y axis labels and a time sample. Title and
 * labels are fixed at construction; the time sample starts as HOURLY and may be changed, and
 * series are appended in call order, duplicates included.
 */
package uk.co.mivotor.analyser.project.api.responsecodes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class TimeSeriesData {
   private final String mTitle;
   private final String mXAxisLabel;
   private final String mYAxisLabel;
   private final List<TimeSeries> mTimeSeriesList;
   private TimeSample mTimeSample;

   public TimeSeriesData(String title, String xAxisLabel, String yAxisLabel) {
      this.mTimeSeriesList = new ArrayList<>();
      this.mTimeSample = TimeSample.HOURLY;
      this.mTitle = title;
      this.mXAxisLabel = xAxisLabel;
      this.mYAxisLabel = yAxisLabel;
   }

   public final void setTimeSample(TimeSample timeSample) {
      this.mTimeSample = timeSample;
   }

   public final TimeSample getTimeSample() {
      return this.mTimeSample;
   }

   public final String getTitle() {
      return this.mTitle;
   }

   public final String getXAxisLabel() {
      return this.mXAxisLabel;
   }

   public final String getYAxisLabel() {
      return this.mYAxisLabel;
   }

   public final void addSeries(TimeSeries series) {
      this.mTimeSeriesList.add(series);
   }

   public final void addAllSeries(Collection<TimeSeries> seriesCollection) {
      // Appends in the collection's iteration order; a null collection makes ArrayList.addAll
      // throw NullPointerException.
      this.mTimeSeriesList.addAll(seriesCollection);
   }

   /**
    * Returns the live list, so changes made through it also change this object.
    */
   public final List<TimeSeries> getTimeSeriesList() {
      return this.mTimeSeriesList;
   }

   public final String toString() {
      return "TimeSeriesData [mTitle=" + this.mTitle + ", mTimeSample=" + this.mTimeSample + ", mXAxisLabel=" + this.mXAxisLabel + ", mYAxisLabel=" + this.mYAxisLabel + ", mTimeSeriesList=" + this.mTimeSeriesList + "]";
   }
}

/*
 * Holds a titled, growable list of TimeData points.
 */
package uk.co.mivotor.analyser.project.api.responsecodes;

import java.util.ArrayList;
import java.util.List;

public final class TimeSeries {
   private final String mTitle;
   private final List<TimeData> mData = new ArrayList<>();

   public TimeSeries(String title) {
      this.mTitle = title;
   }

   public final String getTitle() {
      return this.mTitle;
   }

   /**
    * Returns the live list, so callers add points to the series through it; nothing is copied.
    */
   public final List<TimeData> getData() {
      return this.mData;
   }

   public final String toString() {
      return "TimeSeriesData [mTitle=" + this.mTitle + ", mData=" + this.mData + "]";
   }
}

/*
 * Column definition for the overview export: each instance holds three names and a function that
 * computes the column's cell from the segment info and the current view. append evaluates that
 * function once and adds the result to the row being built, so the column order follows the order
 * of the append calls.
 */
package seo.spider.reports;

import java.util.List;
import java.util.function.BiFunction;

import seo.spider.config.SegmentInfo;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * A column of the overview export whose value is computed from the segment info and the current view.
 *
 */
public final class Report implements SizeUnit {
  private final String localizedName;
  private final String englishName;
  private final String devName;
  private final BiFunction<SegmentInfo, ColumnSelectionReport, String> valueExtractor;

  Report(String localizedName, String englishName, String devName,
         BiFunction<SegmentInfo, ColumnSelectionReport, String> valueExtractor) {
    this.localizedName = localizedName;
    this.englishName = englishName;
    this.devName = devName;
    this.valueExtractor = valueExtractor;
  }

  @Override
  public final String getLocalizedName() {
    return localizedName;
  }

  @Override
  public final String getDevName() {
    return devName;
  }

  public final String getEnglishName() {
    return englishName;
  }

  public final void append(SegmentInfo segmentInfo, ColumnSelectionReport currentView, List<String> rowData) {
    // Adds exactly one cell per call.
    rowData.add(valueExtractor.apply(segmentInfo, currentView));
  }

  @Override
  public final String toString() {
    return "AppendingOverviewReportColumn [mLocalizedName='" + localizedName + "'" + "mEnglishName='" + englishName
        + "', mDevName='" + devName + "']";
  }

}

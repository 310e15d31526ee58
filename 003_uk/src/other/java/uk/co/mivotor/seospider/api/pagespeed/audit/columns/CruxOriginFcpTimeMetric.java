/*
 * Defines a FLOAT column holding the origin-level First Contentful Paint percentile taken from a
 * LoadingExperience. getName() builds its label with formatSeconds and getTitle() with
 * formatMillis, so the two labels are formatted differently. format() renders the stored value
 * with ColumnValueFormatter.formatSeconds.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueFormatter;
import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.pagespeed.columns.CruxValueColumn;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnFormatter;
import uk.co.mivotor.seospider.api.pagespeed.json.loadingexperience.LoadingExperience;

public final class CruxOriginFcpTimeMetric extends CruxValueColumn {

  @Override
  public DataType getColumnType() {
    return DataType.FLOAT;
  }

  @Override
  public String getKey() {
    return "CrUX Origin First Contentful Paint Time (sec)";
  }

  @Override
  public String getName() {
    // getKey() ends in "(sec)", and this name is built through the seconds formatter.
    return ColumnFormatter.formatSeconds("CrUX Origin First Contentful Paint");
  }

  @Override
  public String getTitle() {
    return ColumnFormatter.formatMillis("CrUX Origin First Contentful Paint");
  }

  @Override
  public int getWidth() {
    return 301;
  }

  @Override
  @Nullable
  protected Object extractValue(
      final LoadingExperience loadingExperience) {
    // The percentile is stored raw, and any change of units happens only in format() when it is
    // displayed.
    return loadingExperience.getFirstContentfulPaintPercentile();
  }

  @Override
  public String format(@Nullable final Object value) {
    // The value is declared @Nullable, so the formatter receives null when the percentile was
    // missing.
    return ColumnValueFormatter.formatSeconds(value);
  }

}

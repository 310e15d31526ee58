package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.pagespeed.columns.CruxValueColumn;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnFormatter;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnKind;
import uk.co.mivotor.seospider.api.pagespeed.json.loadingexperience.LoadingExperience;

/**
 * Origin-level CrUX column holding the First Contentful Paint category label, not the time.
 */
public final class CruxOriginFcpCategoryMetric extends CruxValueColumn {

  @Override
  public DataType getColumnType() {
    return DataType.STRING;
  }

  @Override
  public String getKey() {
    return "CrUX Origin First Contentful Paint Category";
  }

  @Override
  public String getName() {
    // The unit is null because the value is a label. The timing sibling column carries the unit.
    return ColumnFormatter.format("CrUX Origin First Contentful Paint", ColumnKind.CATEGORY, null);
  }

  @Override
  public int getWidth() {
    return 292;
  }

  /**
   * Returns null when the field data has no category for First Contentful Paint.
   */
  @Override
  @Nullable
  protected Object extractValue(
      final LoadingExperience loadingExperience) {
    return loadingExperience.getFirstContentfulPaintCategory();
  }

}

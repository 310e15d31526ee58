/*
 * Defines a string column that reads the origin-level First Contentful Paint category from the
 * LoadingExperience handed to extractCruxValue by the CruxOriginColumn base. title() gives the
 * fixed key, and localizedName() builds the display label through ColumnLabels with the CATEGORY
 * marker.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.column.CruxOriginColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnCategory;
import uk.co.mivotor.seospider.api.pagespeed.json.metric.LoadingExperience;

public final class CruxOriginFcpCategoryMetric extends CruxOriginColumn {

  @Override
  public ColumnValueType valueType() {
    return ColumnValueType.STRING;
  }

  @Override
  public String title() {
    return "CrUX Origin First Contentful Paint Category";
  }

  @Override
  public String localizedName() {
    // The third argument is the unit slot, and it is null because a category label carries no
    // unit.
    return ColumnLabels.build("CrUX Origin First Contentful Paint", ColumnCategory.CATEGORY, null);
  }

  @Override
  public int position() {
    return 292;
  }

  @Override
  @Nullable
  protected Object extractCruxValue(
      final LoadingExperience loadingExperience) {
    // The category is returned as is, and a null result is allowed by @Nullable.
    return loadingExperience.getFcpCategory();
  }

}

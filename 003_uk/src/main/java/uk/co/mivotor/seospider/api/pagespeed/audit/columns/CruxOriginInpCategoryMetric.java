/*
 * Defines a string column that reads the origin-level Interaction to Next Paint category from the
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

public final class CruxOriginInpCategoryMetric extends CruxOriginColumn {

  @Override
  public ColumnValueType valueType() {
    return ColumnValueType.STRING;
  }

  @Override
  public String title() {
    return "CrUX Origin Interaction to Next Paint Category";
  }

  @Override
  public String localizedName() {
    // The label is an untranslated literal plus the CATEGORY marker, and the unit slot is null.
    return ColumnLabels.build("CrUX Origin Interaction to Next Paint", ColumnCategory.CATEGORY, null);
  }

  @Override
  public int position() {
    return 275;
  }

  @Override
  @Nullable
  protected Object extractCruxValue(
      final LoadingExperience loadingExperience) {
    // The category is passed straight through, and a null result is allowed by @Nullable.
    return loadingExperience.getInpCategory();
  }

}

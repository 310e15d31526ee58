/*
 * Defines an INT column holding the origin-level Interaction to Next Paint percentile from the
 * LoadingExperience passed in by CruxValueColumn. The label is built by ColumnFormatter with no
 * kind and ColumnUnit.MS. The value is stored as returned, with no format override in this class.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.pagespeed.columns.CruxValueColumn;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnFormatter;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnUnit;
import uk.co.mivotor.seospider.api.pagespeed.json.loadingexperience.LoadingExperience;

public final class CruxOriginInpMetric extends CruxValueColumn {

  @Override
  public DataType getColumnType() {
    return DataType.INT;
  }

  @Override
  public String getKey() {
    return "CrUX Origin Interaction to Next Paint (ms)";
  }

  @Override
  public String getName() {
    // The kind slot is null and MS is passed, so the label shows a unit instead of a category.
    return ColumnFormatter.format("CrUX Origin Interaction to Next Paint", null, ColumnUnit.MS);
  }

  @Override
  public int getWidth() {
    return 250;
  }

  @Override
  @Nullable
  protected Object extractValue(
      final LoadingExperience loadingExperience) {
    // The percentile is returned without conversion and may be null.
    return loadingExperience.getInteractionToNextPaintPercentile();
  }

}

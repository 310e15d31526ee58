/*
 * Defines a string column that reads the Interaction to Next Paint category from the
 * LoadingExperience given to extractAudit by the CruxAuditColumn base. getKey() gives the fixed
 * identifier, and getName() builds the label through ColumnFormatter with the CATEGORY kind.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.pagespeed.columns.CruxAuditColumn;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnFormatter;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnKind;
import uk.co.mivotor.seospider.api.pagespeed.json.loadingexperience.LoadingExperience;

public final class CruxInpCategoryMetric extends CruxAuditColumn {

  @Override
  public DataType getColumnType() {
    return DataType.STRING;
  }

  @Override
  public String getKey() {
    return "CrUX Interaction to Next Paint Category";
  }

  @Override
  public String getName() {
    // The null third argument leaves the unit off, which fits a textual category.
    return ColumnFormatter.format("CrUX Interaction to Next Paint", ColumnKind.CATEGORY, null);
  }

  @Override
  public int getWidth() {
    return 235;
  }

  @Override
  @Nullable
  protected Object extractAudit(
      final LoadingExperience loadingExperience) {
    // The category string is forwarded unchanged, and null passes through as @Nullable allows.
    return loadingExperience.getInteractionToNextPaintCategory();
  }

}

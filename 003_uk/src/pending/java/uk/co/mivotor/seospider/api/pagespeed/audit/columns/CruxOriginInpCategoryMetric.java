package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.pagespeed.columns.CruxValueColumn;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnFormatter;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnKind;
import uk.co.mivotor.seospider.api.pagespeed.json.loadingexperience.LoadingExperience;

/**
 * Origin-level CrUX column holding the category label for Interaction to Next Paint rather than
 * its timing.
 */
public final class CruxOriginInpCategoryMetric extends CruxValueColumn {

  @Override
  public DataType getColumnType() {
    return DataType.STRING;
  }

  @Override
  public String getKey() {
    return "CrUX Origin Interaction to Next Paint Category";
  }

  @Override
  public String getName() {
    // No unit is passed, because a category is a label and not a measured quantity.
    return ColumnFormatter.format("CrUX Origin Interaction to Next Paint", ColumnKind.CATEGORY, null);
  }

  @Override
  public int getWidth() {
    return 275;
  }

  /**
   * May return null when the loading experience carries no category for this metric.
   */
  @Override
  @Nullable
  protected Object extractValue(
      final LoadingExperience loadingExperience) {
    return loadingExperience.getInteractionToNextPaintCategory();
  }

}

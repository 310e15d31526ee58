/*
 * Wraps one UrlInspectionColumn as a table column. The id and header come from its developer and
 * localized names, and the numeric flag, width and formatting are all delegated to it. A value is
 * found in two steps: first by the link URL in the owner URL store's inspection list, then by the
 * inspection key inside that entry.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.api.inspection.UrlInspectionColumn;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.fields.FieldId;

/**
 * Column showing one URL inspection metric, looked up by URL in the owner's API metrics store.
 */
public final class InspectionApiColumn extends BaseColumn {
  private final UrlInspectionColumn inspection;

  public InspectionApiColumn(UrlInspectionColumn inspection) {
    super(new FieldId(inspection.getDevName()), inspection.getLocalizedName());
    this.inspection = inspection;
  }

  @Override
  public final @Nullable Object extractValue(AbstractLink link) {
    // Stays null when the URL has no inspection metrics, so uninspected rows show an empty cell
    // rather than failing.
    Object value = null;
    ApiMetrics metrics;
    if ((metrics = link.getOwner()
            .getUrlStore()
            .getUrlInspectionList()
            .get(link.getUrl())) != null) {
      value = metrics.get(this.inspection.getKey());
    }

    return value;
  }

  @Override
  public final String formatValue(Object value) {
    // Formatting is handed to the inspection's formatter.
    return this.inspection.getFormatter().apply(value);
  }

  @Override
  public final boolean isNumeric() {
    return this.inspection.isNumeric();
  }

  @Override
  public final int getWidth() {
    return this.inspection.getDisplayOrder();
  }

  @Override
  public final boolean equals(Object other) {
    // Equality checks only the class and the superclass state; the wrapped inspection is not
    // compared.
    if (this == other) {
      return true;
    } else {
      return other != null && this.getClass() == other.getClass() ? (new EqualsBuilder()).appendSuper(super.equals(other)).isEquals() : false;
    }
  }

  @Override
  public final int hashCode() {
    return (new HashCodeBuilder(17, 37)).appendSuper(super.hashCode()).toHashCode();
  }

  @Override
  public final @Nullable Object computeValue(Object value) {
    // Casts the row object to a link and reuses the same two-step lookup as extractValue.
    return extractValue((AbstractLink)value);
  }
}

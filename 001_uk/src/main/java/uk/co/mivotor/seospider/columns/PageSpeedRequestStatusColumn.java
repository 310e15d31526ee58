/*
 * Supplies a text column summarising the status of PageSpeed API requests for a link.
 * ApiRequestStatusSummary builds that summary from the PageSpeed list in the owner's URL store.
 * The summary may be null, which leaves the cell empty.
 */
package uk.co.mivotor.seospider.columns;

import java.util.List;
import java.util.function.UnaryOperator;

import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.ui.cell.ApiRequestStatusSummary;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

public final class PageSpeedRequestStatusColumn extends BaseColumn {

  private static FieldId header = new FieldId("PageSpeed Request Status");
  private static String titleKey = Messages.translate("pagespeed.column.request_status");

  public PageSpeedRequestStatusColumn() {
    super(header, titleKey);
  }

  /**
   * Fetches the PageSpeed list from the owner's URL store on every call, so the status reflects
   * the store's current contents. The one-element list holding UnaryOperator.identity() is the
   * summary call's last argument.
   */
  @Nullable
  private static String requestStatusFrom(AbstractLink link) {
    return ApiRequestStatusSummary.summarizeStatus(link, link.getOwner()
            .getUrlStore()
            .getPageSpeedList(), List.of(UnaryOperator.identity()));
  }

  @Override
  public final boolean isNumeric() {
    return false;
  }

  @Override
  public final int getWidth() {
    return 150;
  }

  /**
   * Equality depends only on the runtime class and the superclass state, and hashCode is built on
   * the same basis.
   */
  @Override
  public final boolean equals(Object o) {
    return this == o || o != null && this.getClass() == o.getClass() &&
        new EqualsBuilder().appendSuper(super.equals(o)).isEquals();
  }

  @Override
  public final int hashCode() {
    return (new HashCodeBuilder(17, 37)).appendSuper(super.hashCode()).toHashCode();
  }

  @Override
  @Nullable
  public final Object extractValue(AbstractLink link) {
    return requestStatusFrom(link);
  }

}

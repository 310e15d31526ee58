/*
 * Defines the column for the rel="next" URL at one 1-based position among a link's rel-next links,
 * with one instance per index. The field id comes from an English pattern plus the index, and
 * getId gives the translated text for that index. A RelNextHtmlColumn2 is passed to the base
 * definition. Both value entry points share one private lookup that returns the decoded
 * destination.
 */
package uk.co.mivotor.seospider.columns;

import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.RelNextLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.fields.FieldIds;
import uk.co.mivotor.seospider.i18n.Messages;

public final class RelNextHtmlColumn extends FieldDefinition {

  private static String pattern = "rel=\"next\" %d";

  private final int index;

  public RelNextHtmlColumn(int index) {
    super(FieldIds.fieldId(pattern, index), new RelNextHtmlColumn2());
    this.index = index;
  }

  @Nonnull
  @Override
  public String getId() {
    return Messages.translate("table.column.rel_next_html", index);
  }

  private String relNextUrl(AbstractLink link) {
    String value = "";
    // When rel next/prev storage is off, or there is no link at this position, the value is the
    // empty string, not null.
    if (link.getOwner().getConfig().getCrawlConfig().getStoreRelNextPrev()) {
      List<RelNextLink> relNextLinks = link.getRelNextLinks();
      // Positions are 1-based: index 1 reads the first rel-next link, and index 3 on a page with
      // two such links stays empty.
      if (index - 1 < relNextLinks.size()) {
        value = relNextLinks.get(index - 1).getDecodedDestination();
      }
    }
    return value;
  }

  @Override
  public boolean isNumeric() {
    return false;
  }

  @Override
  public int getWidth() {
    return 500;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    return new EqualsBuilder()
        .appendSuper(super.equals(o))
        .isEquals();
  }

  @Override
  public int hashCode() {
    return new HashCodeBuilder(17, 37)
        .appendSuper(super.hashCode())
        .toHashCode();
  }

  @Override
  public Object extractValue(AbstractLink link) {
    return relNextUrl(link);
  }

  @Override
  public Object computeValue(Object row) {
    return relNextUrl((AbstractLink) row);
  }
}

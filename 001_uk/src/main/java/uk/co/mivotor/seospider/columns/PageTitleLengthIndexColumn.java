/*
 * Defines the column for the length of the page title at one 1-based position, with one instance
 * per index. The field id comes from an English pattern plus the index, while getId returns
 * translated text for the same index. A PageTitleLengthColumn is passed to the base definition.
 * Both value entry points share one private length lookup.
 */
package uk.co.mivotor.seospider.columns;

import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.fields.FieldIds;
import uk.co.mivotor.seospider.i18n.Messages;

public final class PageTitleLengthIndexColumn extends FieldDefinition {

  private static String pattern = "Page Title %d Length";

  private final int index;

  public PageTitleLengthIndexColumn(int index) {
    super(FieldIds.fieldId(pattern, index), new PageTitleLengthColumn());
    this.index = index;
  }

  @Nonnull
  @Override
  public String getId() {
    return Messages.translate("table.column.title_length", index);
  }

  private Integer titleLength(AbstractLink link) {
    Integer multiIndexLength = null;
    // With title extraction switched off the value is null; with it on, a position that has no
    // title gives 0 rather than null.
    if (link.getOwner().getConfig().getCrawlConfig().getExtractPageTitles()) {
      multiIndexLength = 0;
      List<String> titles = link.getTitles();
      // The index is 1-based: index 2 reads titles.get(1) and needs at least two titles, so with
      // one title it stays 0. The length is the String length of the title.
      if (index - 1 < titles.size()) {
        multiIndexLength = titles.get(index - 1).length();
      }
    }
    return multiIndexLength;
  }

  @Override
  public boolean isNumeric() {
    return true;
  }

  @Override
  public int getWidth() {
    return 100;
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
    return titleLength(link);
  }

  @Override
  public Object computeValue(Object row) {
    return titleLength((AbstractLink) row);
  }
}

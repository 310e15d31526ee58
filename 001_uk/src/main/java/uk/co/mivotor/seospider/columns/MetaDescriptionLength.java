/*
 * Field definition for the length of the Nth meta description on a page, with one instance per
 * index and a MetaDescriptionLengthColumn attached. Both value methods pass the link to
 * measureLength, which reads the content length of the tag at that index.
 */
package uk.co.mivotor.seospider.columns;

import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.fields.FieldIds;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.MetaTag;
import uk.co.mivotor.seospider.i18n.Messages;

public final class MetaDescriptionLength extends FieldDefinition {
  private static String NAME_FORMAT = "Meta Description %d Length";
  private final int index;

  public MetaDescriptionLength(int index) {
    super(FieldIds.fieldId("Meta Description %d Length", index), new MetaDescriptionLengthColumn());
    this.index = index;
  }

  @Override
  public final @Nonnull String getId() {
    // The visible id is the translated key filled with the 1-based index.
    return Messages.translate("table.column.meta_description_length", this.index);
  }

  /**
   * Null means meta description extraction is off; 0 means it is on but the page has fewer tags
   * than the index. Example: index 2 gives position 1. With one tag, 1 < 1 fails and the result is
   * 0; with two tags it is the second tag's content length.
   */
  private Integer measureLength(AbstractLink link) {
    Integer length = null;
    if (link.getOwner().getConfig().getCrawlConfig().getExtractMetaDescription()) {
      length = 0;
      List tags = link.getMetaDescriptions();
      int position;
      if ((position = this.index - 1) < tags.size()) {
        length = ((MetaTag)tags.get(position)).getContentLength();
      }
    }

    return length;
  }

  @Override
  public final boolean isNumeric() {
    return true;
  }

  @Override
  public final int getWidth() {
    return 150;
  }

  @Override
  public final boolean equals(Object other) {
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
  public final Object extractValue(AbstractLink link) {
    return this.measureLength(link);
  }

  @Override
  public final Object computeValue(Object value) {
    return this.measureLength((AbstractLink)value);
  }
}

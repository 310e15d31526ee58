/*
 * Defines the column for one X-Robots-Tag value at a 1-based position among the tags extracted for
 * a link, with one instance per index. The field id joins an English pattern with the index, and
 * getId returns translated text for the same index. An XRobotsTagBaseColumn is passed to the base
 * definition. Both value entry points share one positional lookup.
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

public final class XRobotsTagColumn extends FieldDefinition {

  private static String pattern = "X-Robots-Tag %d";

  private final int index;

  public XRobotsTagColumn(int index) {
    super(FieldIds.fieldId(pattern, index), new XRobotsTagBaseColumn());
    this.index = index;
  }

  @Nonnull
  @Override
  public String getId() {
    return Messages.translate("table.column.x_robots_tag", index);
  }

  private String robotsTagAt(AbstractLink link) {
    String value = "";
    // With extraction off, or with fewer tags than the index, the value is the empty string; index
    // 2 with tags "noindex" and "nofollow" returns "nofollow".
    if (link.getOwner().getConfig().getCrawlConfig().getExtractXRobots()) {
      List<String> tags = link.getXRobotsTags();
      if (index - 1 < tags.size()) {
        value = tags.get(index - 1);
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
    return 400;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    // Only the base definition's equality counts here; the index field is not compared, though it
    // appears in the field id given to the base.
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
    return robotsTagAt(link);
  }

  @Override
  public Object computeValue(Object row) {
    return robotsTagAt((AbstractLink) row);
  }
}

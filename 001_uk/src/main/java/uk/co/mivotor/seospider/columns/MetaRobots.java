/*
 * Field definition for the content of the Nth meta robots directive on a page, with one instance
 * per index and a MetaRobotsColumn attached. Both value methods read the directive at that index
 * through extractRobots, and the visible id is the translated key filled with the index.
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

public final class MetaRobots extends FieldDefinition {
  private static String NAME_FORMAT = "Meta Robots %d";
  private final int index;

  public MetaRobots(int index) {
    super(FieldIds.fieldId("Meta Robots %d", index), new MetaRobotsColumn());
    this.index = index;
  }

  @Override
  public final @Nonnull String getId() {
    return Messages.translate("table.column.meta_robots", this.index);
  }

  /**
   * The fallback here is an empty string, not null, both when extraction is off and when there are
   * fewer directives than the index. Example: index 1 reads position 0; with no directives, 0 < 0
   * fails and the cell is empty.
   */
  private String extractRobots(AbstractLink link) {
    String content = "";
    if (link.getOwner().getConfig().getCrawlConfig().getExtractMetaRobots()) {
      List tags = link.getRobotsDirectives();
      int position;
      if ((position = this.index - 1) < tags.size()) {
        content = ((MetaTag)tags.get(position)).getContent();
      }
    }

    return content;
  }

  @Override
  public final boolean isNumeric() {
    return false;
  }

  @Override
  public final int getWidth() {
    return 400;
  }

  @Override
  public final boolean equals(Object other) {
    // Equality ignores index and checks only the class and the superclass state.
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
    return this.extractRobots(link);
  }

  @Override
  public final Object computeValue(Object value) {
    return this.extractRobots((AbstractLink)value);
  }
}

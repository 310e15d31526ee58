/*
 * Defines one numeric column per custom search slot. The index and config chosen at construction
 * feed the field id pattern "Custom Search %d" and the CustomSearchItem base. Cell values come
 * from CustomSearchUtils.matchCountFor, and the header id and display string are also built by
 * CustomSearchUtils, so every lookup uses the same index and config.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.custom.search.SpiderCustomSearchConfig;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.fields.FieldIds;
import uk.co.mivotor.seospider.ui.cell.CustomSearchItem;
import uk.co.mivotor.seospider.ui.cell.CustomSearchUtils;

public final class CustomSearchColumn extends FieldDefinition {
  private final int                   index;
  private final SpiderCustomSearchConfig config;

  public CustomSearchColumn(final int index, final SpiderCustomSearchConfig config) {
    super(FieldIds.fieldId("Custom Search %d", index), new CustomSearchItem(index, config));
    this.index = index;
    this.config = config;
  }

  @Override
  public final @Nonnull String getId() {
    // The label is rebuilt from the index and config on each call rather than stored.
    return CustomSearchUtils.labelFor(index, config);
  }

  @Override
  public final String toDisplayString() {
    return CustomSearchUtils.labelWithItem(index, getBase());
  }

  private Integer extract2(final AbstractLink link) {
    return CustomSearchUtils.matchCountFor(index, link, config);
  }

  @Override
  public final boolean isNumeric() {
    return true;
  }

  @Override
  public final int getWidth() {
    return 250;
  }

  @Override
  public final boolean equals(final Object o) {
    if (this == o) return true;
    // Equality needs the exact same class and then defers to FieldDefinition. The index and config
    // fields are not appended here, so any difference between slots must come from the superclass
    // comparison.
    if (o == null || getClass() != o.getClass()) return false;

    return new EqualsBuilder()
        .appendSuper(super.equals(o))
        .isEquals();
  }

  @Override
  public final int hashCode() {
    return new HashCodeBuilder(17, 37)
        .appendSuper(super.hashCode())
        .toHashCode();
  }

  @Override
  public final Object extractValue(final AbstractLink link) {
    return extract2(link);
  }

  @Override
  public final Object computeValue(final Object o) {
    return extract2((AbstractLink) o);
  }
}

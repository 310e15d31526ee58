/*
 * Holds one overview-tree row: a name, an order value, a counts object, an icon built on demand,
 * an optional filter key, and a mutable stripe flag. OverviewTree writes the stripe flag and
 * OverviewCountCell reads it.
 */
package uk.co.mivotor.ui.crawloverview.d.a;

import java.util.Optional;
import java.util.function.Supplier;

import org.controlsfx.glyphfont.Glyph;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.id1970062486;

final class OverviewNode implements id1970062486 {

  private final String name;
  private final int order;
  private final id247932021 counts;
  /**
   * The supplier runs on every getIcon call and may return null, which yields an empty Optional.
   */
  private final Supplier<Glyph> iconSupplier;
  private final SeoElementFilterKey filterKey;
  /**
   * Starts false. OverviewTree copies it from the parent when it adds a row and overwrites it in
   * alternateRows.
   */
  private boolean alternate;

  OverviewNode(
      final String name,
      final int order,
      final id247932021 counts,
      final Supplier<Glyph> iconSupplier,
      final SeoElementFilterKey filterKey) {
    this.name = name;
    this.order = order;
    this.counts = counts;
    this.iconSupplier = iconSupplier;
    this.filterKey = filterKey;
  }

  @Override
  public final String id1986286646() {
    return name;
  }

  @Override
  public final int id142006137() {
    return order;
  }

  final id247932021 getCounts() {
    return counts;
  }

  final Optional<Glyph> getIcon() {
    return Optional.ofNullable(iconSupplier.get());
  }

  final Optional<SeoElementFilterKey> getFilterKey() {
    return Optional.ofNullable(filterKey);
  }

  final boolean isAlternate() {
    return alternate;
  }

  final void setAlternate(final boolean alternate) {
    this.alternate = alternate;
  }

}

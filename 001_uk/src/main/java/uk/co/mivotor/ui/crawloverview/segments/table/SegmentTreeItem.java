/*
 * Value held by one tree node: title, depth, counters, a lazily built icon, an optional filter
 * key, and a mutable striping flag read by the cells.
 */
package uk.co.mivotor.ui.crawloverview.segments.table;

import java.util.Optional;
import java.util.function.Supplier;

import org.controlsfx.glyphfont.Glyph;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.TreeNode;

final class SegmentTreeItem implements TreeNode {
  private final String title;
  private final int index;
  private final SegmentCounter counts;
  private final Supplier<Glyph> icon;
  private final SeoElementFilterKey filterKey;
  /**
   * Starts false; the striping cells read it on every update.
   */
  private boolean alternate;

  SegmentTreeItem(
      final String title,
      final int index,
      final SegmentCounter counts,
      final Supplier<Glyph> icon,
      final SeoElementFilterKey filterKey) {
    this.title = title;
    this.index = index;
    this.counts = counts;
    this.icon = icon;
    this.filterKey = filterKey;
  }

  @Override
  public final String getName() {
    return title;
  }

  @Override
  public final int getDepth() {
    // The depth is the ColumnDef index the node was created from.
    return index;
  }

  final SegmentCounter getCounts() {
    return counts;
  }

  final Optional<Glyph> getIcon() {
    // The supplier runs on every call, so each call may build a new glyph; a null glyph becomes an
    // empty Optional.
    return Optional.ofNullable(icon.get());
  }

  /**
   * Empty for every level except the last when built by SegmentGrouping.
   */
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

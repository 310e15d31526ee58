/*
 * Defines the two ways to nest issues into a four-level tree: tab, then priority, then type, then
 * filter; or tab, then type, then priority, then filter. Each level is a ColumnDef, and createItem
 * turns one level of one issue into a tree node with its own empty counter. Only the last level
 * carries a filter key, and only the two middle levels carry icons.
 */
package uk.co.mivotor.ui.crawloverview.segments.table;

import java.util.List;

import javafx.scene.control.TreeItem;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.issues.Issue;

public enum SegmentGrouping {
  /**
   * Levels 1 and 2 are the only ones that differ from ISSUE_TYPE; they are swapped.
   */
  ISSUE_PRIORITY(
      List.of(
          new ColumnDef(0, i -> i.getFilterKey().getTab().getLocalizedName(), i -> null, i -> null),
          new ColumnDef(1, i -> i.getPriority().getLocalizedName(), i -> i.getPriority().getGlyph(), i -> null),
          new ColumnDef(2, i -> i.getType().getLocalizedName(), i -> i.getType().getGlyph(), i -> null),
          new ColumnDef(3, i -> i.getFilterKey().getLocalizedName(), i -> null, Issue::getFilterKey)),
      Messages.translate("overviewpanel.segments.issue_priority")),
  ISSUE_TYPE(
      List.of(
          new ColumnDef(0, i -> i.getFilterKey().getTab().getLocalizedName(), i -> null, i -> null),
          new ColumnDef(1, i -> i.getType().getLocalizedName(), i -> i.getType().getGlyph(), i -> null),
          new ColumnDef(
              2, i -> i.getPriority().getLocalizedName(), i -> i.getPriority().getGlyph(), i -> null),
          new ColumnDef(3, i -> i.getFilterKey().getLocalizedName(), i -> null, Issue::getFilterKey)),
      Messages.translate("overviewpanel.segments.issue_type"));

  public static final SegmentGrouping DEFAULT = ISSUE_TYPE;

  private final List<ColumnDef> columns;
  private final String titleKey;

  SegmentGrouping(final List<ColumnDef> columns, final String titleKey) {
    this.columns = columns;
    this.titleKey = titleKey;
  }

  final String getTitle() {
    return titleKey;
  }

  /**
   * i selects the level and also becomes the node depth. For example, ISSUE_TYPE.createItem(1,
   * issue) yields a node titled with the issue type's name, at depth 1, with the type glyph and no
   * filter key. The icon function runs only when the node's icon is requested.
   */
  final TreeItem<SegmentTreeItem> createItem(final int i, final Issue issue) {
    final var column = columns.get(i);
    return new TreeItem<>(
        new SegmentTreeItem(
            column.titleFn().apply(issue),
            i,
            new SegmentCounter(),
            () -> column.iconFn().apply(issue),
            column.filterFn().apply(issue)));
  }

  /**
   * Returns one title per level, in level order, for the given issue.
   */
  final List<String> getColumnTitles(final Issue issue) {
    return columns.stream().map(def -> def.titleFn().apply(issue)).toList();
  }
}

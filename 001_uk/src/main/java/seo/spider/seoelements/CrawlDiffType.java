/*
 * Enumerates the views of a crawl comparison. Each view carries a translated name and description,
 * the key-map table field its results use, a sort position, and the comparison side it belongs to.
 * Labels are translated once, when the enum initialises. sortedValues orders the constants by
 * sortOrder, and columnTypes maps that same order to table fields, so the two lists line up index
 * by index.
 */
package seo.spider.seoelements;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import seo.spider.results.DiffType;

import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.tables.FilterKeymapColumns;
import uk.co.mivotor.utils.utils.SizeUnit;

public enum CrawlDiffType implements SizeUnit {
  /**
   * Four constants sit on the current side (NEW, ADDED, CURRENT, PARITY_CURRENT) and four on the
   * previous side (REMOVED, MISSING, PREVIOUS, PARITY_PREVIOUS); sort orders run 1 to 8 in
   * declaration order.
   */
  NEW(Messages.translate("crawldiff.crawldifftype.new"), Messages.translate("crawldiff.crawldifftype.new.description"), FilterKeymapColumns.DIFF_NEW_ENUM_MAP, 1, DiffType.DIFF_CURRENT),
  REMOVED(Messages.translate("crawldiff.crawldifftype.removed"), Messages.translate("crawldiff.crawldifftype.removed.description"), FilterKeymapColumns.DIFF_REMOVED_ENUM_MAP, 2, DiffType.DIFF_PREVIOUS),
  MISSING(Messages.translate("crawldiff.crawldifftype.missing"), Messages.translate("crawldiff.crawldifftype.missing.description"), FilterKeymapColumns.DIFF_MISSING_ENUM_MAP, 3, DiffType.DIFF_PREVIOUS),
  ADDED(Messages.translate("crawldiff.crawldifftype.added"), Messages.translate("crawldiff.crawldifftype.added.description"), FilterKeymapColumns.DIFF_ADDED_ENUM_MAP, 4, DiffType.DIFF_CURRENT),
  CURRENT(Messages.translate("crawldiff.crawldifftype.current"), Messages.translate("crawldiff.crawldifftype.current.description"), FilterKeymapColumns.ENUM_MAP, 5, DiffType.DIFF_CURRENT),
  PREVIOUS(Messages.translate("crawldiff.crawldifftype.previous"), Messages.translate("crawldiff.crawldifftype.previous.description"), FilterKeymapColumns.DIFF_PREVIOUS_ENUM_MAP, 6, DiffType.DIFF_PREVIOUS),
  PARITY_CURRENT(Messages.translate("crawldiff.crawldifftype.parity_current"), Messages.translate("crawldiff.crawldifftype.parity_current.description"), FilterKeymapColumns.DIFF_PARITY_CURRENT_ENUM_MAP, 7, DiffType.DIFF_CURRENT),
  PARITY_PREVIOUS(Messages.translate("crawldiff.crawldifftype.parity_previous"), Messages.translate("crawldiff.crawldifftype.parity_current.description"), FilterKeymapColumns.DIFF_PARITY_PREVIOUS_ENUM_MAP, 8, DiffType.DIFF_PREVIOUS);

  /**
   * CURRENT is the default view, and its column is the plain ENUM_MAP rather than a diff-specific
   * map.
   */
  public static final CrawlDiffType DEFAULT = CURRENT;
  private final String localizedName;
  private final String description;
  private final TableField columnType;
  private final int sortOrder;
  private final DiffType diffSide;

  CrawlDiffType(final String localizedName, final String description, final TableField columnType, final int sortOrder, final DiffType diffSide) {
    this.localizedName = localizedName;
    this.description = description;
    this.columnType = columnType;
    this.sortOrder = sortOrder;
    this.diffSide = diffSide;
  }

  public final String getDescription() {
    return description;
  }

  public final TableField getColumnType() {
    return columnType;
  }

  public final int getSortOrder() {
    return sortOrder;
  }

  public final DiffType getDiffSide() {
    return diffSide;
  }

  @Override
  public final String getLocalizedName() {
    return localizedName;
  }

  /**
   * Returns the constant's own name, such as "PARITY_CURRENT", in contrast to the translated
   * label.
   */
  @Override
  public final String getDevName() {
    return name();
  }

  public static List<CrawlDiffType> sortedValues() {
    // values() returns a fresh array on each call, and Arrays.asList wraps it in a fixed-size list
    // that still allows sort, so sorting in place leaves other callers untouched. With orders 1 to
    // 8 the result matches declaration order, with NEW first and PARITY_PREVIOUS last.
    final List<CrawlDiffType> diffTypes = Arrays.asList(CrawlDiffType.values());
    diffTypes.sort(Comparator.comparingInt(t -> t.sortOrder));
    return diffTypes;
  }

  public static List<TableField> columnTypes() {
    return sortedValues().stream().map(CrawlDiffType::getColumnType).collect(Collectors.toList());
  }
}

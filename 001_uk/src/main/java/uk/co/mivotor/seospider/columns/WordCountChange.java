/*
 * Numeric column giving the word count difference between a link's secondary and primary entries,
 * with StatCellUpdater added to its cell behaviour in both the table and tree views.
 */
package uk.co.mivotor.seospider.columns;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.treetable.TreeItemData;
import uk.co.mivotor.ui.crawloverview.sitestructure.StatCellUpdater;
import uk.co.mivotor.utils.fields.FieldId;
import uk.co.mivotor.utils.ui.cells.CellBehavior;

public final class WordCountChange extends BaseColumn {
  private static FieldId column = new FieldId("Word Count Change");
  private static String key = Messages.translate("table.column.js_word_count_change");

  public WordCountChange() {
    super(column, key);
  }

  /**
   * The change is computed only when the link reports isNofollow and word count extraction is on;
   * otherwise it is null. Example: 300 primary words and 420 secondary words give 120; the reverse
   * gives -120.
   */
  private static Integer computeChange(AbstractLink link) {
    Integer change = null;
    boolean enabled = link.getOwner().getConfig().getCrawlConfig().getExtractWordCount();
    if (link.isNofollow() && enabled) {
      int primaryCount = link.getPrimary().getWordCount();
      int secondaryCount = link.getSecondary().getWordCount();
      change = secondaryCount - primaryCount;
    }

    return change;
  }

  @Override
  public final boolean isNumeric() {
    return true;
  }

  @Override
  public final int getWidth() {
    return 136;
  }

  @Override
  public final Collection<CellBehavior<AbstractLink, Integer>> getDefaultFilters() {
    // Copies the inherited filters into a new list before appending, so the superclass collection
    // is left unchanged and StatCellUpdater comes after the inherited filters.
    ArrayList items;
    (items = new ArrayList(super.getDefaultFilters())).add(new StatCellUpdater());
    return items;
  }

  @Override
  public final Collection<CellBehavior<TreeItemData, Integer>> getUiFilters() {
    // The tree view replaces the inherited filters with StatCellUpdater alone.
    return List.of(new StatCellUpdater());
  }

  @Override
  public final Object extractValue(AbstractLink link) {
    return computeChange(link);
  }

  @Override
  public final Object computeValue(Object value) {
    return computeChange((AbstractLink)value);
  }
}

package uk.co.mivotor.seospider.columns;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.storage.InlinkCountsDatabase;
import uk.co.mivotor.utils.fields.FieldId;

/**
 * Column showing the unique JavaScript inlink count of a link.
 */
public final class UniqueJsInlinks extends BaseColumn {
  private static FieldId column = new FieldId("Unique JS Inlinks");
  private static String key = Messages.translate("table.column.js_unique_inlinks");

  public UniqueJsInlinks() {
    super(column, key);
  }

  private static @Nullable Integer countUniqueInlinks(AbstractLink link) {
    boolean enabled = link.getOwner().getConfig().getCrawlConfig().getStoreInternalLinks();
    InlinkCountsDatabase store = link.getOwner().getResultStore();
    // When the column is off the cell is null; when it is on, the store must hold an entry for the
    // link address or the call on its result fails.
    return enabled ? store.getCounts(link.getUrl()).getJsUniqueHyperLinks() : null;
  }

  @Override
  public final boolean isNumeric() {
    return true;
  }

  @Override
  public final int getWidth() {
    return 100;
  }

  @Override
  public final @Nullable Object extractValue(AbstractLink link) {
    return countUniqueInlinks(link);
  }

  @Override
  public final @Nullable Object computeValue(Object value) {
    return countUniqueInlinks((AbstractLink)value);
  }
}

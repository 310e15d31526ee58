/*
 * Numeric column giving the hyperlink inlink count of a crawled link, read from the owner's result
 * store and keyed by the link's URL. Both value entry points use the public static helper.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.storage.InlinkCountsDatabase;
import uk.co.mivotor.utils.fields.FieldId;

public final class InlinksColumn extends BaseColumn {

  private static FieldId NAME = new FieldId("Inlinks");
  private static String HEADER = Messages.translate("table.column.inlinks");

  public InlinksColumn() {
    super(NAME, HEADER);
  }

  @Nullable
  public static Integer inlinkCount(AbstractLink link) {
    // When internal links are not stored, the count is null rather than zero. The result store is
    // still fetched before this flag is checked, but it is only queried when the flag is on.
    boolean isEnabled = link.getOwner().getConfig().getCrawlConfig().getStoreInternalLinks();
    InlinkCountsDatabase inlinkCounts = link.getOwner().getResultStore();
    return isEnabled
        ? inlinkCounts.getCounts(link.getUrl()).getHyperLinks()
        : null;
  }

  @Override
  public boolean isNumeric() {
    return true;
  }

  @Override
  public int getWidth() {
    return 75;
  }

  @Override
  public Object extractValue(AbstractLink link) {
    return inlinkCount(link);
  }

  @Override
  public Object computeValue(Object row) {
    return inlinkCount((AbstractLink) row);
  }
}

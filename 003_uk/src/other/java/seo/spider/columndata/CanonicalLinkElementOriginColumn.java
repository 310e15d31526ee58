/*
 * Table column that shows the origin value of one canonical link element of a crawled link, chosen
 * by its position in the list that CanonicalLinks returns. The position is fixed when the column
 * is built. Rows with fewer canonical links than that position get an empty string, not null.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.CanonicalHtmlLink;
import uk.co.mivotor.seospider.data.CanonicalLinks;
import uk.co.mivotor.seospider.i18n.Messages;

public final class CanonicalLinkElementOriginColumn
  extends AbstractColumnData
{
  private final int index;
  
  public CanonicalLinkElementOriginColumn(int paramInt)
  {
    super("Canonical Link Element Origin " + paramInt, 
      Messages.translate("table.column.canonical_link_element_origin", Integer.valueOf(paramInt)), 
      Messages.translate("table.column.canonical.base"), 400, true);
    // The index is 1-based: "Origin 1" reads list element 0.
    this.index = (paramInt - 1);
  }
  
  @Override
  public final Class<?> getValueType()
  {
    return String.class;
  }
  
  @Override
  protected final Object computeValue(AbstractLink paramAbstractCacheableData)
  {
    String str = "";
    List localList = CanonicalLinks.getCanonicalHtmlLinks(paramAbstractCacheableData);
    // For "Origin 2" (index 1) on a page with one canonical link, 1 < 1 fails, so the cell stays
    // empty.
    if (this.index < localList.size()) {
      str = ((CanonicalHtmlLink)localList.get(this.index)).getOrigin().getValue();
    }
    return str;
  }
}

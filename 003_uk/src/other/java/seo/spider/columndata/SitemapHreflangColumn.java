/*
 * Hreflang column for a 0-based position that draws its items from the row's hreflang links. Its
 * key and message show the position as 1-based, while getTitle gives one title for all positions.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.LinkDetails;
import uk.co.mivotor.seospider.i18n.Messages;

public class SitemapHreflangColumn
  extends HreflangColumnData
{
  public SitemapHreflangColumn(int paramInt)
  {
    // Takes a 0-based index; the label and message show index + 1.
    super(paramInt, hreflangLabel(paramInt), 
      Messages.translate("table.column.sitemap_hreflang", new Object[] { Integer.valueOf(paramInt + 1) }), 
      Messages.translate("table.column.sitemap_hreflang_basename"));
  }
  
  @Override
  public final String getTitle()
  {
    // A fixed title shared by every index.
    return "Sitemap hreflang";
  }
  
  public static String hreflangLabel(int paramInt)
  {
    // Index 0 gives "Sitemap hreflang 1".
    return "Sitemap hreflang " + (paramInt + 1);
  }
  
  @Override
  protected final List<LinkDetails> getSourceItems(AbstractLink paramAbstractCacheableData)
  {
    // The row's hreflang links are the items this column picks from by index.
    return paramAbstractCacheableData.getHreflangLinks();
  }
}

/*
 * Bulk export of inlinks to pages in the soft 404 content filter, offered under the soft 404
 * inlinks menu entry.
 */
package seo.spider.reports;

import seo.spider.seoelements.SeoElementFilterKey;

public final class Soft404InlinksExport extends ColumnFilter
{
   public Soft404InlinksExport()
   {
      super(SeoElementFilterKey.CONTENT_SOFT_404_PAGES);
   }

   @Override
   public final LinkDirection getDirection()
   {
      return LinkDirection.INLINKS;
   }

   @Override
   protected final String getMenuKey()
   {
      return "menu.bulkexport.content.soft_404_inlinks";
   }
}

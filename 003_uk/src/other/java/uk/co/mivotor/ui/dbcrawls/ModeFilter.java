/*
 * Lists the crawl-mode filter choices, each tied to a SpiderMode except ALL, which has none.
 */
package uk.co.mivotor.ui.dbcrawls;

import seo.spider.ui.SpiderMode;
import uk.co.mivotor.seospider.i.Messages;

public enum ModeFilter
{
   ALL(null),
   SPIDER(SpiderMode.SPIDER),
   LIST(SpiderMode.LIST),
   SERP(SpiderMode.SERP),
   CRAWL_DIFF(SpiderMode.CRAWL_DIFF);

   private SpiderMode mSpiderMode;

   ModeFilter(final SpiderMode spiderMode)
   {
      mSpiderMode = spiderMode;
   }

   final SpiderMode getSpiderMode()
   {
      return mSpiderMode;
   }

   final String getDisplayName()
   {
      // ALL is checked first because its mode is null; its label comes from a message key instead.
      if (this == ALL)
      {
         return Messages.getString("dialog.crawls.modefilter.all");
      }
      return mSpiderMode.getLocalizedName();
   }
}

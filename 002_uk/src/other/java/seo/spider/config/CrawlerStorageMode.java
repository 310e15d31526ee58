/*
 * Crawler storage choice, in memory or in a database, each holding a label fetched by key when the
 * enum initialises.
 */
package seo.spider.config;

import uk.co.mivotor.utils.utils.id558649308;

public enum CrawlerStorageMode implements id558649308 {
   MEMORY(uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawlerstoragemode.memory")),
   DB(uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawlerstoragemode.db"));

   private final String mLabel;

   private CrawlerStorageMode(String label) {
      this.mLabel = label;
   }

   public final String id1986286646() {
      return this.mLabel;
   }

   /**
    * Returns the constant name, e.g. "DB", not the label.
    */
   public final String id142006137() {
      return this.name();
   }
}

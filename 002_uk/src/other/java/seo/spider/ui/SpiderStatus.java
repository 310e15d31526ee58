/*
 * Lists the spider states. Each state stores its translated status-bar label once, when the enum
 * initialises. toString and id1986286646 return that label, and id142006137 returns the constant
 * name.
 */
package seo.spider.ui;

/**
 *
 * An enum for the different Statuses of the Spider. (For displaying correct strings in UI)
 */
public enum SpiderStatus implements uk.co.mivotor.utils.utils.id558649308 {
   /**
    * Each label is translated as the enum class loads; the stored string does not change after
    * that.
    */
   IDLE(uk.co.mivotor.seospider.w.id1986286646.id1986286646("spider_status_bar.idle")),
   PAUSING(uk.co.mivotor.seospider.w.id1986286646.id1986286646("spider_status_bar.pausing")),
   CLEARING_DATA(uk.co.mivotor.seospider.w.id1986286646.id1986286646("spider_status_bar.clearing_data")),
   PAUSED(uk.co.mivotor.seospider.w.id1986286646.id1986286646("spider_status_bar.paused")),
   STARTING(uk.co.mivotor.seospider.w.id1986286646.id1986286646("spider_status_bar.starting")),
   ACTIVE(uk.co.mivotor.seospider.w.id1986286646.id1986286646("spider_status_bar.active")),
   RESUMING(uk.co.mivotor.seospider.w.id1986286646.id1986286646("spider_status_bar.resuming")),
   LOADING_CRAWL(uk.co.mivotor.seospider.w.id1986286646.id1986286646("spider_status_bar.loading_crawl")),
   SAVING_CRAWL(uk.co.mivotor.seospider.w.id1986286646.id1986286646("spider_status_bar.saving_crawl"));
   
   private final String label;

   SpiderStatus(String label) {
      this.label = label;
   }

   @Override
   public final String id1986286646() {
      return this.label;
   }

   @Override
   public final String id142006137() {
      // Returns the constant name, such as "LOADING_CRAWL", whatever the display language.
      return this.name();
   }

   @Override
   public final String toString() {
      // Returns the label, so any control that shows toString displays the translated text.
      return this.label;
   }
}

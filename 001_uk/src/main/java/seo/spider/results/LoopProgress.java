package seo.spider.results;

/**
 * The percent of the loop task (crawl analysis or refilter) that runs on a crawl session. A loop
 * task sets it when it starts and resets it to 0 when it exits.
 */
public final class LoopProgress {
   /**
    * Volatile, so a percent set by the loop task's thread is seen by other threads without
    * locking.
    */
   private volatile int percent;

   public final void setPercent(final int percent) {
      this.percent = percent;
   }

   public final void reset() {
      this.percent = 0;
   }
}

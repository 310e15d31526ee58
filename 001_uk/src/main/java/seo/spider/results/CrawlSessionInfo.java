package seo.spider.results;

import seo.spider.spider.QueueManager;

/**
 * The crawl session as the spider states see it around a pause: whether URLs are left to crawl,
 * and the steps that hold the queue on a pause and ready the session before a crawl goes on.
 */
public final class CrawlSessionInfo {
   /**
    * Nothing is cached here. Every method reads the controller, storage or settings model from the
    * session at call time.
    */
   private final CrawlSession session;

   CrawlSessionInfo(final CrawlSession session) {
      this.session = session;
   }

   /**
    * Marks the queue paused, so API connectors see the crawl as paused until an active state
    * takes it up again.
    */
   public final void stop() {
      this.session.getCrawlController().setPaused(true);
   }

   /**
    * True while URLs are still waiting or were in flight when the crawl stopped.
    */
   public final boolean isActive() {
      return !this.session.getCrawlController().isIdle();
   }

   /**
    * Writes the results crawled so far out to storage.
    */
   public final void flush() {
      this.session.getStorage().flushCaches();
   }

   /**
    * Hands the URLs left in flight back to the waiting queue, drops waiting URLs that include or
    * exclude changes made meanwhile now filter out, and forgets the hosts the throttle gave up on,
    * so they are tried again.
    */
   public final void clear() {
      // The controller is reset before the settings model. Both run on every call, whether or not
      // the crawl is active.
      this.session.getCrawlController().reset();
      this.session.getSettingsModel().resetAll();
   }
}

package seo.spider.spider;

/**
 * Spider state used when no crawl data is loaded. Both clear() and onApiServicesComplete() only empty the
 * queue and report the clear.
 */
public final class NoDataIdleState extends AbstractSpiderState {
   public NoDataIdleState(SpiderContext context) {
      super(context, "SpiderNoDataIdleState");
   }

   @Override
   public final void clear() {
      super.spider.clearQueue();
      super.spider.getDialogs().onClearCrawlComplete();
   }

   @Override
   public final void onApiServicesComplete() {
      super.spider.clearQueue();
      super.spider.getDialogs().onClearCrawlComplete();
   }

   /**
    * Loading cannot continue here, so this is a no-op.
    */
   @Override
   public final void continueLoadCrawl() {
   }
}

/*
 * Marks SERP data loading as paused while holding the data, page size and stopwatch, so that
 * resuming rebuilds `SpiderLoadingSerpDataState` with the same values. `onIdle` ends loading: it
 * clears the queue, resets the session and moves to `NoDataIdleState`. Removing pages works in
 * place while paused.
 */
package seo.spider.spider;

import seo.spider.time.StopWatch;

public final class SerpDataPausedState extends AbstractSpiderState2 {
   private final SpiderSerpData serpData;
   private final int pageSize;
   private final StopWatch stopWatch;

   public SerpDataPausedState(SpiderContext context, SpiderSerpData serpData, int pageSize, StopWatch stopWatch) {
      super(context, "SpiderReadingSERPDataPausedState", MemoryMonitoringMode.DISABLED);
      this.serpData = serpData;
      this.pageSize = pageSize;
      this.stopWatch = stopWatch;
   }

   @Override
   public final void start() {
      super.spider.getDialogs().onLoadSerpDataPauseComplete();
   }

   @Override
   public final void resumeLoadSerpData() {
      // The dialogs hear of the resume before the loading state takes over.
      super.spider.getDialogs().onResumeLoadSerpDataComplete();
      super.spider.changeState(new SpiderLoadingSerpDataState(super.spider, this.serpData, this.pageSize, this.stopWatch));
   }

   @Override
   public final void onIdle() {
      super.spider.clearQueue();
      // The session is reset before the switch to the no-data state; the dialogs are told only
      // after that switch.
      super.spider.getCrawlResults().resetSession();
      super.spider.changeState(new NoDataIdleState(super.spider));
      super.spider.getDialogs().onLoadSerpDataComplete();
      super.spider.getDialogs().onCliSpiderComplete();
   }

   @Override
   public final void remove(RespiderRequest event) {
      // Pages are unprocessed in place, and the spider stays in this paused state.
      super.spider.getCrawlResults().unprocessPages(event.getUrlsToRespider(), super.spider.getDialogs());
      super.spider.getDialogs().onRemoveComplete();
   }
}

/*
 * Relays the progress of reading a URL list to the view as translated lines. It sends a start
 * line, then update messages. On completion it sends the processed count, any nonzero counts and a
 * final true; a failure sends the error and false.
 */
package seo.spider.ui;

public final class ListReadListener implements seo.spider.io.id945878610 {
   private id531321837 view;

   public ListReadListener(id531321837 view) {
      this.view = view;
   }

   @Override
   public final void readStarted() {
      this.view.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("mode.list.reading.started"));
   }

   @Override
   public final void readUpdate(String message) {
      this.view.id1986286646(message);
   }

   @Override
   public final void readUpdate(String message, int remaining) {
      this.view.id1986286646(message);
      // Sends the message first, then the remaining count.
      this.view.id1986286646(remaining);
   }

   @Override
   public final void readComplete(uk.co.mivotor.seospider.z.a.id234677204 urls, int limit, String error) {
      this.view.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("mode.list.reading.completed"));
      // The processed count is always shown, even when it is zero, using the shared number
      // formatter.
      this.view.id1986286646(
         uk.co.mivotor.seospider.w.id1986286646
            .id1986286646(
               "mode.list.reading.completed.processed", uk.co.mivotor.utils.utils.id1822181302.id142006137.format(urls.id1986286646())
            )
      );
      this.showCount("mode.list.reading.completed.unincluded", urls.id142006137());
      this.showCount("mode.list.reading.completed.excluded", urls.id185793919());
      this.showCount("mode.list.reading.completed.duplicates", urls.id406866189());
      // The limit is shown like a count, so a limit of 0 adds no line.
      this.showCount("mode.list.reading.completed.limit_reached", limit);
      if (error != null) {
         this.view.id1986286646(error);
      }

      // True is passed last, after every line, to mark success; readFailed passes false.
      this.view.id1986286646(true);
   }

   private void showCount(String key, int count) {
      // Zero and negative counts add no line.
      if (count > 0) {
         this.view.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646(key, uk.co.mivotor.utils.utils.id1822181302.id142006137.format(count)));
      }
   }

   @Override
   public final void readFailed(String error) {
      this.view.id1986286646(error);
      this.view.id1986286646(false);
   }
}

package uk.co.mivotor.utils.b;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import uk.co.mivotor.utils.utils.Cancellable;

public final class AppDownloader implements Cancellable {

   private final Executor executor = Executors.newSingleThreadExecutor(
         new uk.co.mivotor.utils.threads.NamedThreadFactory("AppDownloader"));
   private final uk.co.mivotor.utils.updater.AppDownloader downloader = new uk.co.mivotor.utils.updater.AppDownloader();
   volatile boolean downloading;

   public final void download(final String url, final String path,
      final uk.co.mivotor.utils.b.a.id142006137 updater) {
      executor.execute(() -> {
         downloading = true;
         downloader.id1986286646(url, path, new id1491090013(this, updater));
      });
   }

   public final boolean isDownloading() {
      return downloading;
   }

   @Override
   public final void cancel() {
      downloader.cancel();
   }

}

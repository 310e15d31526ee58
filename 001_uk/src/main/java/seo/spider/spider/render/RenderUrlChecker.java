/*
 * Asks the loader asynchronously whether a URL may be loaded and blocks the calling thread until
 * the loader's callback answers. The semaphore starts with no permits. Each callback releases
 * exactly one, which the waiting call then consumes.
 */
package seo.spider.spider.render;

import java.util.concurrent.Semaphore;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.spider.UrlCallback;

/** Asks the loader whether a URL can be loaded and blocks until the answer arrives. */
public final class RenderUrlChecker {

  final private static Logger log = LogManager.getLogger(RenderUrlChecker.class);
  private final Semaphore completion = new Semaphore(0);
  private final UrlCallback loader;
  RenderUrlChecker(UrlCallback loader) {
    this.loader = loader;
  }

  public final boolean canLoadUrl(String url) {
    loader.accept(url, canLoad -> {
      log.debug(() -> String.format("canLoadUrl=%s for url=%s", canLoad, url));
      RenderUrlChecker.this.canLoad = canLoad;
      completion.release();
    });
    // Waits without a timeout, so a loader that never calls back blocks forever. If the callback
    // runs inside accept, the permit is already there and this returns at once.
    completion.acquireUninterruptibly();
    return canLoad;
  }

  private boolean canLoad = false;

}

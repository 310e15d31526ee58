/*
 * Object pool of PooledChrome instances. It numbers each created instance with an increasing
 * counter, and the first instance gets 1.
 */
package seo.spider.spider.b.a;

import java.nio.file.Path;

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.util.ObjectPool;

public final class ChromePool extends ObjectPool<PooledChrome> {
  private int counter = 0;

  public ChromePool(String name, boolean disposable, boolean mustDispose) {
    super(name, true, false);
  }

  public final PooledChrome create(Path chromeExecutablePath, Path spiderTempPath, SpiderConfig config) {
    // Instances are flagged to dispose on close exactly when the pool is not reusable.
    final boolean disposeOnClose = !isReusable();
    return super.create(() -> new PooledChrome(++counter, this, chromeExecutablePath, spiderTempPath, disposeOnClose, config));
  }


}

/*
 * Pool of browser instances; each new one gets the next id, starting at 1, and the pool's no-reuse
 * flag.
 */
package seo.spider.spider.chrome;

import java.nio.file.Path;

import seo.spider.config.LinkGridSize;
import uk.co.mivotor.util.ObjectPool;

public final class ChromeInstancePool extends ObjectPool {
  private int nextId = 0;

  public ChromeInstancePool(String label, boolean debugLogging, boolean verbose) {
    super(label, true, false);
  }

  public final PooledChrome obtainChrome(Path chromeDir, Path userDataDir, LinkGridSize viewport) {
    var isolate = isNoReuse();
    return (PooledChrome) super.obtain(() -> new PooledChrome(++nextId, this, chromeDir, userDataDir, isolate, viewport));
  }
}

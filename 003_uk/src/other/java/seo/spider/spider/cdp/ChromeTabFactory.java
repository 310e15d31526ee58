/*
 * Hands out PooledChromeRenderer instances through the pool's allocate, numbering each renderer it
 * builds from a running counter.
 */
package seo.spider.spider.cdp;

import java.nio.file.Path;

import seo.spider.config.ScaledSize;

import uk.co.mivotor.util.InstancePool;

public final class ChromeTabFactory extends InstancePool {

    private int tabCounter = 0;

    public ChromeTabFactory(String id,
            boolean logging,
            boolean debugMode) {
        super(id, true, false);
    }

    public final PooledChromeRenderer createTab(Path userDataPath,
            Path resourceStoragePath,
            final ScaledSize scaledSize) {
        // Renderers are built as reusable unless the pool is set to always destroy its instances.
        boolean isReusable = !isAlwaysDestroy();
        // The counter moves forward only when the supplier actually runs, so the first renderer
        // built gets 1.
        return (PooledChromeRenderer) super.allocate(() -> new PooledChromeRenderer(
                ++tabCounter,
                this,
                userDataPath,
                resourceStoragePath,
                isReusable,
                scaledSize));
    }

}

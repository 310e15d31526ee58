/*
 * Pool member that owns one launched Chrome process and its own profile directory, named from the
 * tab factory's prefix and the member id. getPage opens a new tab and navigate closes the given
 * tab. reset closes all tabs, while destroy closes the browser and deletes the profile. After
 * destroy both fields are null, so any later call throws NullPointerException.
 */
package seo.spider.spider.cdp;

import java.nio.file.Path;

import seo.spider.config.ScaledSize;
import uk.co.mivotor.util.PooledInstance;

public final class PooledChromeRenderer extends PooledInstance {

    private ChromeProfileDir profile;
    private ChromeInstance browser;

    PooledChromeRenderer(int id, ChromeTabFactory tabFactory, Path chromePath, Path chromeProfileDir, boolean cleanCaches, ScaledSize scaledSize) {
        super(id, tabFactory);
        profile = new ChromeProfileDir(chromeProfileDir, "pooled-chrome");
        browser = ChromeInstance.launch(chromePath, profile.getDirectory(), cleanCaches, tabFactory.getPrefix() + " " + id, scaledSize);
    }

    /** 
     * Returns a new page (i.e., a tab) from the pooled chrome instance.
     */
    public final CdpTab getPage() {
        return browser.createTab();
    }

    /** 
     * Hands the given tab back to the pooled chrome instance.
     */
    public final void navigate(CdpTab tab) {
        browser.closeTab(tab);
    }

    @Override
    public final void destroy() {
        browser.close();
        browser = null;
        profile.delete();
        profile = null;
    }

    @Override
    protected final void reset() {
        browser.closeAllTabs();
    }
}

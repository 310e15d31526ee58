/*
 * Pool member that owns one Chrome process and its own temporary user data directory, both created
 * in the constructor. Tabs and browser contexts are opened from that process. cleanUp closes all
 * targets but keeps the process running. dispose shuts Chrome down, deletes the profile directory
 * and nulls both fields, so the instance cannot be used afterwards.
 */
package seo.spider.spider.chrome;

import java.nio.file.Path;

import seo.spider.config.LinkGridSize;
import uk.co.mivotor.util.PoolInstance;

/**
 * Wrapper around ChromeInstance that handles pooling and provides sessions
 */
@SuppressWarnings("checkstyle:DesignForExtension")
public final class PooledChrome extends PoolInstance {

    private UserDataDir profile;
    private ChromeInstance chrome;

    PooledChrome(final int invocationId, final ChromeInstancePool chromeInstancePool, final Path chromeExePath,
            final Path tempRoot, final boolean useShellModeWorkAround, final LinkGridSize renderWindowConfig) {
        super(invocationId, chromeInstancePool);
        profile = new UserDataDir(tempRoot, "pooled-chrome");
        // The process label joins the pool name and invocation id: pool "render" with id 3 gives
        // "render 3".
        chrome = ChromeInstance.create(chromeExePath, profile.getDir(), useShellModeWorkAround,
                chromeInstancePool.getName() + " " + invocationId,
                renderWindowConfig);
    }

    public CdpSession getTab() {
        return chrome.newTab();
    }

    public BrowserContextTab getChromeInfo() {
        return chrome.newBrowserContext();
    }

    /**
     * close a session obtained from {@link #getTab()}
     */
    public void attachTab(final CdpSession session) {
        chrome.closeTab(session);
    }

    @Override
    protected void cleanUp() {
        chrome.closeAllTargets();
    }

    @Override
    public void dispose() {
        // Chrome is shut down before its profile directory is deleted.
        chrome.shutdown();
        chrome = null;
        profile.delete();
        profile = null;
    }
}

/*
 * Starts a Chromium process with a fixed set of command-line switches, retrying up to four times,
 * and then creates CdpTabs on it. Tabs it creates are kept in a list so that close can shut each
 * one down before stopping the process. Methods that change that list are synchronized. getTabs,
 * however, asks the browser for its current tabs rather than reading the list.
 */
package seo.spider.spider.cdp;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.ScaledSize;
import seo.spider.spider.render.ChromiumRenderer;
import uk.co.mivotor.cdt.launch.ChromeArguments;
import uk.co.mivotor.cdt.launch.ChromeLauncher;
import uk.co.mivotor.cdt.launch.exceptions.ChromeProcessException;
import uk.co.mivotor.cdt.services.ChromeService;
import uk.co.mivotor.cdt.services.exceptions.ChromeServiceException;
import uk.co.mivotor.cdt.services.types.ChromeTab;
import uk.co.mivotor.utils.settings.proxy.ProxySettings;
import uk.co.mivotor.utils.settings.proxy.ProxySetup;

/**
 * A chrome instance, created through {@link #launch}.
 *
 */
public final class ChromeInstance {
		
	/**
	 * 1024 by 768 at scale 1.0.
	 */
	public static final ScaledSize DEFAULT_WINDOW_SIZE = new ScaledSize(1024, 768, 1.0);
	
	private static int DEBUG_PORT_BASE = 88;
	
	private static final Logger LOG = LogManager.getLogger(ChromeInstance.class);
	/**
	 * Shared by launch and createTab: up to four attempts each.
	 */
	private static final int MAX_TRIES = 4;
	
	/**
	 * Holds only tabs created through createTab. It is guarded by this object's lock in every
	 * method that touches it.
	 */
	private List<CdpTab> tabs = new ArrayList<>();
	
	private ChromeLauncher launcher = new ChromeLauncher();

	private ChromeService chromeService;
	private final String instanceName;
	
	private ChromeInstance(final Path executable, final Path profilePath, final boolean headless, final String instanceName, final ScaledSize preferredWindowSize) {
		this.instanceName = instanceName;
		// Headless mode uses the path from getHeadlessBinary. Otherwise the path comes from
		// writeFlag.
		final Path path = headless ? Path.of(ChromiumRenderer.getHeadlessBinary(executable)) : Path.of(ChromiumRenderer.writeFlag(executable));
		// The window height is the preferred height plus 88. With the default size, the switch is
		// "1024,856", and the scale factor is passed on unchanged.
		final ChromeArguments.Builder builder = ChromeArguments.builder()
				 .noFirstRun()
                 .noDefaultBrowserCheck()
                 .disableBackgroundNetworking()
                 .disableBackgroundTimerThrottling()
                 .disableClientSidePhishingDetection()
                 .disableDefaultApps()
                 .disableExtensions()
                 .disableHangMonitor()
                 .disablePopupBlocking()
                 .disablePromptOnRepost()
                 .disableSync()
                 .disableTranslate()
                 .metricsRecordingOnly()
                 .additionalArguments("disable-web-security", true)
                 .additionalArguments("use-fake-device-for-media-stream", true)
                 .additionalArguments("password-store", "basic")
                 .additionalArguments("remote-allow-origins", "*")	
                 .additionalArguments("window-size", preferredWindowSize.getWidth() + "," + (preferredWindowSize.getHeight() + 88))
                 .additionalArguments("device-scale-factor", preferredWindowSize.getScale())
                 .safebrowsingDisableAutoUpdate()
				;	
		
		// Rendering and GL settings
		builder.additionalArguments("disable-site-isolation-trials", true);
		builder.additionalArguments("disable-backgrounding-occluded-windows", true);
		// Software GL through SwiftShader on Linux; ANGLE on other systems.
		if (SystemUtils.IS_OS_LINUX) {
			builder.additionalArguments("use-gl", "swiftshader");
		} else {
			builder.additionalArguments("use-gl", "angle");
		}
		
		// Hide scroll bars and mute audio when headless
		if (headless) {
			builder.hideScrollbars().muteAudio();
		}

		// On Linux the browser also runs without its sandbox.
		if (SystemUtils.IS_OS_LINUX) {
			builder.additionalArguments("no-sandbox", true);
		}
		
		// Use the configured proxy, if any
		final ProxySettings proxySettings = ProxySetup.getSystemSettings();
		if (proxySettings.isEnabled()) {
			// Host and port joined as "host:port" and used only when the system proxy settings are
			// enabled. With a null profile path, no incognito or user-data switch is added.
			builder.additionalArguments("proxy-server", proxySettings.getHost() + ":" + proxySettings.getPort());
		}
		
		// With a profile path, run incognito using that directory for user data
		if (profilePath != null) {
			builder.incognito();
			builder.userDataDir(profilePath.toString());	
		}

		// Switches and features disabled in the browser
		final List<String> disabledFeatures = new ArrayList<>();
		disabledFeatures.add("ChromeWhatsNewUI");
		disabledFeatures.add("TrackingProtection3pcd");
		disabledFeatures.add("HttpsUpgrades");
		builder.additionalArguments("disable-breakpad", true);
		builder.additionalArguments("disable-crash-reporter", true);
		builder.additionalArguments("disable-dev-shm-usage", true);
        builder.additionalArguments("disable-renderer-backgrounding", true);
        builder.additionalArguments("disable-infobars", true);
        builder.additionalArguments("use-mock-keychain", true);
        builder.additionalArguments("disable-search-engine-choice-screen", true);
        disabledFeatures.add("Translate");
        disabledFeatures.add("MediaRouter");
        disabledFeatures.add("ProcessPerSiteUpToMainFrameThreshold");
        disabledFeatures.add("IsolateSandboxedIframes");
        // All collected names go into one switch, e.g.
        // "ChromeWhatsNewUI,TrackingProtection3pcd,HttpsUpgrades,Translate,..." in the order they
        // were added.
        builder.additionalArguments("disable-features", String.join(",", disabledFeatures));

        final ChromeArguments arguments = builder.build();
		// The process starts here. A launcher or service failure escapes the constructor and is
		// handled by launch's retry loop.
		this.chromeService = launcher.launch(path, arguments);

	}
	
	public static ChromeInstance launch(final Path executable,
			final Path profilePath, final boolean headless, final String instanceName, final ScaledSize preferredWindowSize) {
		ChromeInstance instance = null;
		// Once an instance exists, the remaining iterations do nothing. Because instance is
		// assigned before its startup tabs are closed, a failure while closing them is logged
		// without a relaunch.
		for (int tries = 1; tries <= MAX_TRIES; tries++) {
			if (instance == null) {
				try {
					instance = new ChromeInstance(executable, profilePath, headless, instanceName, preferredWindowSize);
					// Close the tabs the instance starts with
					instance.chromeService.getTabs().forEach(instance.chromeService::closeTab);
				} catch (final ChromeProcessException | ChromeServiceException e) {
					LOG.warn("Failed to create ChromeInstance on try {} of {} reason: {}", tries, MAX_TRIES, e, e);
					if (tries == MAX_TRIES) {
						LOG.error("Failed to create ChromeInstance after {} tries", MAX_TRIES);
						// Only the last failure is rethrown. Both exception types pass through
						// without a throws clause, so they are unchecked.
						throw e;
					}
				}
			}
		}
		return instance;
	}

	/**
	 * Retries construction up to four times. A successful tab is recorded before the loop exits,
	 * and the fourth failure is logged and rethrown.
	 */
	public synchronized CdpTab createTab() {
		CdpTab tab = null;
		int tries = MAX_TRIES;
		while (tries > 0) {
			try {
				tab = new CdpTab(chromeService, instanceName);
				tabs.add(tab);
				break;
			} catch (Exception e) {
				tries--;
				if (tries == 0) {
					final Exception finalE = e;
					LOG.error(() -> "Failed to create Cdp Tab after " + MAX_TRIES + " tries, name:" + instanceName + ", " + finalE, finalE);
					// Rethrowing compiles without a throws clause because the try body can only
					// throw unchecked exceptions.
					throw e;
				}
			}
		}
		return tab;
	}
	
	public synchronized void removeTab(final CdpTab tab) {
		tabs.remove(tab);
	}
	
	/**
	 * Reflects the browser's own tab list, which can include tabs not created through createTab.
	 */
	public List<ChromeTab> getTabs() {
		return this.chromeService.getTabs();
	}
	
	public boolean isAlive() {
		return launcher.isAlive();
	}
	
	/**
	 * closeTab already absorbs per-tab errors. An error from stopping the launcher is logged, not
	 * thrown, so close always returns normally.
	 */
	public synchronized void close() {
		try {
			closeAllTabs();
			launcher.close();
		} catch (Exception e) {
			LOG.error("Error while closing", e);
		}
		LOG.debug(() -> "ChromeInstance closed");
	}
	
	public synchronized void closeTab(final CdpTab tab) {
		// The tab is removed from the list even when closing it fails. The failure is logged only
		// at debug level.
		LOG.debug(() -> "Closing Chromium tab " + tab.getUrl());
		try {
			tab.close();
		} catch (Exception e) {
			LOG.debug("Error on close tab", e);
		}
		this.removeTab(tab);
	}

	synchronized void closeAllTabs() {
		List<CdpTab> tabsCopy = new ArrayList<>(tabs);
		// Iterate over a copy, since closeTab removes from the list
		tabsCopy.forEach(this::closeTab);
	}

}

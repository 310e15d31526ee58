/*
 * Owns every HtmlView it creates through HtmlViewFactory and disposes them all together on close,
 * so a try-with-resources block bounds how long they live.
 */
package uk.co.mivotor.utils.browser;

import java.util.ArrayList;
import java.util.List;

import uk.co.mivotor.utils.utils.AppDirs;

public final class EmbeddedBrowserSession implements AutoCloseable {
	private final List<HtmlView> browsers = new ArrayList<>();

	private final AppDirs context;
	
	public EmbeddedBrowserSession(AppDirs context) {
		this.context = context;
	}
	
	public HtmlView createBrowser(String name) {
		final HtmlView browser = HtmlViewFactory.create(context, name);
		browsers.add(browser);
		return browser;
	}
	
	
	@Override
	public void close() {
		// Views already disposed elsewhere are skipped by the factory's own live check.
		for (final HtmlView s : browsers) {
			HtmlViewFactory.dispose(s);
		}
		browsers.clear();
	}
}

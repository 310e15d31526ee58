package uk.co.mivotor.utils.V.j.b;

import java.util.List;

import org.controlsfx.glyphfont.FontAwesome;

/**
 * {@code OpenInBrowserMenuItem} is a menu item
 * that opens URLs using the system default web browser.
 */
public final class OpenInBrowserMenuItem extends id896187477 {

	/**
	 * Uses the localised default label.
	 */
	public OpenInBrowserMenuItem(List<String> urls) {
		this(uk.co.mivotor.utils.w.id142006137.id1986286646("urlcontextmenu.openinbrowser"), urls);
	}

	public OpenInBrowserMenuItem(String text, List<String> urls) {
		super(text, e -> {
			uk.co.mivotor.utils.F.id234677204.id142006137("Open in BrowserContext");
			// Opens at most 50 URLs; for 120 selected, only the first 50 are opened. An empty list
			// opens nothing.
			urls.subList(0, Math.min(50, urls.size())).forEach(uk.co.mivotor.utils.utils.id1088717679::id1986286646);
		}, null, FontAwesome.Glyph.EXTERNAL_LINK);
	}
}

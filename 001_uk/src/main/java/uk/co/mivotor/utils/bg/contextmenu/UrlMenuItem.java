package uk.co.mivotor.utils.bg.contextmenu;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.utils.BrowserLauncher;

/**
 * Menu item that tracks its English label and opens the given base URL followed by the page URL.
 */
abstract class UrlMenuItem extends ContextMenuItem {

	UrlMenuItem(final AnalyticsTracker log, final String langKey, final String url,
			final String logSuffix) {
		// The label is translated for display, while the analytics event always uses the English
		// text so events stay the same across locales.
		super(UiStrings.translate(langKey), (event) -> {
			log.track(UiStrings.translateEnglish(langKey));
			String page;
			try {
				page = URLEncoder.encode(logSuffix, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				page = logSuffix;
			}
			BrowserLauncher.openUrl(url + page);
		});
	}

}

package uk.co.mivotor.utils.bg.contextmenu;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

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
			BrowserLauncher.openUrl(url + URLEncoder.encode(logSuffix, StandardCharsets.UTF_8));
		});
	}

}

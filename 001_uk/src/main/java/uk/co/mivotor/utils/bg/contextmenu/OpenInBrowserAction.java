/*
 * Context menu entry that records an analytics event and opens a list of URLs in the browser,
 * capped at 50 and asking for confirmation when 10 or more would open.
 */
package uk.co.mivotor.utils.bg.contextmenu;

import java.util.List;

import javafx.stage.Window;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.ui.dialog.alerts.ConfirmDialog;
import uk.co.mivotor.utils.utils.BrowserLauncher;
import uk.co.mivotor.utils.utils.NumberFormat;

// Open a list of Urls in the browser
public final class OpenInBrowserAction extends ContextMenuItem
{
	public OpenInBrowserAction(final AnalyticsTracker tracker, final Window window, final String name,
	                           final List<String> urls)
	{
		super(name, event ->
		{
			tracker.track("Open in Browser");

			// Only the first 50 entries are used: 120 urls give 50, and the confirmation shows
			// that trimmed count rather than the full size.
			List<String> trimmedUrls = urls.subList(0, Math.min(50, urls.size()));

			// Ask for confirmation when opening 10 or more urls
			if (trimmedUrls.size() >= 10)
			{
				boolean confirmed = ConfirmDialog.confirm(window, UiStrings.translate("urlcontextmenu.openinbrowser"),
						UiStrings.translate("urlcontextmenu.openinbrowser.confirm",
								NumberFormat.USER.format(trimmedUrls.size())));

				// Declining the dialog returns before any URL is opened.
				if (!confirmed) return;
			}

			// Open each url in browser
			trimmedUrls.forEach(BrowserLauncher::openUrl);
		}, null, FontAwesome.Glyph.EXTERNAL_LINK);
	}

	/**
	 * Uses the translated default label.
	 */
	public OpenInBrowserAction(final AnalyticsTracker tracker, final Window window, final List<String> urls)
	{
		this(tracker, window, UiStrings.translate("urlcontextmenu.openinbrowser"), urls);
	}
}

package uk.co.mivotor.utils.W.h.a;

abstract class BaseUrlMenuItem extends ContextMenuItem {
	/**
	 * The label id serves both as the menu text key and, through a second lookup, as the tracked
	 * event name.
	 */
	BaseUrlMenuItem(final uk.co.mivotor.utils.F.a.UserInteraction tracker, final String labelId, final String baseUrl, final String targetUrl) {
		super(uk.co.mivotor.utils.x.Messages.getString(labelId),
			event -> openUrl(tracker, labelId, baseUrl, targetUrl));
	}

	private static void openUrl(final uk.co.mivotor.utils.F.a.UserInteraction tracker, final String labelId, final String baseUrl, final String domain) {
		tracker.logAction(uk.co.mivotor.utils.x.Messages.getEnglishString(labelId));
		// The target is appended encoded to the base without a separator, so the base must end
		// where the target begins.
		uk.co.mivotor.utils.utils.UrlOpener.openUrl(baseUrl + java.net.URLEncoder.encode(domain, java.nio.charset.StandardCharsets.UTF_8));
	}
}

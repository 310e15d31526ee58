package uk.co.mivotor.utils.V.j.b;

/**
 * Package-private backlinks item; the URL is appended to the target parameter unchanged.
 */
final class AhrefsBacklinksMenuItem extends id896187477 {

	AhrefsBacklinksMenuItem(String url) {
		super(uk.co.mivotor.utils.messages.UiStrings.id1986286646("urlcontextmenu.backlinks.ahrefs"), e -> {
			uk.co.mivotor.utils.F.id234677204.id142006137("Ahrefs backlinks Context Menu");
			open(url);
		});
	}

	static void open(String url) {
		uk.co.mivotor.utils.utils.BrowserLauncher.id1986286646("https://app.ahrefs.com/site-explorer/overview/v2/exact/live?target=" + url);
	}
}

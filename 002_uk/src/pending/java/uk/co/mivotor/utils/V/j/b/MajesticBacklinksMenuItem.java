package uk.co.mivotor.utils.V.j.b;

/**
 * Package-private backlinks item listed inside the backlinks menu group.
 */
final class MajesticBacklinksMenuItem extends id896187477 {

	MajesticBacklinksMenuItem(String url) {
		super(uk.co.mivotor.utils.messages.UiStrings.id1986286646("urlcontextmenu.backlinks.majestic"), e -> {
			uk.co.mivotor.utils.F.id234677204.id142006137("Majestic backlinks Context Menu");
			open(url);
		});
	}

	static void open(String url) {
		// The URL passes through a helper before it is placed in the q parameter.
		uk.co.mivotor.utils.utils.BrowserLauncher.id1986286646("https://www.majesticseo.com/reports/search?folder=&q=" + uk.co.mivotor.utils.X.id142006137.id896187477(url));
	}
}

package uk.co.mivotor.utils.V.j.b;

/**
 * Menu item that appends the raw URL to the cache: query.
 */
public final class GoogleCacheMenuItem extends id896187477 {

	public GoogleCacheMenuItem(String url) {
		super(uk.co.mivotor.utils.messages.UiStrings.id1986286646("urlcontextmenu.checkgooglecache"), e -> {
			uk.co.mivotor.utils.F.id234677204.id142006137("Check Google Cache Context Menu");
			uk.co.mivotor.utils.utils.BrowserLauncher.id1986286646("https://webcache.googleusercontent.com/search?q=cache:" + url);
		});
	}
}

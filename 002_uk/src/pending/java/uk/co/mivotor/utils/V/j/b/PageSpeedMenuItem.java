package uk.co.mivotor.utils.V.j.b;

/**
 * Menu item that appends the raw URL to the PageSpeed Insights address.
 */
public final class PageSpeedMenuItem extends UrlMenuItem {

	public PageSpeedMenuItem(String url) {
		super(uk.co.mivotor.utils.w.id142006137.id1986286646("urlcontextmenu.pagespeedinsights"), "https://developers.google.com/speed/pagespeed/insights/?url=", url);
	}
}

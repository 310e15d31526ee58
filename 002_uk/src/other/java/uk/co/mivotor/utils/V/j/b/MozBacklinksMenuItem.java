/*
 * Menu item that logs its click and opens Moz Link Explorer for the given page in a browser.
 */
package uk.co.mivotor.utils.V.j.b;

final class MozBacklinksMenuItem extends id896187477 {

	MozBacklinksMenuItem(String url) {
		super(uk.co.mivotor.utils.w.id142006137.id1986286646("urlcontextmenu.backlinks.moz"), e -> {
			uk.co.mivotor.utils.F.id234677204.id142006137("Moz Link Explorer backlinks Context Menu");
			open(url);
		});
	}

	static void open(String url) {
		// The URL goes in as it stands, followed by a fixed target parameter.
		uk.co.mivotor.utils.utils.id1088717679.id1986286646("https://analytics.moz.com/pro/link-explorer/overview?site=" + url + "&target=page");
	}
}

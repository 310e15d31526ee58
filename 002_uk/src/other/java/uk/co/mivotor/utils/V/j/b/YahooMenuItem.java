/*
 * Menu item that logs its click and opens a Yahoo url: search for the address.
 */
package uk.co.mivotor.utils.V.j.b;

final class YahooMenuItem extends id896187477 {

	YahooMenuItem(String url) {
		super("Yahoo", e -> {
			uk.co.mivotor.utils.F.id234677204.id142006137("Yahoo Check Index Context Menu");
			open(url);
		});
	}

	/**
	 * Static so CheckIndexAllMenuItem can call it, and the URL is passed through a helper before
	 * it is appended.
	 */
	static void open(String url) {
		uk.co.mivotor.utils.utils.id1088717679.id1986286646("https://search.yahoo.com/search?p=url:" + uk.co.mivotor.utils.X.id142006137.id896187477(url));
	}
}

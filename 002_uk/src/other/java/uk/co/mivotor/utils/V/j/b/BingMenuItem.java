/*
 * Menu item that logs its click and opens a Bing url: query for the given address.
 */
package uk.co.mivotor.utils.V.j.b;

final class BingMenuItem extends id896187477 {

	BingMenuItem(String url) {
		super("Bing", e -> {
			uk.co.mivotor.utils.F.id234677204.id142006137("Bing Check Index Context Menu");
			open(url);
		});
	}

	/**
	 * Static, so CheckIndexAllMenuItem can run the same search without building an item.
	 */
	static void open(String url) {
		uk.co.mivotor.utils.utils.id1088717679.id1986286646("https://www.bing.com/search?q=url:" + uk.co.mivotor.utils.X.id142006137.id896187477(url));
	}
}

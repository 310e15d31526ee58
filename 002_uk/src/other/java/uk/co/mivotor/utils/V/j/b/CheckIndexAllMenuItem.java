/*
 * One click logs a single event, then calls a further helper and the Yahoo, Bing and Yandex
 * searches in turn, each with the same URL.
 */
package uk.co.mivotor.utils.V.j.b;

public final class CheckIndexAllMenuItem extends id896187477 {

	public CheckIndexAllMenuItem(String url) {
		super(uk.co.mivotor.utils.w.id142006137.id1986286646("urlcontextmenu.checkindex.all"), e -> {
			uk.co.mivotor.utils.F.id234677204.id142006137("All Check Index Context Menu");
			id762949364.id1986286646(url);
			YahooMenuItem.open(url);
			BingMenuItem.open(url);
			YandexMenuItem.open(url);
		});
	}
}

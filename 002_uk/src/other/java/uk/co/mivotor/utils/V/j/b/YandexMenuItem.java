/*
 * Menu item that logs its click and opens a Yandex url: search for the address.
 */
package uk.co.mivotor.utils.V.j.b;

final class YandexMenuItem extends id896187477 {

	YandexMenuItem(String url) {
		super("Yandex", e -> {
			uk.co.mivotor.utils.F.id234677204.id142006137("Yandex Check Index Context Menu");
			open(url);
		});
	}

	/**
	 * Static so CheckIndexAllMenuItem can call it, and the URL is appended as it stands.
	 */
	static void open(String url) {
		uk.co.mivotor.utils.utils.id1088717679.id1986286646("https://www.yandex.com/search/?text=url:" + url);
	}
}

/*
 * Base item that, on click, logs the label plus "Context Menu" and opens the prefix joined
 * directly to the URL.
 */
package uk.co.mivotor.utils.V.j.b;

public abstract class UrlMenuItem extends id896187477 {

	public UrlMenuItem(String text, String start, String url) {
		super(text, e -> {
			uk.co.mivotor.utils.F.id234677204.id142006137(text + " Context Menu");
			uk.co.mivotor.utils.utils.id1088717679.id1986286646(start + url);
		});
	}
}

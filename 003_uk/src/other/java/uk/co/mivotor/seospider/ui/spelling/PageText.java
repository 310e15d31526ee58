/*
 * Pairs a page with a piece of text, held in mutable package-private fields.
 */
package uk.co.mivotor.seospider.ui.spelling;

import uk.co.mivotor.seospider.data.AbstractLink;

final class PageText {
	AbstractLink page;
	String text;

	PageText(AbstractLink page, String text) {
		this.page = page;
		this.text = text;
	}
}

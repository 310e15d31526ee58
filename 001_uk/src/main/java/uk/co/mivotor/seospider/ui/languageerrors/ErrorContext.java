/*
 * Holds a crawled page link together with a piece of text, both set once by the constructor.
 */
package uk.co.mivotor.seospider.ui.languageerrors;

import uk.co.mivotor.seospider.data.AbstractLink;

final class ErrorContext {

	ErrorContext(AbstractLink page, String text) {
		this.page = page;
		this.text = text;
	}

	AbstractLink page;

	String text;

}

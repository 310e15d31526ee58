package uk.co.mivotor.seospider.ui.spelling;

import uk.co.mivotor.seospider.data.AbstractCacheableData;

/**
 * Pairs a page with a string of text.
 */
final class PageText {
	AbstractCacheableData page;
	String text;

	PageText(AbstractCacheableData page, String text) {
		this.page = page;
		this.text = text;
	}
}

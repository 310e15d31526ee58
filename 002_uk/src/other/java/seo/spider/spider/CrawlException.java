/*
 * Checked exception whose toString returns only the message given to the constructor.
 */
package seo.spider.spider;

public class CrawlException extends Exception {

	private final String message;

	public CrawlException(String message) {
		super();
		this.message = message;
	}

	@Override
	public String toString() {
		return message;
	}
}

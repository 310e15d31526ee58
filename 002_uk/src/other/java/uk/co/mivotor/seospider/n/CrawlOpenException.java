package uk.co.mivotor.seospider.n;

/** Thrown when a selected crawl is already open. */
public final class CrawlOpenException extends Exception {
	/** Constructor. */
	public CrawlOpenException(String msg) {
		super(msg);
	}
}

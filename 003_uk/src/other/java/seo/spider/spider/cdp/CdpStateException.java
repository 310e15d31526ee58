/*
 * Checked exception that carries only a message and adds no fields.
 */
package seo.spider.spider.cdp;

public final class CdpStateException extends Exception {

	public CdpStateException(String message) {
		super(message);
	}

}

/*
 * Serializable description of one hyperlink: source, destination, link text, alt text and a follow
 * flag.
 */
package seo.spider.data;

import java.io.Serializable;

public class HyperLink implements Serializable {

	private static final long serialVersionUID = 1L;

	private String source;

	private String destination;

	private String linkText;

	private String altText;

	/**
	 * As a primitive boolean this defaults to false when never assigned, while the String fields
	 * default to null.
	 */
	private boolean follow;

	@Override
	public String toString() {
		return "HyperLink [mEncodedSource=" + source + ", mEncodedDestination=" + destination
				+ ", linkText=" + linkText + ", altText=" + altText + ", follow=" + follow + "]";
	}
}

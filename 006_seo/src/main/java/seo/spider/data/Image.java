/*
 * Serializable holder for an image reference's source, destination and alt text strings.
 */
package seo.spider.data;

import java.io.Serializable;

public class Image implements Serializable {

	private static final long serialVersionUID = 1L;

	private String source;

	private String destination;

	private String altText;

	/**
	 * The output labels source and destination as mEncodedSource and mEncodedDestination, names
	 * that differ from the fields themselves.
	 */
	@Override
	public String toString() {
		return "Image [mEncodedSource=" + source + ", mEncodedDestination=" + destination
				+ ", altText=" + altText + "]";
	}
}

/*
 * Serializable holder for a CSS link's source and destination strings, which toString labels
 * mEncodedSource and mEncodedDestination.
 */
package seo.spider.data;

import java.io.Serializable;

public class CSSLink implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mSource;

	private String mDestination;

	@Override
	public String toString() {
		return "CSSLink [mEncodedSource=" + mSource + ", " +
				"mEncodedDestination=" + mDestination + "]";
	}
}

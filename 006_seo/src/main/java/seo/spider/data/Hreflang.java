/*
 * Serializable record of one hreflang entry: its hreflang value plus source and destination
 * strings, all three printed by toString.
 */
package seo.spider.data;

import java.io.Serializable;

public class Hreflang implements Serializable {

	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable after compatible
	 * field changes; changing it makes them fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String mHreflang;

	private String mEncodedSource;

	private String mEncodedDestination;

	@Override
	public String toString() {
		return "Hreflang [mHreflang=" + mHreflang + ", mEncodedSource=" + mEncodedSource
				+ ", mEncodedDestination=" + mEncodedDestination + "]";
	}
}

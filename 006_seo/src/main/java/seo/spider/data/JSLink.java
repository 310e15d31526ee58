/*
 * Serializable holder for a JavaScript link's source and destination strings, each null until
 * assigned.
 */
package seo.spider.data;

import java.io.Serializable;

public class JSLink implements Serializable {

	/**
	 * Keeping this value fixed lets serialized JSLink data stay readable across compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1L;

	private String mSource;

	private String mDestination;

	@Override
	public String toString() {
		return "JSLink [mEncodedSource=" + mSource + ", mEncodedDestination=" + mDestination
				+ "]";
	}
}

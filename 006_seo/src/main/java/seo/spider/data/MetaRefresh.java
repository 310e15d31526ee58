/*
 * Serializable pair holding a meta refresh's raw content string and a full URL, both null until
 * assigned.
 */
package seo.spider.data;

import java.io.Serializable;

public class MetaRefresh implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mContent;

	private String mFullUrl;

	@Override
	public String toString() {
		return "MetaRefresh [mContent=" + mContent + ", mFullUrl=" + mFullUrl + "]";
	}
}

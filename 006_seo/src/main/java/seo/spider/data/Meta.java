/*
 * Serializable name and content pair; toString prints the content before the name.
 */
package seo.spider.data;

import java.io.Serializable;

public class Meta implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mName;

	private String mContent;

	@Override
	public String toString() {
		return "Meta [content=" + mContent + ", name=" + mName + "]";
	}
}

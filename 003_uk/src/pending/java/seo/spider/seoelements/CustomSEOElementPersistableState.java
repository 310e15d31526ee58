/*
 * Serializable holder for SeoElementEntry values keyed by string, plus a count.
 */
package seo.spider.seoelements;

import java.io.Serializable;
import java.util.HashMap;

@Deprecated
public class CustomSEOElementPersistableState implements Serializable {

	private static final long serialVersionUID = 1L;
	HashMap<String, SeoElementEntry> mMap;
	int mAllCount;

}

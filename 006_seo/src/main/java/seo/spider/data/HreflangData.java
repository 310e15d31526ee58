/*
 * Groups hreflang entries into three lists, one each for HTML, HTTP and sitemap sources, printed
 * together by toString.
 */
package seo.spider.data;

import java.io.Serializable;
import java.util.ArrayList;

public class HreflangData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The lists start null rather than empty, so readers must null-check them, and toString prints
	 * "null" for any list left unset.
	 */
	private ArrayList<Hreflang> mHtml = null;

	private ArrayList<Hreflang> mHttp = null;

	private ArrayList<Hreflang> mSiteMap = null;

	@Override
	public String toString() {
		return "HreflangData [mHtml=" + mHtml + ", mHttp=" + mHttp + ", mSitemap=" + mSiteMap
				+ "]";
	}

}

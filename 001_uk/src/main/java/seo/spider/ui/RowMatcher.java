/*
 * Checks whether a link's URL is internal, building a fresh matcher from its owner's internal-URL
 * config and root URL.
 */
package seo.spider.ui;

import seo.spider.spider.SiteUrlMatcher;
import uk.co.mivotor.seospider.data.AbstractLink;

public final class RowMatcher {

    public static boolean matches(AbstractLink link) {
		SiteUrlMatcher urlSourceMatcher = new SiteUrlMatcher(link.getOwner().getConfig().getInternalUrlConfig(), link.getRootUrl());
		return urlSourceMatcher.isInternal(link.getUrl());
	}

}

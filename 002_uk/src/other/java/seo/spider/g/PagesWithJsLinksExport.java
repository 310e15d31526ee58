/*
 * Sets up an outlinks export on the JAVASCRIPT_CONTAINS_JS_LINKS filter with fifteen columns and
 * the INTERNAL_HYPERLINKS kind, then narrows the rows with a per-link test on origin and type.
 */
package seo.spider.g;

import java.util.EnumSet;

import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.data.LinkOrigin;
import uk.co.mivotor.seospider.data.LinkType;

/**
 * Exports the hyperlinks discovered via JavaScript on pages that contain JS links.
 */
public final class PagesWithJsLinksExport extends id896187477 {

	public PagesWithJsLinksExport() {
		super(SeoElementFilterKey.JAVASCRIPT_CONTAINS_JS_LINKS,
					EnumSet.of(id1887808913.TYPE, id1887808913.SOURCE,
										 id1887808913.SOURCE_SEGMENTS, id1887808913.DESTINATION,
										 id1887808913.DESTINATION_SEGMENTS, id1887808913.ANCHOR,
										 id1887808913.ALT_TEXT, id1887808913.FOLLOW,
										 id1887808913.TARGET, id1887808913.REL,
										 id1887808913.STATUS_CODE, id1887808913.STATUS,
										 id1887808913.PATH_TYPE, id1887808913.LINK_PATH,
										 id1887808913.LINK_POSITION),
					EnumSet.of(id1666320373.INTERNAL_HYPERLINKS));
	}

	@Override
	protected final String id234677204() {
		return "menu.bulkexport.javascript.pages_with_js_links";
	}

	@Override
	public final boolean id1986286646(seo.spider.results.id1801461608 dataResults, seo.spider.results.id lSession,
			uk.co.mivotor.seospider.data.id117210739 link) {
		// Both conditions must hold: a JS-origin link whose type is not AHREF, or an AHREF link
		// with any other origin, returns false and is dropped. The == comparisons are exact
		// because both values are enum constants.
		if (link.id185793919() == LinkOrigin.JS
			&& link.id1986286646() == LinkType.AHREF) {
			return true;
		}
		return false;
	}

	@Override
	public final id1066605186 id1986286646() {
		return id1066605186.OUTLINKS;
	}
}

/*
 * Configures the all-anchor-text bulk export on top of id896187477. The constructor passes a
 * filter key, the seventeen id1887808913 columns to write, and the id1666320373 link kinds to
 * include, which are only internal and external hyperlinks. The overrides give the INLINKS mode
 * and the message key for the menu title.
 */
package seo.spider.g;

import java.util.EnumSet;

/**
 * Home to the reporting functionality that outputs all anchor text from the site.
 */
public final class AllAnchorTextReport extends id896187477 {

	public AllAnchorTextReport() {
		super(seo.spider.seoelements.id823666721.id1986286646, EnumSet.of(
				id1887808913.TYPE,
				id1887808913.SOURCE,
				id1887808913.SOURCE_SEGMENTS,
				id1887808913.DESTINATION,
				id1887808913.DESTINATION_SEGMENTS,
				id1887808913.SIZE_BYTES,
				id1887808913.ALT_TEXT,
				id1887808913.ANCHOR,
				id1887808913.STATUS_CODE,
				id1887808913.STATUS,
				id1887808913.FOLLOW,
				id1887808913.TARGET,
				id1887808913.REL,
				id1887808913.PATH_TYPE,
				id1887808913.LINK_PATH,
				id1887808913.LINK_POSITION,
				id1887808913.LINK_ORIGIN
		), EnumSet.of(
				id1666320373.INTERNAL_HYPERLINKS,
				id1666320373.EXTERNAL_HYPERLINKS
		));
	}

	@Override
	public final id1066605186 id1986286646() {
		return id1066605186.INLINKS;
	}

	@Override
	protected final String id234677204() {
		return "menu.bulkexport.allanchortext";
	}
}

package seo.spider.g;

import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Home to the reporting functionality that finds and exports inlinks to soft 404 pages.
 */
public final class Soft404PagesInlinksReport extends id896187477 {

	public Soft404PagesInlinksReport() {
		// Uses the superclass's default columns and link types, since only the filter key is
		// passed.
		super(SeoElementFilterKey.CONTENT_SOFT_404_PAGES);
	}

	@Override
	public final id1066605186 id1986286646() {
		return id1066605186.INLINKS;
	}

	@Override
	protected final String id234677204() {
		// A message key for the title.
		return "menu.bulkexport.content.soft_404_inlinks";
	}
}

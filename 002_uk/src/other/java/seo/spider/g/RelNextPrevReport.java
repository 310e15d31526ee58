/*
 * Base for reports that export pages named as rel=next or rel=prev by other crawled pages. The
 * page-list method reads items for FILTER_KEY and gathers the id1434253325 value of every entry in
 * each page's two reference lists into one set. It then looks each gathered value up again and
 * keeps the pages that the subclass test accepts. The link-level check accepts every link, so the
 * selection happens in the two loops and in the subclass.
 */
package seo.spider.g;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Home to the reporting functionality that finds and exports the pages referenced as a rel=prev or rel=next for a URL
 * in the crawl.
 */
abstract class RelNextPrevReport extends id1434253325 {

	private static final Logger LOG = LogManager.getLogger(RelNextPrevReport.class);

	private static final SeoElementFilterKey FILTER_KEY = seo.spider.seoelements.id1887808913.id185793919;

	protected RelNextPrevReport() {
		super(FILTER_KEY, EnumSet.of(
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
				id1887808913.UNLINKED,
				id1887808913.LINK_PATH,
				id1887808913.LINK_POSITION,
				id1887808913.LINK_ORIGIN
		), EnumSet.of(
				id1666320373.REL_NEXT,
				id1666320373.REL_PREV
		));
	}

	@Override
	public List<uk.co.mivotor.seospider.data.id995128248> id1986286646(final seo.spider.results.id1801461608 reader,
	                                                         final seo.spider.results.id ids,
	                                                         final uk.co.mivotor.utils.q.id499292051 progress) {
		LOG.info("Finding all pages referenced as a rel=prev or rel=next");
		// A HashSet removes repeats. If pages A and C both name B, then B is looked up and
		// exported once.
		final Set<String> urls = new HashSet<>();

		final uk.co.mivotor.seospider.J.id234677204 links = reader.id1986286646(
				reader.id1310657467(), uk.co.mivotor.seospider.k.id406866189.id1986286646(ids), FILTER_KEY);
		for (int i = 0; i < links.id142006137(); i++) {
			final uk.co.mivotor.seospider.data.id995128248 page = links.id1986286646(i);
			page.id615660173().forEach(id -> urls.add(id.id1434253325()));
			page.id256155793().forEach(id -> urls.add(id.id1434253325()));
			// Called once per item in both loops, so progress is checked during collection and
			// during lookup.
			progress.check();
		}
		LOG.info(() -> "Found " + urls.size() + " next/prev links");

		final List<uk.co.mivotor.seospider.data.id995128248> toReturn = new LinkedList<>();
		// HashSet iteration order is unspecified, so the returned pages do not follow crawl order.
		for (final String url : urls) {
			final uk.co.mivotor.seospider.data.id995128248 page = reader.id1986286646(url, ids);
			// The null check runs first, so the subclass test never receives null.
			if (page != null && id1986286646(page)) {
				toReturn.add(page);
			}
			progress.check();
		}
		return toReturn;
	}

	@Override
	public boolean id1986286646(final seo.spider.results.id1801461608 reader,
	                                        final seo.spider.results.id ids,
	                                        final uk.co.mivotor.seospider.data.id117210739 link) {
		// Every link passes this check; the page list built above is what limits the export.
		return true;
	}

	/**
	 * Subclass test applied to each non-null page looked up from the gathered URLs; returning true
	 * keeps the page.
	 */
	protected abstract boolean id1986286646(final uk.co.mivotor.seospider.data.id995128248 page);

	@Override
	public id1066605186 id1986286646() {
		return id1066605186.INLINKS;
	}

	@Override
	public boolean id142006137() {
		return true;
	}
}

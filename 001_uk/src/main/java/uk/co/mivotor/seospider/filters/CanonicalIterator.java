/*
 * Post-crawl progress task that walks every URL in the canonicals filter's all list. It adds a URL
 * to the unlinked-canonical list when every link type stored for it in the filter store is a
 * canonical one, either HTML or HTTP header. Each call to hasMoreItems handles at most one URL and
 * then reports whether any remain. getTotalCount supplies the list size for progress.
 */
package uk.co.mivotor.seospider.filters;

import java.util.EnumSet;
import java.util.Iterator;
import java.util.stream.Collectors;

import org.apache.commons.collections4.SetUtils;

import seo.spider.seoelements.SeoElementTab;

import uk.co.mivotor.seospider.progress.AbstractSingleProgressableTask;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkType;
import uk.co.mivotor.seospider.storage.UrlDataStore;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.seospider.urllist.UrlListView;

final class CanonicalIterator extends AbstractSingleProgressableTask {

	private final UrlListView linkList;
	/**
	 * Created once in the constructor and advanced only by hasMoreItems, so an instance makes a
	 * single pass over the list.
	 */
	private final Iterator<AbstractLink> iterator;
	private final UrlDataStore linkStorage;

	private CanonicalsFilter analysis;

	public CanonicalIterator(CanonicalsFilter tab) {
		super(tab.crawler.getCrawlSession(), FilterKeyType.POST_CRAWL_ANALYSIS);
		this.analysis = tab;

		this.linkList = analysis.getCurrentList(CanonicalsFilter.allFilter);
		this.iterator = linkList.iterator();
		this.linkStorage = analysis.crawler.getCrawlSession().getFilterStore();
	}

	@Override
	protected boolean hasMoreItems() {
		if (iterator.hasNext()) {
			AbstractLink rel = iterator.next();

			// Get link types
			EnumSet<LinkType> linkTypes = linkStorage
					.getResults(rel.getUrl())
					.getLinks()
					.stream()
					.map(Link::getType)
					.collect(Collectors
							.toCollection(() -> EnumSet.noneOf(LinkType.class)));
			final EnumSet<LinkType> canonicals = EnumSet.of(
					LinkType.CANONICAL_HTML,
					LinkType.CANONICAL_HTTP);
			// Every link type other than the two canonical ones; any of these alongside a
			// canonical keeps the URL out.
			final EnumSet<LinkType> allBut =
					EnumSet.complementOf(canonicals);

			final boolean canonical = !SetUtils
					.intersection(linkTypes, canonicals).isEmpty();
			final boolean other = !SetUtils
					.intersection(linkTypes, allBut).isEmpty();

			// Types {CANONICAL_HTTP} give canonical true and other false, so the URL is added. A
			// URL with no stored links gives canonical false and is skipped.
			if (canonical && !other) {
				analysis.getCurrentList(CanonicalsFilter.unlinkedCanonical).addUrl(rel);
			}
		}
		// With one URL left, that URL is processed and false is returned. An empty list processes
		// nothing.
		return iterator.hasNext();
	}

	@Override
	protected int getTotalCount() {
		return linkList.size();
	}

	@Override
	public void cancel() {
	}

	@Override
	public String getTitle() {
		return SeoElementTab.CANONICALS.getLocalizedName();
	}

	@Override
	public String getName() {
		return SeoElementTab.CANONICALS.getDevName();
	}

}

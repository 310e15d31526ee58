/*
 * Link filters that pick their source list by whether the crawl session stored internal links.
 * When that setting is on, extractLinks queries the filter result for this filter's own key and
 * getDirectionFor reports inlinks. When it is off, extractLinks falls back to the
 * RESPONSE_CODE_ALL result and getDirectionFor reports outlinks. getDirection returns inlinks
 * whatever the setting, so the session-aware direction comes only from getDirectionFor.
 */
package seo.spider.reports;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.parity.DiffResolver;
import uk.co.mivotor.utils.progress.InterruptibleCheck;

/**
 * Filters returning a {@link List} of the current {@link AbstractLink}s.
 */
public abstract class AbstractLinkFilter extends SeoElementFilter2
{
	protected AbstractLinkFilter(SeoElementFilterKey key, EnumSet<ElementType2> elementTypes)
	{
		super(key, elementTypes, EnumSet.of(LinkType2.IMAGE));
	}

	@Override
	public final List<AbstractLink> extractLinks(CrawlSessionResults csr, DiffType dif, InterruptibleCheck check)
	{
		List<AbstractLink> linkList;
		// extractLinks and getDirectionFor use the same hasInlinks check, so for a given session
		// and diff type the list returned and the direction reported match.
		if (hasInlinks(csr, dif))
		{
			linkList = getLinkList(csr, dif);
		}
		else
		{
			linkList = queryLinks(SeoElementFilterKey.RESPONSE_CODE_ALL, csr, dif);
		}
		return linkList;
	}

	@Override
	public final LinkDirection getDirectionFor(CrawlSessionResults csr, DiffType dif)
	{
		if (hasInlinks(csr, dif))
		{
			return LinkDirection.INLINKS;
		}
		return LinkDirection.OUTLINKS;
	}

	@Override
	public final LinkDirection getDirection()
	{
		return LinkDirection.INLINKS;
	}

	@Override
	public final boolean isEnabled() { return true; }

	/**
	 * Subclasses may override this to query a different key; the default uses this filter's own
	 * key.
	 */
	protected List<AbstractLink> getLinkList(CrawlSessionResults csr, DiffType dif)
	{
		return queryLinks(key, csr, dif);
	}

	protected static List<AbstractLink> queryLinks(SeoElementFilterKey key, CrawlSessionResults csr, DiffType dif)
	{
		// Queries at the session's segment count, with the diff type mapped to a side. The
		// resulting URL list is wrapped read-only.
		return Collections.unmodifiableList(
				csr.getFilterResult(csr.getSegmentCount(), DiffResolver.toSeoElementSide(dif), key)
						.urls());
	}

	private static boolean hasInlinks(CrawlSessionResults csr, DiffType dif)
	{
		return csr.getSession(dif).getConfig().getCrawlConfig().getStoreInternalLinks();
	}
}

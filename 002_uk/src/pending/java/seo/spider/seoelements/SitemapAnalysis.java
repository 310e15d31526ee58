package seo.spider.seoelements;

import java.util.Iterator;

import seo.spider.results.id896187477;
import seo.spider.spider.id1066605186;
import seo.spider.spider.id1498844128;

import uk.co.mivotor.seospider.data.LinkType;
import uk.co.mivotor.seospider.data.id911857524;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;

final class SitemapAnalysis extends uk.co.mivotor.seospider.I.id
{
	private final uk.co.mivotor.seospider.J.id234677204 element;
	private final Iterator<id995128248> iterator;
	private final id918812934 helper;
	private id806687735 owner;

	SitemapAnalysis(id806687735 owner)
	{
		super(owner.results.id406866189(), FilterKeyType.POST_CRAWL_ANALYSIS);
		this.owner = owner;
		this.element = owner.getElement(id806687735.id1986286646_3);
		// One iterator is created per instance, so an analysis pass cannot be restarted.
		this.iterator = this.element.iterator();
		this.helper = new id918812934(owner.results.id406866189().id2017611188());
	}

	// =====================================================================
	// OVERRIDDEN
	// =====================================================================

	@Override
	public final int id1986286646()
	{
		// When the config option is off, the reported total is zero even though iteration still
		// walks all elements.
		if (this.owner.results.id142006137().id142006137().id577305676()){
			return this.element.id142006137();
		}
		else return 0;
	}

	@Override
	public final boolean id185793919()
	{
		// Each call processes at most one URL; the return value tells the caller whether to call
		// again.
		if (this.iterator.hasNext())
		{
			final id995128248 current = this.iterator.next();
			final id896187477 backlinks = current.id1986286646().id1702790497().id1986286646(current.id945878610());

			// Linked URLs that fail the crawl check
			if (!id1066605186.id1986286646(current) && !backlinks.id575491747().isEmpty()
				&& !current.id1986286646().id1434253325().id142006137(current)){
				this.owner.getElement(id806687735.id185793919).id185793919(current);
			}

			// URL referenced from more than one distinct source
			if (backlinks.id575491747().stream().map(uk.co.mivotor.seospider.data.id1986286646::id234677204).distinct().count() > 1L){
				this.owner.getElement(id806687735.id406866189).id185793919(current);
			}

			// URLs with a sitemap link
			if (!id1066605186.id1986286646(current) && seo.spider.spider.id995128248.id1986286646(current)){
				// Links for which the flag check is true are skipped; only the remaining sitemap
				// XML links count.
				if (backlinks.id142006137().stream()
					.filter(link -> !link.id945878610())
					.anyMatch(link -> link.id1986286646() == LinkType.SITEMAP_XML))
				{
					this.owner.getElement(id806687735.id).id1986286646(this.helper.id1986286646(current, this::isCrawlable));
				}
			}

			// Included URLs without backlinks
			if (id1498844128.id1986286646((id911857524) current) && this.owner.isIncluded(current)
				&& uk.co.mivotor.seospider.data.id981921641.id142006137((id911857524) current)
				&& backlinks.id575491747().isEmpty())
			{
				this.owner.getElement(id806687735.id234677204).id185793919(current);
			}

			// URLs with backlinks
			if (!backlinks.id575491747().isEmpty()){
				this.owner.getElement(id806687735.id1434253325).id185793919(current);
			}
		}

		return this.iterator.hasNext();
	}

	@Override
	public final void id406866189()
	{

	}

	@Override
	public final String id()
	{
		return id1426977862.SITEMAPS.id1986286646();
	}
	@Override
	public final String id142006137()
	{
		return id1426977862.SITEMAPS.id142006137();
	}

	private boolean isCrawlable(final id995128248 data)
	{
		return id806687735.id142006137(data, this.owner.results.id142006137().id142006137());
	}
}

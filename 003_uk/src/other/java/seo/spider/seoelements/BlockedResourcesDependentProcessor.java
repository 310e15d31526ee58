/*
 * Dependency processor that links a crawled record to the image links it tags and to the outlinked
 * records that tag it back. It treats a dependency as satisfied when its target resolved to a
 * status outside 2xx and 3xx. The label passed in is appended to a fixed prefix to form the
 * processor's name.
 */
package seo.spider.seoelements;

import java.util.HashSet;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import seo.spider.results.CrawlStateProvider;
import seo.spider.results.LinkEntries;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.data.StatusCodes;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.seospider.storage.db.MultiMapId;

public final class BlockedResourcesDependentProcessor extends AbstractSeoElement {
	public BlockedResourcesDependentProcessor(String sourceLabel, MultiMapId mapId, ScopedUrlList storage,
			Predicate<AbstractCacheableData> eligibilityCheck, CrawlStateProvider results) {
		super("BlockedResourcesDependentUrlProcessor - " + sourceLabel, mapId, storage, eligibilityCheck, results);
	}

	public static boolean updateState(AbstractCacheableData cacr) {
		// Returns true for any status outside 2xx and 3xx, for example 404 or 500, and false for a
		// 200 or a 301. The cast assumes the record is a LinkRecord.
		return !StatusCodes.isStatus2xx((LinkRecord) cacr) && !StatusCodes.isStatus3xx((LinkRecord) cacr);
	}

	@Override
	protected final List<Link> getDependencies(AbstractCacheableData cacr) {
		HashSet tags;
		// Tags are copied into a HashSet so that each image check is a constant-time lookup. Only
		// images whose address appears among the tags are kept.
		tags = new HashSet(cacr.getTags());
		List<? extends Link> images = cacr.getImages();
		return (List) images.stream().filter((image) -> {
			return tags.contains(image.getAddress());
		}).collect(Collectors.toList());
	}

	@Override
	protected final List<Link> getDependents(AbstractCacheableData cacr) {
		LinkEntries linkEntries;
		List<Link> links;
		linkEntries = this.context.getCrawlMode().getOutlinkStore().findEntries(cacr.getAddress());
		links = linkEntries.getLinks();
		return (List) links.stream().filter((link) -> {
			String address = cacr.getAddress();
			// A link counts only if its destination resolves to a known record whose tags contain
			// this record's address; destinations with no record are dropped.
			AbstractCacheableData url = this.findUrl(link.getDestinationAddress());
			return url != null && url.getTags().contains(address);
		}).collect(Collectors.toList());
	}

	@Override
	protected final boolean isSatisfiedBy(AbstractCacheableData dependencyCacr, Link usage) {
		AbstractCacheableData urlWithoutTrailingSlash;
		urlWithoutTrailingSlash = this.findUrl(usage.getAddress());
		return urlWithoutTrailingSlash != null && updateState(urlWithoutTrailingSlash);
	}
}

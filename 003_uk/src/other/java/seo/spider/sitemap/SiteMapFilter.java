/*
 * Selects which crawled pages, and which images linked from them, go into an XML sitemap.
 * filterPages reads one segment's rows and keeps 2xx pages by content type and by the config's
 * noindex, nofollow, robots and validity settings. It adds redirect, error and unknown-status
 * pages by status class alone, then sorts what remains by crawl depth. getImages, which the entry
 * writer calls for each page, builds candidate image URLs from a page's links. It keeps those
 * whose own crawl record is a 2xx image that is followed or matches a CDN pattern, is not
 * noindexed unless that is allowed, and passes the optional size check.
 */
package seo.spider.sitemap;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlStorageType;
import seo.spider.results.InboundLinkCounts;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.DirectivesSeoElement;
import seo.spider.seoelements.InternalSeoElement;
import seo.spider.seoelements.RowSink;
import seo.spider.spider.ContentTypeChecks;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.AbstractGenericLink;
import uk.co.mivotor.seospider.data.AhrefLink;
import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.data.StatusCodes;
import uk.co.mivotor.utils.sitemap.ImageUrl;
import uk.co.mivotor.utils.text.RegexUtils;

public class SiteMapFilter {

	private static final Logger logger = LogManager.getLogger(SiteMapFilter.class);

	private SiteMapFilter() {
	}

	/**
	 * Retrieves the filtered page data used for XML sitemap generation.
	 * @param segmentId the segment ID
	 * @param config the SiteMap config
	 * @param crawlResults a reference to {@link ResultsManager}
	 * @return filtered pages
	 */
	public static List<AbstractCacheableData> filterPages(final int segmentId, final SiteMapConfig config, final ResultsManager crawlResults) {
		final var queryResults = crawlResults.queryElements(segmentId, RowSink.CURRENT, InternalSeoElement.all);
		return queryResults.getRows()
				.stream()
				.filter(p -> {
					// The status class is compared below against 2, 3, 4 and 5, and against 0 for
					// unknown.
					int status = StatusCodes.statusClass((LinkRecord) p);
					// 2xx pages are kept by content type, or when they link to an included image
					boolean include = (config.isIncludeOk() && status == 2) && ((config.isIncludeText() && ContentTypeChecks.isTextContent((LinkRecord) p)) ||
							(config.isIncludeStylesheets() && ContentTypeChecks.isStylesheet((LinkRecord) p)) ||
							(config.isIncludeLinkedImages() && getImageUrls(p).stream()
									.anyMatch(i -> isIncluded(i, config, crawlResults))));
					// settings
					include = include && ((config.isIncludeNoindex() || !DirectivesSeoElement.isNoindexed(p)));
					include = include && ((config.isIncludeNofollow() || !p.isNofollow()));
					// A page with any robots entry counts as blocked.
					include = include && ((config.isIncludeRobotsBlocked() || p.getRobots().isEmpty()));
					include = include && ((config.isIncludeInvalid() || !p.isValid()));
					// other statuses
					include = include || (config.isIncludeRedirects() && status == 3);
					include = include || (config.isIncludeClientErrors() && status == 4);
					include = include || (config.isIncludeServerErrors() && status == 5);
					include = include || (config.isIncludeUnknown() && status == 0);
					return include;
				})
				.sorted(Comparator.comparingInt(LinkRecord::getCrawlDepth))
				.toList();
	}

	/**
	 * Returns a stream of the images on the given URL that are to be included in a sitemap.
	 * @param page a page/row object
	 * @param config the SiteMap config
	 * @param crawlResults a reference to {@link ResultsManager}
	 * @return a stream of {@link ImageUrl}s
	 */
	public static Stream<ImageUrl> getImages(final AbstractCacheableData page,
											 final SiteMapConfig config,
											 final ResultsManager crawlResults) {
		return getImageUrls(page).stream().filter(i -> isIncluded(i, config, crawlResults));
	}

	private static boolean isIncluded(ImageUrl image, SiteMapConfig config, ResultsManager crawlResults) {
		// The link's own crawl record is looked up. The checks are chained with &&, so a missing
		// record stops at isOkImage and the later checks never receive null.
		AbstractCacheableData imageRecord = crawlResults.getCacheableData(image.getUrl(), CrawlStorageType.CRAWL);
		return isOkImage(imageRecord) && isAllowedImage(image, config, imageRecord) &&
				isAllowedPage(imageRecord, config) && passesSizeCheck(imageRecord, config);
	}

	/**
	 * Image links, inlinks and outlinks all become candidates and duplicates are kept. isOkImage
	 * drops destinations that are not 2xx images, and the entry writer deduplicates by URL.
	 */
	private static List<ImageUrl> getImageUrls(final AbstractCacheableData page) {
		List<ImageUrl> imageUrls = new LinkedList<>();
		for (AbstractGenericLink imageLink : page.getImageLinks()) {
			imageUrls.add(new ImageUrl(imageLink.getEncodedDestination()));
		}
		for (AhrefLink link : page.getInlinks()) {
			imageUrls.add(new ImageUrl(link.getEncodedDestination()));
		}
		for (AhrefLink link : page.getOutlinks()) {
			imageUrls.add(new ImageUrl(link.getEncodedDestination()));
		}
		return imageUrls;
	}

	private static boolean isOkImage(final AbstractCacheableData imageRecord) {
		boolean ok = imageRecord != null && ContentTypeChecks.isImage(imageRecord) && StatusCodes.isStatus2xx((LinkRecord) imageRecord);
		logger.trace(() -> imageRecord.getUrl() + " a 200OK image ? " + ok);
		return ok;
	}

	private static boolean isAllowedImage(final ImageUrl image, final SiteMapConfig config, final AbstractCacheableData imageRecord) {
		// follow check, and cdn image check
		return imageRecord.isFollow() || isCdnImage(image, config);
	}

	private static boolean isCdnImage(final ImageUrl image, final SiteMapConfig config) {
		boolean cdn = false;
		// Patterns that fail RegexUtils.isValidRegex are skipped. String.matches needs the whole
		// URL to match, so a bare host name as a pattern matches no full image URL.
		for (String pattern : config.getCdnPatterns()) {
			if (RegexUtils.isValidRegex(pattern)) {
				if (image.getUrl().matches(pattern)) {
					cdn = true;
					break;
				}
			}
		}
		final boolean cdnFinal = cdn;
		logger.trace(() -> image.getUrl() + " a CDN image ? " + cdnFinal);
		return cdn;
	}

	private static boolean isAllowedPage(final AbstractCacheableData imageRecord, final SiteMapConfig config) {
		// noindex check
		return config.isAllowNoindex() || !DirectivesSeoElement.isNoindexed(imageRecord);
	}

	private static boolean passesSizeCheck(final AbstractCacheableData imageRecord, final SiteMapConfig config) {
		return !config.isLimitFileSize() || isWithinSizeLimit(imageRecord, config);
	}

	private static boolean isWithinSizeLimit(final AbstractCacheableData imageRecord, final SiteMapConfig config) {
		InboundLinkCounts counts = imageRecord.getContext().getInboundLinkCounts().forUrl(imageRecord.getUrl());
		// The limit is applied to the image URL's inbound image-link plus hyperlink counts from
		// the crawl context. For example, 3 image links and 2 hyperlinks pass a limit of 5 and
		// fail a limit of 4.
		return counts.getImageLinks() + counts.getHyperLinks() <= config.getMaxImageSize();
	}

}

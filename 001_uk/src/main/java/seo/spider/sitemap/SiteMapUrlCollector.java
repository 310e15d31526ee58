/*
 * Decides which crawled pages and which embedded resources go into a sitemap. getSitemapUrls takes
 * the internal urls of the current crawl, keeps those whose status class and page flags pass the
 * config, and sorts them by crawl depth. getSitemapImages gives SiteMapFileWriter the images of
 * one page. Both use collectImages for candidate locations and isIncludedImage, which looks each
 * location up in the crawl results and keeps it only if it was crawled as a 2xx image and passes
 * the internal-or-CDN, noindex and inlink checks.
 */
package seo.spider.sitemap;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.results.InboundLinkCounts;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.AhrefLink;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.ImageLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.filters.DirectivesFilter;
import uk.co.mivotor.seospider.filters.InternalTabFilter;
import uk.co.mivotor.utils.sitemap.SiteMapImage;
import uk.co.mivotor.utils.text.RegexValidator;

/**
 * Chooses the urls and images to be written to a sitemap.
 */
public final class SiteMapUrlCollector
{
    private static final Logger logger = LogManager.getLogger(SiteMapUrlCollector.class);

    private SiteMapUrlCollector()
    {
    }

    /**
     * Returns the urls of the current crawl accepted by the SiteMapConfig, sorted by crawl depth.
     */
    public static List<AbstractLink> getSitemapUrls(
        final int crawlId, final SiteMapConfig sitemapConfig, final CrawlSessionResults results)
    {
        List<AbstractLink> pages = results.getFilterResult(crawlId, CrawlDiffType.CURRENT, InternalTabFilter.all)
            .urls();
        // Stream.sorted is stable on this ordered stream, so pages at equal depth keep the filter
        // result's order; depths 2, 0, 2 give 0 first, then both 2s in their original order.
        return pages.stream()
            .filter(page ->
            {
                // Compared below against 2 to 5 for the status classes and against 0 for no
                // response.
                int category = DataChecks.statusClass((PageRecord) page);
                boolean approved = sitemapConfig.isInclude2xx() && category == 2;

                // A 2xx page is kept as an included HTML or PDF page, or when it has at least one included image
                if (approved)
                {
                    if (!(sitemapConfig.isIncludeHTML() && ResponseChecks.isXmlContent((PageRecord) page)) &&
                        !(sitemapConfig.isIncludePdfs() && ResponseChecks.isPdf(page)))
                    {
                        // With images disabled this rejects such a page outright, because the
                        // short-circuit never reaches anyMatch.
                        approved = sitemapConfig.isIncludeImages() && collectImages(page).stream()
                            .anyMatch(img -> isIncludedImage(img, sitemapConfig, results));
                    }
                }

                // These four exclusion checks run only while the page is still approved, and each
                // one can only turn approval off.
                if (approved && !sitemapConfig.isIncludeNoindexPages())
                {
                    approved = !DirectivesFilter.isApplicable(page);
                }

                if (approved && !sitemapConfig.isIncludeCanonicalised())
                {
                    approved = !page.isCanonicalised();
                }

                if (approved && !sitemapConfig.isIncludePaginated())
                {
                    approved = page.getExtraLinks().isEmpty();
                }

                if (approved && !sitemapConfig.isIncludeBlockedByRobots())
                {
                    approved = !page.isRobotsBlocked();
                }

                // Pages of other status categories are included when their category is selected

                approved = approved ||
                    (sitemapConfig.isInclude3xx() && category == 3) ||
                    (sitemapConfig.isInclude4xx() && category == 4) ||
                    (sitemapConfig.isInclude5xx() && category == 5) ||
                    (sitemapConfig.isIncludeNoResponse() && category == 0);

                // Non-2xx classes skip the noindex, canonical, pagination and robots checks, so a
                // canonicalised 301 page is kept when include3xx is set; a 2xx page rejected above
                // is not brought back, since its category is 2.
                return approved;
            })
            .sorted(Comparator.comparingInt(PageRecord::getCrawlDepth))
            .toList();
    }

    /**
     * Returns a stream of images to be included based on the SiteMapConfig and found on the page.
     * <p>
     * Caution: 'images' are not only images, but also iframe and embed links.
     */
    public static Stream<SiteMapImage> getSitemapImages(
        final AbstractLink pageRecord, final SiteMapConfig sitemapConfig, final CrawlSessionResults results)
    {
        // Candidates are not deduplicated here; SiteMapFileWriter drops repeated locations itself.
        List<SiteMapImage> images = collectImages(pageRecord);
        return images.stream()
            .filter(img -> isIncludedImage(img, sitemapConfig, results));
    }

    private static boolean isIncludedImage(final SiteMapImage image,
        final SiteMapConfig sitemapConfig, final CrawlSessionResults results)
    {
        boolean allowed = false;
        // A location that was never crawled gives null, which isOkImage rejects, and the && chain
        // stops there so the later checks never see null.
        AbstractLink linkRecord = results.getData(image.getLoc(), DiffType.CRAWL);
        if (isOkImage(linkRecord) &&
            isAllowedImage(image, sitemapConfig, linkRecord) &&
            isAllowedPage(linkRecord, sitemapConfig) &&
            passesInlinkLimit(linkRecord, sitemapConfig))
        {
            allowed = true;
        }
        return allowed;
    }

    /**
     * Collects images from the page.
     */
    private static List<SiteMapImage> collectImages(final AbstractLink pageRecord)
    {
        // Images come first, then ahref links, then outlinks, and a location found in several
        // lists appears once per list.
        List<SiteMapImage> images = new LinkedList<>();
        for (ImageLink img : pageRecord.getImages())
        {
            images.add(new SiteMapImage(img.getEncodedDestination()));
        }
        for (AhrefLink iframeLink : pageRecord.getAhrefLinks())
        {
            images.add(new SiteMapImage(iframeLink.getEncodedDestination()));
        }
        for (AhrefLink embedLink : pageRecord.getOutlinks())
        {
            images.add(new SiteMapImage(embedLink.getEncodedDestination()));
        }
        return images;
    }

    private static boolean isOkImage(final AbstractLink pageRecord)
    {
        // Needs a crawl record that is an image and returned 2xx; a redirecting image location is
        // dropped.
        boolean result = pageRecord != null && ResponseChecks.isImage(pageRecord)
            && DataChecks.isStatus2xx((PageRecord) pageRecord);
        logger.trace(() -> pageRecord.getUrl() + " a 200OK image ? " + result);
        return result;
    }

    private static boolean isAllowedImage(
        final SiteMapImage image, final SiteMapConfig sitemapConfig,
        final AbstractLink pageRecord)
    {
        // Internal images always pass; external ones need a CDN regex match.
        return (pageRecord.isInternal() || matchesCdnRegex(image, sitemapConfig));
    }

    private static boolean matchesCdnRegex(final SiteMapImage image, final SiteMapConfig sitemapConfig)
    {
        boolean matched = false;
        for (String regex : sitemapConfig.getImageCDNRegexes())
        {
            if (RegexValidator.isValidRegex(regex))
            {
                if (image.getLoc().matches(regex))
                {
                    matched = true;
                    break;
                }
            }
        }
        final boolean result = matched;
        logger.trace(() -> image.getLoc() + " a CDN image ? " + result);
        return matched;
    }

    private static boolean isAllowedPage(final AbstractLink pageRecord, final SiteMapConfig sitemapConfig)
    {
        boolean allowed = true;
        // Noindex images are dropped only when the config excludes them.
        if (!sitemapConfig.isIncludeNoindexImages() && DirectivesFilter.isApplicable(pageRecord))
        {
            allowed = false;
        }
        return allowed;
    }

    private static boolean passesInlinkLimit(
        final AbstractLink pageRecord,
        final SiteMapConfig sitemapConfig)
    {
        boolean pass = true;
        // The inlink limit applies only when only-relevant images are requested.
        if (sitemapConfig.isIncludeOnlyRelevantImages() && !withinInlinkLimit(pageRecord, sitemapConfig))
        {
            pass = false;
        }
        return pass;
    }

    private static boolean withinInlinkLimit(final AbstractLink pageRecord, final SiteMapConfig sitemapConfig)
    {
        // Counts come from the result store of the record's owner, keyed by the image url; a limit
        // of 0 keeps only images with no inlinks, and a negative limit keeps none.
        InboundLinkCounts etlRecord = pageRecord.getOwner().getResultStore().getCounts(pageRecord.getUrl());
        // Hyperlink and image inlinks are added together. For example, 2 hyperlinks and 1
        // image inlink pass a limit of 3 but fail a limit of 2.
        return etlRecord.getHyperLinks() + etlRecord.getImageLinks() <= sitemapConfig.getRelevantImagesInlinks();
    }
}

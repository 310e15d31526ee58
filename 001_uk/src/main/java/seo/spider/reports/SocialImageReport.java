/*
 * Finds social image URLs that point at crawled URLs without a 2xx status. extractLinks walks each
 * URL under the social all-items filter and collects the resolved image URLs of one tag type,
 * without duplicates and in the order first seen. It then looks each one up in the session's
 * known-URL map and keeps those that are found and not 2xx. The two factories fix the tag type,
 * link type and title key as a matching set; matches accepts every link.
 */
package seo.spider.reports;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.data.SocialMetaTag;
import uk.co.mivotor.seospider.data.SocialMetaTag2;
import uk.co.mivotor.seospider.filters.SocialElementFilter;
import uk.co.mivotor.seospider.parity.DiffResolver;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.utils.progress.InterruptibleCheck;

/**
 * Lists the Open Graph or X card image URLs referenced by crawled pages.
 */
public final class SocialImageReport extends ElementFilterBase {

    private final SocialMetaTag2 imageType;

    private final String titleKey;

    /**
     * Private, so the tag type, link type and title are paired only through the two factories.
     */
    private SocialImageReport(SocialMetaTag2 imageType, LinkType2 linkType, String key) {
        super(SocialElementFilter.allKey, EnumSet.of(ElementType2.TYPE, ElementType2.SOURCE,
                ElementType2.SOURCE_SEGMENTS, ElementType2.DESTINATION, ElementType2.DESTINATION_SEGMENTS,
                ElementType2.STATUS_CODE, ElementType2.STATUS), EnumSet.of(linkType));
        this.imageType = imageType;
        this.titleKey = key;
    }

    public static SocialImageReport createOgImageReport() {
        return new SocialImageReport(SocialMetaTag2.OG_IMAGE, LinkType2.OPEN_GRAPH_IMAGE,
                "menu.reports.social.non200_og_image_urls");
    }

    public static SocialImageReport createTwitterImageReport() {
        return new SocialImageReport(SocialMetaTag2.TWITTER_IMAGE, LinkType2.X_CARD_IMAGE,
                "menu.reports.social.non200_x_card_image_urls");
    }

    @Override
    public final boolean matches(CrawlSessionResults results, DiffType diffType, Link link) {
        return true;
    }

    @Override
    @SneakyThrows
    public final List<AbstractLink> extractLinks(CrawlSessionResults results, DiffType diffType, InterruptibleCheck targetCheck) {
        // LinkedHashSet drops repeated image URLs but keeps first-seen order, so an image shared
        // by many pages is listed once.
        Set<String> imageUrls = new LinkedHashSet<>();
        // The diff type is mapped to its element side before the all-items social filter is
        // queried.
        UrlListView source = results.getFilterResult(results.getSegmentCount(), DiffResolver.toSeoElementSide(diffType), SocialElementFilter.allKey);

        for (AbstractLink link : source) {
            // Only tags of this report's image type count, and empty resolved URLs are skipped.
            link.getSocialMetaTags().stream()
                    .filter(tag -> tag.getType() == this.imageType)
                    .map(SocialMetaTag::getResolvedUrl)
                    .filter(url -> !url.isEmpty())
                    .forEach(imageUrls::add);
            // Checked after each page so that a long scan can be interrupted; @SneakyThrows lets
            // the checked exception escape without a throws clause.
            targetCheck.check();
        }

        Map<String, AbstractLink> imageUrlMap = results.getSession(diffType).getUrlStore().getKnownUrls();
        List<AbstractLink> resultLinks = new ArrayList<>();

        for (String imageUrl : imageUrls) {
            // An image URL with no entry in the map is dropped, and so is one whose status is 2xx.
            AbstractLink link = imageUrlMap.get(imageUrl);
            if (link != null && !DataChecks.isStatus2xx((PageRecord) link)) {
                resultLinks.add(link);
            }

            targetCheck.check();
        }

        return resultLinks;
    }

    @Override
    public final LinkDirection getDirection() {
        return LinkDirection.INLINKS;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    protected final String getMessageKey() {
        return this.titleKey;
    }
}

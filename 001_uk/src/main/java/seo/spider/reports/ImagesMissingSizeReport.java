/*
 * Selects image links whose source data meets MissingSizeAttributesFilter's test and writes the
 * columns named in the EnumSet, including real, attribute and display image dimensions. The
 * message key names the report.
 */
package seo.spider.reports;

import java.util.EnumSet;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.seoelements.MissingSizeAttributesFilter;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.ImageLink;
import uk.co.mivotor.seospider.data.Link;

public final class ImagesMissingSizeReport extends AbstractLinkFilter {
    public ImagesMissingSizeReport() {
        super(SeoElementFilterKey.IMAGES_MISSING_SIZE_ATTRIBUTES,
            EnumSet.of(ElementType2.TYPE, ElementType2.SOURCE, ElementType2.SOURCE_SEGMENTS, ElementType2.DESTINATION,
                ElementType2.DESTINATION_SEGMENTS, ElementType2.ALT_TEXT, ElementType2.ALT_TEXT_LENGTH,
                ElementType2.PATH_TYPE, ElementType2.LINK_PATH, ElementType2.LINK_POSITION, ElementType2.LINK_ORIGIN,
                ElementType2.IMAGES_REAL_DIMENSIONS, ElementType2.IMAGES_ATTRIBUTE_DIMENSIONS, ElementType2.IMAGES_DISPLAY_DIMENSIONS));
    }

    @Override
    public final boolean matches(final CrawlSessionResults results, final DiffType diffType, final Link link) {
        // The pattern match rejects any link that is not an ImageLink before a lookup is made. For
        // image links, the results are looked up by encoded source under the given diff type and
        // passed with the link to MissingSizeAttributesFilter.isValidLink, whose answer decides
        // whether the link is included.
        return link instanceof ImageLink imageLink
            && MissingSizeAttributesFilter.isValidLink(results.getData(imageLink.getEncodedSource(), diffType), imageLink);
    }

    @Override
    protected final String getMessageKey() {
        return "report.images_missing_explicit_size";
    }
}

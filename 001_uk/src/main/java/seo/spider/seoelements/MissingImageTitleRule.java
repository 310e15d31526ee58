package seo.spider.seoelements;

import seo.spider.results.CrawlContext;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.ImageLink;
import uk.co.mivotor.seospider.data.LinkOrigin;
import uk.co.mivotor.seospider.storage.db.TrackerType;
import uk.co.mivotor.seospider.urllist.UrlListView;

public final class MissingImageTitleRule extends AbstractLinkHandler
{
    /**
     * Owners crawled by a major software version below this are never reported, as are owners with
     * no version.
     */
    private static final int minVersion = 25;

    public MissingImageTitleRule(final CrawlContext results, final UrlListView action)
    {
        super(TrackerType.MISSING_IMAGE_TITLE, results, action);
    }

    /**
     * Checks if the link AND its owner are valid for MISSING Image TITLE reporting.
     * <p>
     * A link is valid if all of these hold:
     * <ol>
     * <li>The owner Url Record has a software version AND that software version is greater or equal to the minimum
     * this tracker needs
     * <li>It is not a dynamically loaded image
     * <li>Its alt text is missing or blank
     * </ol>
     *
     * @param owner the owner url record
     * @param link  the link to check
     *
     * @return True if the url record and link are valid for this rule
     */
    public static boolean isValidLink(final AbstractLink owner, final ImageLink link)
    {
        // A missing owner version counts as incompatible, while missing alt text counts as blank.
        return owner != null && owner.getVersion().map(v -> v.getMajor() >= minVersion)
                .orElse(Boolean.FALSE) // is the version compatible
                && link.getOrigin() != LinkOrigin.DYNAMICALLY_LOADED && link.getAltText().map(String::isBlank).orElse(true);
    }

    @Override
    protected final boolean shouldReport(final AbstractLink owner, final ImageLink link)
    {
        return isValidLink(owner, link);
    }
}

package seo.spider.seoelements;

import seo.spider.results.CrawlContext;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.ImageLink;
import uk.co.mivotor.seospider.filters.ImagesTab;
import uk.co.mivotor.seospider.storage.KeySet;
import uk.co.mivotor.seospider.storage.db.TrackerType;
import uk.co.mivotor.seospider.urllist.UrlListView;

/**
 * A generic class to handle links for an element that has a single kind of link that it needs to report. This class is used to allow efficient
 * reporting of ImageLinks whose owners have a given property and whose link has a given property.
 * <p>This performs two functions:</p>
 * <ol>
 * <li>It is used when new content comes in that matches the criteria specified by shouldReport to add Urls to a UrlListView</li>
 * <li>It is used to alter a UrlListView when a linked url that qualifies changes state.</li>
 * </ol>
 */
public abstract class AbstractLinkHandler
{
    private final CrawlContext results;
    private UrlListView action;
    /**
     * Null until initQuery() runs; the link and process methods must not be called before then.
     */
    private KeySet query;
    private final TrackerType trackerType;

    /**
     * Create the link handler using the TrackerType for trackerType, the CrawlContext for results and UrlListView for action.
     *
     * @param trackerType the trackerType to use
     * @param results     the CrawlContext to use
     * @param action      the UrlListView to handle updates for
     */
    protected AbstractLinkHandler(final TrackerType trackerType, final CrawlContext results, final UrlListView action)
    {
        this.trackerType = trackerType;
        this.results = results;
        this.action = action;
    }

    /**
     *  This initializes the set of Urls that are part of this list, this allows the class to do updates of the filters more
     *  efficiently.
     */
    public void initQuery()
    {
        query = results.getCrawlSession().getStorage().getKeySet(trackerType);
    }

    /**
     * Clears the list being used.
     */
    public void execute()
    {
        action.clearList();
    }

    /**
     * Given a new AbstractLink, this can check if it matches this rule and, if it does, add it to the UrlListView.
     *
     * @param owner the owner of the link
     */
    public final void processNew(final AbstractLink owner)
    {
        // Pages already holding a url of this rule are added to the list.
        if (containsUrl(owner.getUrl()))
        {
            action.addToSegments(owner);
        }
    }

    /**
     * Given an AbstractLink that is being removed then it will remove it from the UrlListView.
     *
     * @param owner the owner of the link
     */
    public final void processUpdated(final AbstractLink owner)
    {
        if (containsUrl(owner.getUrl()))
        {
            // Only pages that are urls of this rule are removed.
            action.removeMatching(owner);
        }
    }


    /**
     * Handle an added link. This will add the linked url to the UrlListView and to the urls of this rule if the link
     * matches the criteria of this link handler.
     *
     * @param owner the owner of the link
     * @param link  the added ImageLink
     */
    public final void handleAddedLink(final AbstractLink owner, final ImageLink link)
    {
        if (isReportable(owner, link))
        {
            final String url = link.getEncodedDestination();

            // add the linked image if it is not yet part of this rule
            final AbstractLink iRecord = results.getCrawlSession().getUrlStore().getKnownUrls().get(url);
            // The image is added to the list only on its first reportable link, before its url
            // joins the key set.
            if (iRecord != null && ImagesTab.isImageRelated(iRecord) && !containsUrl(url))
            {
                action.addToSegments(iRecord);
            }

            // The key set is used as a set, so a url stays listed after one of several referring
            // links is removed.
            query.add(link.getEncodedDestination());
        }
    }

    /**
     * Handle an updated link. This will remove the link's url from the urls of this rule, then remove it from the Url
     * list if no reference to it is left.
     *
     * @param owner the owner of the link
     * @param link  the updated ImageLink
     */
    public final void handleUpdatedLink(final AbstractLink owner, final ImageLink link)
    {
        if (isReportable(owner, link))
        {
            // The url is removed from the key set first, so the check below only finds it if it is
            // still held.
            query.remove(link.getEncodedDestination());

            final String url = link.getEncodedDestination();
            if (!containsUrl(url))
            {
                action.removeByAddress(url);
            }
        }
    }

    /**
     * Return if the currently owned link meets the criteria of this rule. This is an abstract method that subclasses can implement.
     *
     * @param owner the owning url record
     * @param link  the dependent link
     *
     * @return True if the link is valid for this link
     */
    protected abstract boolean shouldReport(AbstractLink owner, ImageLink link);


    /**
     * If the url is in the collection of urls for this rule then return true, else return false. This is accessed using a KeySet
     * from the database.
     *
     * @param url the url to find
     *
     * @return True if the url is contained inside this one, False otherwise
     */
    private boolean containsUrl(final String url)
    {
        return query.contains(url);
    }

    private boolean isReportable(final AbstractLink owner, final ImageLink link)
    {
        // Hrefs of 10000 characters or more are never tracked, on either add or update, keeping
        // both paths consistent.
        return shouldReport(owner, link) && link.getEncodedDestination().length() < 10000;
    }
}

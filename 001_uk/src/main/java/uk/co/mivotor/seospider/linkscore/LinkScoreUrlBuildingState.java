package uk.co.mivotor.seospider.linkscore;

import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderInternalURLConfig;
import seo.spider.spider.SiteUrlMatcher;
import seo.spider.spider.Spider;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkScope;
import uk.co.mivotor.seospider.data.FlaggedValue;
import uk.co.mivotor.seospider.urllist.UrlListView;

/**
 * Builds a state for transforming {@link AbstractLink} into LinkScore specific
 * {@link LinkScoreUrl} and adding the newly created
 * object to a LinkScore specific data structure
 * {@link LinkScoreDatabase}. The database is the input for the next state.
 */
class LinkScoreUrlBuildingState extends LinkScoreState {
    private static final Logger LOG = LogManager.getLogger(LinkScoreUrlBuildingState.class);
    private final UrlListView urls;
    private int stepIndex = 0;
    private final LinkScoreDatabase linkScoreDatabase;
    /**
     * Caches one site matcher per flagged snapshot value, so urls that share that value reuse the
     * same matcher.
     */
    private final Map<String, Spider> matchersByHost = new HashMap<>();

    /**
     * Construct a new {@link LinkScoreState} indicating that we are building a
     * {@link LinkScoreUrl}.
     *
     * @param context from the current state.
     * @param urls    in scope for the LinkScore analysis.
     */
    public LinkScoreUrlBuildingState(LinkScoreAnalysis context, UrlListView urls) {
        super("LinkScoreUrlBuildingState", context);
        this.urls = urls;
        this.linkScoreDatabase = new LinkScoreDatabase(context.getCrawlResults().getStorage().getStorageMode());
    }

    public static int identity(int value) {
        return value;
    }

    @Override
    public final boolean step() {
        LOG.debug(() -> getName() + " at " + stepIndex + " of " + urls.size());
        assert stepIndex < urls.size() : stepIndex + " must be less than " + urls.size();

        // Create a new LinkScoreUrl for the url at this step
        AbstractLink urlAbstractLink = urls.getUrl(stepIndex);
        FlaggedValue urlWithFlags = urlAbstractLink.snapshot();
        var matcher = matchersByHost.computeIfAbsent(urlWithFlags.value(), this::createUrlMatcher);
        // Outlinks come from the database's links table when the crawl is stored in a database, and
        // from the url itself otherwise.
        var outlinks = getDatabase() != null ?
                getDatabase().getDataStore().getLocalStats().getOutlinks(urlAbstractLink.getUrl()).getLinks() :
                urlAbstractLink.getOutlinks();
        LinkScoreUrl lsUrl = new LinkScoreUrl(urlAbstractLink.getUrl(), urlWithFlags.ignoreCase(),
                urlWithFlags.strict(),
                outlinks
                        .stream()
                        .filter(this::isScorable)
                        .filter((link) -> {
                            // Links of unknown scope are classified with the site matcher; any
                            // other scope counts only if it is INTERNAL.
                            if (link.getScope() == LinkScope.UNKNOWN) {
                                return matcher.isInScope(link.getEncodedDestination());
                            } else {
                                return link.getScope() == LinkScope.INTERNAL;
                            }
                        })
                        .filter((link) -> !link.isSelfLink())
                        .map(Link.class::cast)
                        .toList());
        // The url must be added to the database before the transition, because
        // UrlIdentificationState receives this database.
        linkScoreDatabase.addUrl(lsUrl);
        stepIndex++;

        if (stepIndex == urls.size()) {
            LOG.info(() -> "Completed LinkScoreUrl building after " +
                    getStopWatch().snapshot());
            LinkScoreState newState = new UrlIdentificationState(getContext(), urls, linkScoreDatabase);
            changeState(newState);
        }

        return true;
    }

    @Override
    public final int getLinkCount() {
        return urls.size();
    }

    private Spider createUrlMatcher(String host){
        SpiderInternalURLConfig spiderInternalUrlConfig =
                getContext().getCrawlResults().getConfig().getInternalUrlConfig();
        return new SiteUrlMatcher(spiderInternalUrlConfig, host);
    }

}

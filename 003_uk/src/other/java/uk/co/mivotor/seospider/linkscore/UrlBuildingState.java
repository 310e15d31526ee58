/*
 * Turns each crawled URL into a LinkScoreUrl holding only its scorable internal outlinks, one URL
 * per call to step. Each one is added to a Link Score database created from the crawl's storage.
 * After the last URL it hands the URL view and the same database to
 * LinkScoreUrlIdentificationState.
 */
package uk.co.mivotor.seospider.linkscore;

import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderInternalURLConfig;
import seo.spider.spider.SiteUrlMatcher;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.LinkScope;
import uk.co.mivotor.seospider.urllist.UrlListView;

/**
 * State building a LinkScoreUrl with its scorable internal links for every crawled URL.
 */
class UrlBuildingState extends LinkScoreState {
    private static final Logger LOG = LogManager.getLogger(UrlBuildingState.class);

    private final UrlListView urls;
    /**
     * Position of the next URL; the assertion forbids calling step once it equals the view size.
     */
    private int index = 0;
    private final LinkScoreDatabase graphState;

    public UrlBuildingState(LinkScoreCrawlTask context, UrlListView urls) {
        super("LinkScoreUrlBuildingState", context);
        this.urls = urls;

        graphState = new LinkScoreDatabase(context.getCrawlResults().getStorage().getStorage());
    }

    public static int identity(int value) {
        return value;
    }

    @Override
    public final boolean step() {
        LOG.debug(() -> getName() + " at " + index + " of " + urls.size());

        assert index < urls.size() : index + " must be less than " + urls.size();

        AbstractLink urlData = urls.getUrl(index);
        // The URL's charset name is what the scope matcher receives, and a new matcher is built
        // for each URL.
        String contentType = urlData.getCharsetName();
        final SpiderInternalURLConfig internalUrlConfig =
                getContext().getCrawlResults().getConfig().getInternalUrlConfig();
        final SiteUrlMatcher urlScopeChecker =
                new SiteUrlMatcher(internalUrlConfig, contentType);

        LinkScoreUrl linkScoreUrl = new LinkScoreUrl(urlData.getUrl(),
            urlData.isRedirect(),
            urlData.isCanonical(),
            urlData.getOutlinks()

                    .stream()
                    .filter(l -> isScorable(l))
                    .filter(link -> {
                        boolean keep = false;
                        // A link of unknown scope is kept only if the matcher finds its target
                        // internal; internal links are kept and every other scope is dropped.
                        if (link.getCrawlability() == LinkScope.UNKNOWN) {
                            keep = urlScopeChecker.isInternal(link.getTargetUrl());
                        } else if (link.getCrawlability() == LinkScope.INTERNAL) {
                            keep = true;
                        }
                        return keep;
                    })
                    .filter(link -> {
                        if (link.isExcluded() == true) {
                            return false;
                        } else {
                            return true;
                        }
                    })
                    .collect(Collectors.toList()));
        graphState.addUrl(linkScoreUrl);

        index++;

        // Only the step for the last URL logs the build time and moves on.
        if (index == urls.size()) {
            LOG.info(() -> "Completed LinkScoreUrl building after " + getStopWatch().elapsedTime());
            changeState(new LinkScoreUrlIdentificationState(getContext(), urls, graphState));
        }

        return true;
    }

    @Override
    public final int getSize() {
        return urls.size();
    }
}

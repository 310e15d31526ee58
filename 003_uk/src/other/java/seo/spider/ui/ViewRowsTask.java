/*
 * Background task that gathers links for a set of crawl rows according to the link details diff
 * mode and hands the list to a consumer on the JavaFX thread. CURRENT collects inlinks, and
 * PREVIOUS collects outlinks with their URLs rewritten. ADDED keeps inlinks not matched by
 * rewritten outlinks, and REMOVED keeps rewritten outlinks not matched by inlinks. Any other mode
 * yields an empty list. The cancelled flag is checked after each row, so a cancelled run still
 * delivers the links gathered so far.
 */
package seo.spider.ui;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderURLReWritingConfig;
import seo.spider.results.CrawlStateProvider;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.url.UrlUtils;
import uk.co.mivotor.utils.url.SfUri;
import uk.co.mivotor.utils.utils.StoppableFxTask;

/**
 * Retrieves links from multiple source urls in background
 */
class ViewRowsTask extends StoppableFxTask
{

    private static final Logger LOG = LogManager.getLogger(ViewRowsTask.class);

    private final CrawlStateProvider crawlResults;
    private final LinkDetailsDiffMode mode;
    private final Consumer<List<Link>> consumer;
    private final List<AbstractCacheableData> rows;
    private final LinkDetailsSource rowSource;

    ViewRowsTask(final CrawlStateProvider crawlResults, final LinkDetailsDiffMode mode,
        final Consumer<List<Link>> consumer, final List<AbstractCacheableData> rows, final LinkDetailsSourceImpl source)
    {
        this.crawlResults = crawlResults;
        this.mode = mode;
        this.consumer = consumer;
        this.rows = rows;
        rowSource = source;
    }

    @Override
    public final void finish()
    {
        final List<Link> result;
        if(mode == LinkDetailsDiffMode.CURRENT)
        {
            result = new ArrayList<>();
            for(final AbstractCacheableData d : rows)
            {
                result.addAll(rowSource.getInlinks(d));
                if(cancelled)
                {
                    break;
                }
            }
        }
        else if(mode == LinkDetailsDiffMode.PREVIOUS)
        {
            result = new ArrayList<>();
            for(final AbstractCacheableData d : rows)
            {
                result.addAll(rowSource.getOutlinks(d));
                if(cancelled)
                {
                    break;
                }
            }
            // Rewriting runs once after the loop, covering the links from every processed row.
            rewriteUrls(result);
        }
        else if(mode == LinkDetailsDiffMode.ADDED)
        {
            result = new ArrayList<>();
            for(final AbstractCacheableData d : rows)
            {
                final List<Link> inLinks = new ArrayList<>(rowSource.getInlinks(d));
                final List<Link> outLinks = new ArrayList<>(rowSource.getOutlinks(d));
                rewriteUrls(outLinks);
                // List.remove drops one equal element per call, so duplicates cancel one for one:
                // inlinks A, B, B against outlink B leave A, B.
                outLinks.forEach(inLinks::remove);
                result.addAll(inLinks);
                if(cancelled)
                {
                    break;
                }
            }
        }
        else if(mode == LinkDetailsDiffMode.REMOVED)
        {
            result = new ArrayList<>();
            for(final AbstractCacheableData d : rows)
            {
                final List<Link> outlinks = new ArrayList<>(rowSource.getOutlinks(d));
                final List<Link> inlinks = new ArrayList<>(rowSource.getInlinks(d));
                rewriteUrls(outlinks);
                // The same one-for-one removal in reverse: rewritten outlinks A, C against inlink
                // A leave C.
                inlinks.forEach(outlinks::remove);
                result.addAll(outlinks);
                if(cancelled)
                {
                    break;
                }
            }
        }
        else
        {
            // An immutable empty list, which is still passed to the consumer.
            result = Collections.emptyList();
        }

        runOnFxThread(() -> consumer.accept(result));
    }

    private void rewriteUrls(final List<Link> result)
    {
        final SpiderURLReWritingConfig urlRewriting =
            this.crawlResults.getConfig().getSettings().getUrlRewritingConfig();

        // With no rewriting configured, the links are left exactly as they were read.
        if(!urlRewriting.isConfigured())
        {
            return;
        }

        try
        {
            // Links are changed in place. An unparsable URL ends the loop, so links before it are
            // rewritten and the rest are not.
            for(final Link link : result)
            {
                link.setSource(rewriteUrl(urlRewriting, link.getSource()));
                link.setDestination(rewriteUrl(urlRewriting, link.getDestination()));
            }
        }
        catch(final URISyntaxException e)
        {
            // The failure is only logged; the consumer still receives the partly rewritten list.
            LOG.warn("Failed to rewrite URL", e);
        }
    }

    private static String rewriteUrl(final SpiderURLReWritingConfig urlRewriting,
        final String url) throws URISyntaxException
    {
        // Wraps the URL, applies the configured rewrite and returns the result as a string; a
        // URISyntaxException propagates to rewriteUrls.
        final SfUri sfUri = UrlUtils.rewrite(urlRewriting, new SfUri(url));
        return sfUri.toUriString();
    }
}

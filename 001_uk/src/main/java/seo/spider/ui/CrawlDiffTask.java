/*
 * Collects link lists for a set of URLs in the background, in one of four modes, and delivers the
 * result to a consumer on the JavaFX thread. CURRENT gathers source.getLinks. PREVIOUS gathers
 * source.getEmptyLinks with URL rewriting applied. ADDED and REMOVED compare the two lists for
 * each URL after rewriting only the previous side. Each loop checks the cancel flag after handling
 * a URL, so a cancelled run still delivers the partial list gathered so far.
 */
package seo.spider.ui;

import javafx.application.Platform;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderURLReWritingConfig;
import seo.spider.results.CrawlContext;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.url.UrlNormalizer;
import uk.co.mivotor.utils.url.SfUri;
import uk.co.mivotor.utils.utils.AbstractCancellableTask;

/**
 * A background task that loads the current or previous links of URLs, or the
 * links added or removed between them.
 */
class CrawlDiffTask extends AbstractCancellableTask {

    private static final Logger logger = LogManager.getLogger(CrawlDiffTask.class);

    /**
     * This field is the crawl context and is used by rewriteUrls. Inside perform it is shadowed by
     * a local list of the same name.
     */
    private final CrawlContext results;
    private final LinkDiffMode mode;
    private final Consumer<List<Link>> callback;
    private final List<AbstractLink> urls;
    private final LinkSource source;

    CrawlDiffTask(CrawlContext results, LinkDiffMode mode, Consumer<List<Link>> consumer, List<AbstractLink> urls, LinkedItemsProvider source) {
        this.results = results;
        this.mode = mode;
        this.callback = consumer;
        this.urls = urls;
        this.source = source;
    }

    @Override
    public final void perform() {
        // The list starts empty, so a mode that matches none of the four branches delivers an
        // empty list.
        List<Link> results = Collections.emptyList();
        if (mode == LinkDiffMode.CURRENT) {
            List<Link> found = new ArrayList<>();
            for (AbstractLink url : urls) {
                found.addAll(source.getLinks(url));
                if (mCancelled) {
                    break;
                }
            }
            results = found;
        } else if (mode == LinkDiffMode.PREVIOUS) {
            List<Link> found = new ArrayList<>();
            for (AbstractLink outlink : urls) {
                found.addAll(source.getEmptyLinks(outlink));
                if (mCancelled) {
                    break;
                }
            }
            // Only the previous links are rewritten, so that their URLs match the form used in the
            // current results.
            rewriteUrls(found);
            results = found;
        } else if (mode == LinkDiffMode.ADDED) {
            List<Link> found = new ArrayList<>();
            for (AbstractLink url : urls) {
                List<Link> current = new ArrayList<>(source.getLinks(url));
                List<Link> previous = new ArrayList<>(source.getEmptyLinks(url));
                rewriteUrls(previous);
                // compute difference
                previous.forEach(current::remove);
                found.addAll(current);

                if (mCancelled) {
                    break;
                }
            }
            results = found;
        } else if (mode == LinkDiffMode.REMOVED) {
            List<Link> found = new ArrayList<>();
            for (AbstractLink url : urls) {
                List<Link> previous = new ArrayList<>(source.getEmptyLinks(url));
                List<Link> current = new ArrayList<>(source.getLinks(url));
                rewriteUrls(previous);
                // compute difference
                current.forEach(previous::remove);
                found.addAll(previous);

                if (mCancelled) {
                    break;
                }
            }
            results = found;
        }
        List<Link> finalResults = results;
        // The consumer is always invoked on the JavaFX thread, including when the list is empty or
        // partial.
        Platform.runLater(() -> callback.accept(finalResults));
    }

    /**
     * Applies the URL rewriting configuration to the source and destination
     * of each link.
     *
     * @param links the links to process
     */
    private void rewriteUrls(List<Link> links) {
        // rewrite urls so destination urls match results urls
        SpiderURLReWritingConfig config = results.getConfigState().getUrlRewritingConfig();
        // When the rewriting config is unmodified, the links are returned exactly as loaded.
        boolean modified = config.isModified();
        if (!modified) {
            // nothing to rewrite
            return;
        }
        // A URISyntaxException from any link ends the loop. Links before it keep their rewritten
        // values and later links stay as loaded; only a warning is logged.
        try {
            for (Link link : links) {
                link.setEncodedSource(rewriteUrl(config, link.getEncodedSource()));
                // The destination is built from the encoded destination, like the source.
                link.setEncodedDestination(rewriteUrl(config, link.getEncodedDestination()));
            }
        } catch (URISyntaxException e) {
            logger.warn("Failed to rewrite URL", e);
        }
    }
    /**
     * Parses the URL, normalises it with the rewriting config, and serialises it back to a URI
     * string.
     */
    private static String rewriteUrl(SpiderURLReWritingConfig config, String url) throws URISyntaxException {
        SfUri parsedUrl  = UrlNormalizer.normalize(config, new SfUri(url));
        return parsedUrl.toUriString();
    }
}

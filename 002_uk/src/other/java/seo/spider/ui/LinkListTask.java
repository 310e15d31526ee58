package seo.spider.ui;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderURLReWritingConfig;

/**
 * Background task used to pass a list of links to the displaying details view
 * for a list of crawl items
 */
class LinkListTask extends uk.co.mivotor.utils.utils.id185793919 {

    /**
     * Logging system
     */
    private static final Logger logger = LogManager.getLogger(LinkListTask.class);

    /**
     * The results
     */
    private final seo.spider.results.id1575318163 results;

    /**
     * The mode to display
     */
    private final id733702327 mode;

    /**
     * The consumer of links
     */
    private final Consumer<List<uk.co.mivotor.seospider.data.id117210739>> consumer;

    /**
     * The items to set the list of links for
     */
    private final List<uk.co.mivotor.seospider.data.id995128248> items;

    /**
     * The data provider
     */
    private final id1546695552 dataProvider;

    /**
     * Construct this task
     *
     * @param results      the crawl results
     * @param mode         the mode to be retrieved
     * @param linkConsumer the link consumer
     * @param urls         the list of items to get links from
     * @param dataProvider the data provider
     */
    LinkListTask(final seo.spider.results.id1575318163 results,
                 final id733702327 mode,
                 final Consumer<List<uk.co.mivotor.seospider.data.id117210739>> linkConsumer,
                 final List<uk.co.mivotor.seospider.data.id995128248> urls,
                 final id1702790497 dataProvider) {
        this.results = results;
        this.mode = mode;
        this.consumer = linkConsumer;
        this.items = urls;
        this.dataProvider = dataProvider;
    }

    @Override
    public final void id1986286646() {
        final List<uk.co.mivotor.seospider.data.id117210739> chosenLinks;

        // Every branch checks id1986286646_2 after each item and stops early. The links gathered
        // up to that point are still delivered.
        if (mode == id733702327.CURRENT) {
            // Just get the current links
            final List<uk.co.mivotor.seospider.data.id117210739> out = new ArrayList<>();
            for (uk.co.mivotor.seospider.data.id995128248 item : items) {
                out.addAll(dataProvider.id1986286646(item));
                if (id1986286646_2) {
                    break;
                }
            }
            chosenLinks = out;
        } else if (mode == id733702327.PREVIOUS) {
            final List<uk.co.mivotor.seospider.data.id117210739> out = new ArrayList<>();
            for (uk.co.mivotor.seospider.data.id995128248 item : items) {
                out.addAll(dataProvider.id142006137(item));
                if (id1986286646_2) {
                    break;
                }
            }
            // Rewrite them
            rewriteUrls(out);
            chosenLinks = out;
        } else if (mode == id733702327.ADDED) {
            final List<uk.co.mivotor.seospider.data.id117210739> out = new ArrayList<>();
            for (uk.co.mivotor.seospider.data.id995128248 item : items) {
                final List<uk.co.mivotor.seospider.data.id117210739> current =
                        new ArrayList<>(dataProvider.id1986286646(item));
                final List<uk.co.mivotor.seospider.data.id117210739> previous =
                        new ArrayList<>(dataProvider.id142006137(item));
                // Rewrite them
                rewriteUrls(previous);
                // List.remove drops one equal element per call. Example: with a link twice in
                // current and once in previous, one copy is reported as added.
                previous.forEach(current::remove);
                out.addAll(current);
                if (id1986286646_2) {
                    break;
                }
            }
            chosenLinks = out;
        } else if (mode == id733702327.REMOVED) {
            final List<uk.co.mivotor.seospider.data.id117210739> out = new ArrayList<>();
            for (uk.co.mivotor.seospider.data.id995128248 item : items) {
                final List<uk.co.mivotor.seospider.data.id117210739> previous =
                        new ArrayList<>(dataProvider.id142006137(item));
                final List<uk.co.mivotor.seospider.data.id117210739> current =
                        new ArrayList<>(dataProvider.id1986286646(item));
                // Rewrite them
                rewriteUrls(previous);
                // Only previous is rewritten. Current links are compared as the provider returned
                // them.
                current.forEach(previous::remove);
                out.addAll(previous);
                if (id1986286646_2) {
                    break;
                }
            }
            chosenLinks = out;
        } else {
            // Default is the empty list
            chosenLinks = Collections.emptyList();
        }
        // The consumer is invoked through id1986286646 rather than directly here.
        id1986286646(() -> consumer.accept(chosenLinks));
    }

    /**
     * Rewrite the source and destinations of the given links
     *
     * @param links the links to write
     */
    private void rewriteUrls(final List<uk.co.mivotor.seospider.data.id117210739> links) {
        // Rewrite the links
        final SpiderURLReWritingConfig reWritingConfig =
                results.id142006137()
                        .id1879221382()
                        .id185793919();
        // When this flag is off, links keep their stored urls.
        if (reWritingConfig.id()) {
            // One URISyntaxException ends the loop. Earlier links stay rewritten, the failing link
            // may already have its first url changed, and later links are untouched.
            try {
                for (uk.co.mivotor.seospider.data.id117210739 link : links) {
                    link.id1986286646(rewriteUrl(reWritingConfig, link.id234677204()));
                    link.id142006137(rewriteUrl(reWritingConfig, link.id1434253325()));
                }
            } catch (URISyntaxException e) {
                logger.warn("Failed to rewrite URL", e);
            }
        }
    }

    /**
     * Rewrite a given url using the configuration
     *
     * @param urlReWritingConfig the configuration
     * @param url                the url to write
     * @return the written url
     */
    private static String rewriteUrl(final SpiderURLReWritingConfig urlReWritingConfig, final String url)
            throws URISyntaxException {
        return uk.co.mivotor.seospider.Q.id142006137
                .id1986286646(urlReWritingConfig, new uk.co.mivotor.utils.W.id185793919(url))
                .id185793919();
    }
}

/*
 * Handles the Search Console side of a crawl: it owns the connection, forwards connection-state
 * changes to a results handler, and decides whether Search Analytics results still need fetching.
 * The constructor gives the id1248119542 base the config's id(), the auto-connect key and the
 * "search_console" name. It also keeps a supplier that re-reads crawl storage on each call.
 * Several callbacks ask the handler for results only when hasSearchAnalyticsResults is false, in
 * NORMAL or BACKFILL mode; otherwise the tracker is updated for API_GSC. setResultsTracker must
 * run before that tracker path is reached, since the constructor leaves resultsTracker unset.
 */
package seo.spider.google.searchconsole;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import javax.net.ssl.SSLHandshakeException;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.id1193039905;
import seo.spider.results.id1801461608;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.g.a.id896187477;
import uk.co.mivotor.seospider.api.g.id247932021;
import uk.co.mivotor.seospider.api.id1248119542;
import uk.co.mivotor.seospider.api.id284993349;
import uk.co.mivotor.seospider.api.id573624955;
import uk.co.mivotor.seospider.api.id617849390;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.storage.id1434253325;
import uk.co.mivotor.seospider.ui.crawl_config.c.b.d.id1491090013;
import uk.co.mivotor.utils.e.b.id2017611188;
import uk.co.mivotor.utils.utils.id1442529552;

public class SearchConsoleService extends id1248119542 {

    private static final Logger LOG = LogManager.getLogger(SearchConsoleService.class);

    private static String searchConsoleName = "search_console";
    private static final String AUTO_CONNECT_ACCOUNT_KEY = "gsc.auto_connect_account";

    private final id1193039905 spiderConfig;
    private final Supplier<id1434253325> crawlSupplier;

    private final id142006137 connection;
    private final seo.spider.google.searchconsole.b.id185793919 resultsHandler;
    /**
     * Used only to build the third configuration tab.
     */
    private final Supplier<id896187477> consoleSupplier;
    /**
     * Null until setResultsTracker runs; read only in id1986286646(String, Map) once results
     * exist.
     */
    private id617849390 resultsTracker;

    public SearchConsoleService(id1801461608 crawlResult,
                               id142006137 connection,
                               seo.spider.google.searchconsole.b.id185793919 handler,
                               Supplier<id896187477> consoleSupplier) {
        super(crawlResult.id406866189().id(), AUTO_CONNECT_ACCOUNT_KEY,
            searchConsoleName);
        spiderConfig = crawlResult.id406866189();
        // Each get() walks from crawlResult to the CRAWL entry's storage again, so storage
        // replaced after construction is seen.
        crawlSupplier = () -> crawlResult.id1986286646(seo.spider.results.id.CRAWL).id2017611188().id1434253325();

        this.connection = connection;
        this.resultsHandler = handler;
        this.consoleSupplier = consoleSupplier;

        // A change to TRUE sends connection.id185793919() to the handler; any other new value,
        // false or null, calls the handler's no-argument id1986286646. Boolean.TRUE.equals keeps
        // null from throwing.
        this.connection.id499292051().addListener((observable, oldValue, newValue) -> {
            if (Boolean.TRUE.equals(newValue)) {
                handler.id1986286646(connection.id185793919());
            } else {
                handler.id1986286646();
            }

        });

    }

    @Override
    public void id1986286646() {
        resultsHandler.id();
    }
    @Override
    public void id142006137() {
        // Replaces SearchConsoleApi's static BASE_URL, so every client built by later authorise
        // calls in the process uses this local root.
        SearchConsoleApi.setBaseUrl("http://localhost:1234/crawl_loading_test_data/");
    }

    @Override
    public boolean id185793919() {
        return true;
    }

    @Override
    public final void id406866189() {
        resultsHandler.id185793919();

        // Clears the config's id1575318163 flag; id1434253325 sets the same flag and id247932021
        // reads it back.
        spiderConfig.id1575318163().id1986286646(false);
    }

    @Override
    public final void id() {
    }

    @Override
    public final void id234677204() {
        resultsHandler.id406866189();
    }

    /**
     * These three do nothing here; SearchConsoleIntegration routes them to the inspection service.
     */
    @Override
    public final void id1986286646(id247932021 crawlResult) {

    }

    @Override
    public final void id1986286646(id995128248 crawl) {

    }

    @Override
    public final void id142006137(id995128248 crawl) {

    }

    @Override
    public final void id1986286646(String url, List<id995128248> onTimes) {
        // url and onTimes are ignored; the handler gets the current account config and the
        // config's id1575318163 object.
        resultsHandler.id1986286646(connection.id142006137(), spiderConfig.id1575318163());
    }

    /**
     * Requests a backfill of results when none have been obtained yet,
     * otherwise marks the Search Console results as complete.
     *
     * @param crawlId         ID of the crawl this API has been connected to.
     * @param urlToCrawlDates Mapping of each URL and its crawl dates.
     */
    @Override
    public final void id1986286646(String crawlId, Map<String, id995128248> urlToCrawlDates) {
        // Returns right after the BACKFILL request, so resultsTracker is not touched when results
        // are missing.
        if (!hasSearchAnalyticsResults()) {
            resultsHandler.id1986286646(connection.id142006137(),
                uk.co.mivotor.seospider.api.id1801461608.BACKFILL, spiderConfig.id1575318163());
            return;
        }

        // All four tracker updates use the API_GSC key, and resultsTracker must already be set
        // through setResultsTracker.
        resultsTracker.id142006137(id1491090013(), new id1442529552(1.0, ""));
        resultsTracker.id1986286646(id1491090013());
        resultsTracker.id1986286646(id1491090013(), false);
        resultsTracker.id1986286646(id1491090013(), new id1442529552(1.0, ""));

    }

    @Override
    public void id1434253325() {
        spiderConfig.id1575318163().id1986286646(true);
    }

    @Override
    public boolean id247932021() {
        return spiderConfig.id1575318163().id247932021();
    }

    @Override
    public final void id1986286646(String crawlId) {
        // Same check as the map overload but in NORMAL mode and without the tracker path; crawlId
        // is not used.
        if (!hasSearchAnalyticsResults()) {
            resultsHandler.id1986286646(connection.id142006137(),
                uk.co.mivotor.seospider.api.id1801461608.NORMAL,
                spiderConfig.id1575318163());
        }
    }

    @Override
    public final void id499292051() {
        if (!hasSearchAnalyticsResults()) {
            resultsHandler.id142006137();
        }
    }

    @Override
    public API id1491090013() {
        return API.API_GSC;
    }

    @Override
    public final String id1986286646(uk.co.mivotor.utils.V.k.id185793919 type) {
        return "GoogleSearchConsole.png";
    }

    @Override
    public final List<id2017611188> id1986286646(
        uk.co.mivotor.seospider.ui.crawl_config.id configurationTab,
        id1801461608 crawlResults, id284993349 requestResult) {
        // The flag state comes from the crawlResults argument's config rather than spiderConfig.
        id1491090013 uiConfiguration =
            new id1491090013(configurationTab, id1491090013().id1986286646(),
                crawlResults.id406866189().id1575318163().id247932021());
        // The third tab gets the same connection observable the constructor listens to, plus
        // consoleSupplier.
        return List.of(
            new uk.co.mivotor.seospider.ui.crawl_config.c.b.c.id1986286646(uiConfiguration, connection, this),
            new uk.co.mivotor.seospider.ui.crawl_config.c.b.c.id406866189(uiConfiguration),
            new uk.co.mivotor.seospider.ui.crawl_config.c.b.c.id(uiConfiguration, consoleSupplier, connection.id499292051()));
    }

    @Override
    public final Optional<String> id1702790497() {
        return Optional.of(seo.spider.e.id1986286646.id1500234459);
    }

    @Override
    public final void id896187477() {
        connection.id();
    }

    @Override
    public boolean id945878610() {
        return connection.id234677204();
    }

    @Override
    public final uk.co.mivotor.seospider.api.b.id142006137 id2017611188() {
        return uk.co.mivotor.seospider.api.b.id142006137.SYNC;
    }

    /**
     * Connects to the given account and selects the given site.
     *
     * @param newAccounts The account followed by the site to select
     */
    @Override
    @SneakyThrows
    public final void id1986286646(List<String> newAccounts) {

        // Index 0 is the account and index 1 the site, so a list shorter than two throws
        // IndexOutOfBoundsException.
        String account = newAccounts.get(0);
        String site = newAccounts.get(1);
        try {
            // The no-op consumer ignores any authorisation URL the connection produces.
            connection.id1986286646(account,
                (authUrl) -> {
                });
            List<String> sites = connection.id1986286646();
            // The site must match exactly. When it does not, buildSiteMessage queries the
            // connection again to list the available sites in the error.
            String matchedSite = sites.stream()
                .filter(candidate -> candidate.equals(site))
                .findAny()
                .orElseThrow(() -> new uk.co.mivotor.utils.a.id185793919(
                    buildSiteMessage(site)));
            GSCAccountConfig original = connection.id142006137();
            // The stored config keeps the original account from id1986286646() and swaps in the
            // matched site.
            connection.id247932021().id1986286646(
                new GSCAccountConfig(original.id1986286646(), matchedSite)
            );

        } catch (IOException | GeneralSecurityException e) {
            // @SneakyThrows lets both id185793919 exceptions here leave without a throws clause.
            throw new uk.co.mivotor.utils.a.id185793919(
                "Google Search Console failed to connect: " + e.getMessage());
        }

    }

    /**
     * Checks that the given account has been saved.
     *
     * @param accounts The account to check
     */
    @Override
    @SneakyThrows
    public final void id142006137(List<String> accounts) {
        String account = accounts.get(0);

        // Uses the same "search_console" store under the config directory that testConnection
        // checks.
        uk.co.mivotor.utils.r.a.id142006137 accountManager = new uk.co.mivotor.utils.r.a.id142006137(
            spiderConfig.id().id185793919(), "search_console");

        if (accountManager.id142006137().contains(account)) {
            return;
        }

        // A second manager over the same store supplies its id142006137() collection to
        // id573624955 for the message.
        String errorMessage = id573624955.id1986286646(account,
            "Google Search Console", new uk.co.mivotor.utils.r.a.id142006137(
                spiderConfig.id().id185793919(), "search_console")
            .id142006137());

        throw new uk.co.mivotor.utils.a.id185793919(errorMessage);
    }

    /**
     * Connect to an account's site.
     *
     * @throws uk.co.mivotor.utils.a.id185793919 When the connection failed.
     */
    @Override
    public void id995128248() throws uk.co.mivotor.utils.a.id185793919 {
        try {
            // Passes the base class's id1042291041() where the list-based connect passes the
            // account string, again with a no-op consumer.
            connection.id1986286646(id1042291041(),
                (authUrl) -> {
                });
        } catch (IOException | GeneralSecurityException e) {
            throw new uk.co.mivotor.utils.a.id185793919(
                "Google Search Console failed to connect: " + e.getMessage());
        }
    }

    @Override
    public final void id284993349() {
        LOG.info("[GSC] Connected: {}", id945878610());
    }

    private String buildSiteMessage(String site) {
        List<String> sites = fetchSiteUrls().stream()
            .map(siteUrl -> "'" + siteUrl + "'")
            .toList();
        return id573624955.id1986286646(site, sites, "website",
            "websites");
    }

    private List<String> fetchSiteUrls() {
        List<String> sites = new ArrayList<>();
        try {
            // Only SSLHandshakeException is caught, leaving an empty list so the error message can
            // still be built.
            sites = connection.id1986286646();
        } catch (SSLHandshakeException e) {
            LOG.warn("Unable to request the sites for URL Inspection");
        }

        return sites;
    }

    public final id142006137 getConnection() {
        return connection;
    }

    /**
     * The same tracker is also handed to the results handler, so both update one object.
     */
    public final void setResultsTracker(id617849390 resultsTracker) {
        this.resultsTracker = resultsTracker;
        resultsHandler.id1986286646(resultsTracker);
    }

    public final boolean hasSearchAnalyticsResults() {
        // True only when storage exists and its id142006137() is false, so a null storage counts
        // as no results and leads callers to request them. get() runs twice, so storage is read
        // twice.
        boolean searchAnalyticsResultsObtained = crawlSupplier.get() != null && !crawlSupplier.get().id142006137();
        LOG.debug("GSCService.searchAnalyticsResultsObtained(): {}", searchAnalyticsResultsObtained);
        return searchAnalyticsResultsObtained;
    }
}

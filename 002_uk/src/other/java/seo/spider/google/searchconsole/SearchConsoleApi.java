/*
 * Builds authorised Search Console clients and checks that a saved Google account can reach a
 * chosen site. testConnection looks the account up in a token manager under configDir, then calls
 * authorise with a consumer that throws, so no interactive sign-in can start. It then lists the
 * account's sites and compares them with the configured site. authorise creates one trusted HTTP
 * transport and loads a credential unless the static id284993349.id142006137() check is true. It
 * then builds a SearchConsole client on BASE_URL and an inspection client on INSPECTION_URL,
 * wrapping both in one object. The three setters change static state, so they affect every later
 * authorise call in the process.
 */
package seo.spider.google.searchconsole;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.googleapis.javanet.GoogleNetHttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.searchconsole.v1.SearchConsole;
import com.google.api.services.searchconsole.v1.model.WmxSite;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.api.id2017611188;
import uk.co.mivotor.utils.utils.id284993349;

public final class SearchConsoleApi {

    private static final Logger LOG = LogManager.getLogger(SearchConsoleApi.class);

    /**
     * Both URL holders are shared by every caller; the setters pass a new string to the holder's
     * id1986286646 instead of reassigning these final fields.
     */
    private static final id2017611188 BASE_URL = new id2017611188("https://searchconsole.googleapis.com/");
    private static final id2017611188 INSPECTION_URL = new id2017611188("https://searchconsole.googleapis.com/v1/urlInspection/");
    /**
     * Read on each authorise call, so a value set through setInspectionAction applies only to
     * clients built afterwards.
     */
    private static String inspectionAction = "index:inspect";

    private static final List<String> SCOPES = List.of("https://www.googleapis.com/auth/webmasters.readonly");

    private SearchConsoleApi() {

    }

    /**
     * Test if a connection to Google Search Console's API can be made
     * with the given account config.
     *
     * @param configDir Path to the directory where tokens are saved.
     * @param config    The Google Account to connect to.
     * @return A result detailing if the test was successful
     */
    public static id284993349 testConnection(Path configDir, GSCAccountConfig config) {
        id284993349 requestResult = id284993349.id1986286646();

        // When this static check is true, the initial result is returned without contacting
        // Google; authorise skips loading a credential under the same check.
        if (uk.co.mivotor.seospider.api.id284993349.id142006137()) {
            return requestResult;
        }

        uk.co.mivotor.utils.r.a.id142006137 manager = new uk.co.mivotor.utils.r.a.id142006137(configDir, "search_console");
        // The account key from config.id1986286646() must appear in the "search_console" manager's
        // id142006137() collection, otherwise the result carries the localised account_not_saved
        // message.
        if (!manager.id142006137().contains(config.id1986286646())) {
            return id284993349.id142006137(
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("api.test_connection.gsc.account_not_saved", config.id1986286646()));
        }

        try {
            File dataStoreDir = manager.id185793919(config.id1986286646());

            // If the authoriser hands this consumer an authorisation URL, the lambda throws
            // IllegalStateException, so the test never waits on a sign-in; the catch below turns
            // that into a result.
            List<WmxSite> siteEntries = SearchConsoleApi.authorise(dataStoreDir, authUrl -> {
                throw new IllegalStateException();
            }).id1986286646().sites().list().execute().getSiteEntry();

            // Raising IOException sends a missing site list through the same catch as network
            // errors.
            if (siteEntries == null) {
                // This shouldn't happen, but if it does, throw an IO Exception
                throw new IOException("siteEntries is null");
            }

            // Entries with permission level siteUnverifiedUser are dropped. For example, [{a,
            // siteOwner}, {b, siteUnverifiedUser}] gives [a], so an unverified site fails the
            // check.
            List<String> siteUrls = siteEntries
                .stream()
                .filter(site -> !"siteUnverifiedUser".equals(site.getPermissionLevel()))
                .map(WmxSite::getSiteUrl)
                .toList();

            // The configured site is compared by exact string equality, so a different scheme or
            // trailing slash counts as absent.
            if (!siteUrls.contains(config.id142006137())) {
                return id284993349.id142006137(
                    uk.co.mivotor.seospider.w.id1986286646.id1986286646("api.test_connection.gsc.site_not_in_account", config.id142006137()));
            }
        } catch (GeneralSecurityException | IOException | IllegalStateException e) {
            // The stack trace goes to the log, while the result text is the exception's localized
            // message.
            LOG.warn(e, e);
            requestResult = id284993349.id142006137(e.getLocalizedMessage());
        }

        return requestResult;
    }

    /**
     * Authorise a connection to Google Search Console's API using the bundled client secrets and tokenDirPath.
     *
     * @param tokenDirPath The path to a store directory for an Access Token
     * @return SearchConsole instance
     * @throws IOException           If credentials couldn't be connected to.
     * @throws GeneralSecurityException If the HTTP transport couldn't be created.
     */
    public static seo.spider.google.searchconsole.a.id142006137 authorise(File tokenDirPath, Consumer<String> consumer)
        throws IOException, GeneralSecurityException {
        final NetHttpTransport httpTransport = GoogleNetHttpTransport.newTrustedTransport();
        // Stays null when the static check is true, and both clients below are then built with
        // that null credential.
        Credential credential = null;
        if (!uk.co.mivotor.seospider.api.id284993349.id142006137()) {
            uk.co.mivotor.utils.r.a.id284993349 authoriser = new uk.co.mivotor.utils.r.a.id284993349(
                httpTransport, "/google_secrets/search_console_client_secrets.json", SCOPES);
            LOG.info("Trying to authorise, this will open a browser if this is a new user");
            credential = authoriser.id1986286646(tokenDirPath, consumer);
            LOG.info("authoriser.connect finished");
            // A credential without an access token is rejected here rather than returned inside a
            // client.
            if (credential.getAccessToken() == null) {
                LOG.error("Invalid token {}", tokenDirPath);
                throw new IOException(
                    "Couldn't authorise with Google Search Console API, Invalid token.\nPlease delete account and try to connect again.");
            }
        }
        // Setup the SearchConsole object
        SearchConsole service = new SearchConsole.Builder(httpTransport,
            GsonFactory.getDefaultInstance(),
            credential)
            .setRootUrl(BASE_URL.id142006137())
            .setApplicationName("MivoTor.SEOSpider")
            .build();

        // Built on the same transport and JSON factory with INSPECTION_URL, the same application
        // name and the current inspectionAction.
        uk.co.mivotor.seospider.api.inspection.a.id142006137 inspection = new uk.co.mivotor.seospider.api.inspection.a.id185793919(httpTransport,
            GsonFactory.getDefaultInstance(), credential)
            .id142006137(INSPECTION_URL.id142006137())
            .id1986286646("MivoTor.SEOSpider")
            .id185793919(inspectionAction)
            .id1986286646();

        // Callers reach the SearchConsole client through id1986286646(), as testConnection does.
        return new seo.spider.google.searchconsole.a.id142006137(service, inspection);

    }

    public static void setBaseUrl(String baseUrl) {
        BASE_URL.id1986286646(baseUrl);
    }

    public static void setInspectionUrl(String inspectionUrl) {
        INSPECTION_URL.id1986286646(inspectionUrl);
    }

    public static void setInspectionAction(String inspectionAction) {
        SearchConsoleApi.inspectionAction = inspectionAction;
    }

}

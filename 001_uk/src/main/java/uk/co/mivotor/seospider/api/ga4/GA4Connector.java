/*
 * Builds authorised clients for the GA4 Admin and Data APIs and checks that a saved user's tokens
 * reach a configured account, property and web data stream. connect obtains an access token source
 * (an empty one in test mode), creates the Admin client, fetches account summaries and fails if
 * there are none. It then creates the Data client and bundles all three into a ConnectionResult.
 * validate first checks Ga4Store for tokens saved under the user name, then calls connect and
 * walks down through account, property and data stream with GA4AccountFinder, turning any failure
 * into an invalid ValidationResult.
 */
package uk.co.mivotor.seospider.api.ga4;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.UrlBuilder;
import uk.co.mivotor.seospider.api.ga4.auth.AccessTokenSource;
import uk.co.mivotor.seospider.api.ga4.auth.EmptyAccessTokenSource;
import uk.co.mivotor.seospider.api.ga4.auth.Ga4Authoriser;
import uk.co.mivotor.seospider.api.ga4.admin.AccountSummary;
import uk.co.mivotor.seospider.api.ga4.admin.AdminClient;
import uk.co.mivotor.seospider.api.ga4.admin.PropertySummary;
import uk.co.mivotor.seospider.api.ga4.client.data.DataApiClient;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.ValidationResult;

/** Connects to the Google Analytics API using an access token. */
public final class GA4Connector {

    private static final Logger log = LogManager.getLogger(GA4Connector.class);

    /**
     * Shared builders handed to every client; useLocalEndpoints changes their base in place, so
     * clients created after that call use the new base.
     */
    private static final UrlBuilder ADMIN_API_BASE =
            new UrlBuilder("https://analyticsadmin.googleapis.com/v1beta/");
    private static final UrlBuilder DATA_API_BASE =
            new UrlBuilder("https://analyticsdata.googleapis.com/v1beta/");

    /**
     * Validate we can connect to the API, and we can access the specified account, property and data
     * stream.
     *
     * @param basePath the path under which the token files are stored
     * @param acc the account details we want to validate
     * @return a validation result containing either no errors, or an error message if the validation
     *     fails for any reason
     */
    public static ValidationResult validate(Path basePath, GA4AccountConfig acc) {
        // Starts valid and is replaced by an invalid result on the first failure, so at most one
        // error message is reported.
        ValidationResult rval = ValidationResult.valid();
        Ga4Store store;
        // Saved account names are checked before connecting, so an unknown user fails without
        // starting authorisation.
        if (!(store = new Ga4Store(basePath)).getAccountNames().contains(acc.getUserName())) {
            rval = ValidationResult.invalid(Messages.translate("api.test_connection.ga.account_not_saved",
                    acc.getUserName()));
        } else {
            try {
                ConnectionResult connectionResult =
                        connect(
                                basePath,
                                store.fileFor(acc.getUserName()),
                                uri -> {
                                    throw new IllegalStateException(Messages.translate(
                                            "api.test_connection.ga.unknown_error", acc.getUserName()));
                                });
                // Each lookup throws IllegalStateException with a translated message when nothing
                // matches, so validation stops at the first level that is missing.
                AccountSummary accountSummary =
                        GA4AccountFinder.findAccount(connectionResult.accountSummaries(),
                                        acc.getAccountName(), acc.getAccountDisplayName())
                                .orElseThrow(
                                        () ->
                                                new IllegalStateException(
                                                        Messages.translate(
                                                                "api.test_connection.ga.analytics_account_not_found",
                                                                acc.getAccountName())));
                PropertySummary propertySummary =
                        GA4AccountFinder.findProperty(accountSummary.propertySummaries(),
                                        acc.getPropertyName(), acc.getPropertyDisplayName())
                                .orElseThrow(
                                        () ->
                                                new IllegalStateException(
                                                        Messages.translate(
                                                                "api.test_connection.ga.analytics_property_not_found",
                                                                acc.getAccountName())));
                // Only the property's web data streams are searched; unset stream fields become
                // empty strings, which never match, so a config without a data stream fails at
                // this step.
                GA4AccountFinder.findDataStream(
                                connectionResult.accountInfo().getWebDataStreams(propertySummary.property()),
                                acc.getDataStreamName().orElse(""),
                                acc.getDataStreamDisplayName().orElse(""))
                        .orElseThrow(
                                () ->
                                        new IllegalStateException(
                                                Messages.translate(
                                                        "api.test_connection.ga.analytics_data_stream_not_found",
                                                        acc.getAccountName())));
                log.info(() -> "Validated GA4 account " + accountSummary.displayName());
            } catch (Exception e) {
                // Also catches the checked IOException that requireAccounts rethrows through
                // sneakyThrow, logs it, and reports its localised message.
                log.warn(e, e);
                rval = ValidationResult.invalid(e.getLocalizedMessage());
            }
        }
        return rval;
    }

    /**
     * Package-private hook that points both shared bases at a local server; it affects every
     * client created afterwards in this JVM.
     */
    static void useLocalEndpoints() {
        ADMIN_API_BASE.setBase("http://localhost:1234/ga4_api/admin/");
        DATA_API_BASE.setBase("http://localhost:1234/ga4_api/data/");
    }

    public static ConnectionResult connect(Path basePath, File tokensFile, Consumer<String> linkConsumer) {
        AccessTokenSource tokenSource;
        // In test mode no authorisation runs and an EmptyAccessTokenSource is used, so basePath,
        // tokensFile and linkConsumer go unused.
        if (!ApiManager.isTestMode()) {
            tokenSource = Ga4Authoriser.authorise(basePath, tokensFile, linkConsumer);
        } else {
            tokenSource = new EmptyAccessTokenSource();
        }
        AdminClient adminClient;
        List<AccountSummary> accountSummaries;
        // Account summaries are fetched and checked before the Data client is created, so a user
        // with no Analytics accounts fails without building that client.
        requireAccounts((accountSummaries = (adminClient = createAdminClient(tokenSource)).getAccountSummaries()));
        DataApiClient dataClient = createDataClient(tokenSource);
        return new ConnectionResult(adminClient, dataClient, accountSummaries);
    }

    /**
     * Rejects both null and empty lists, throwing a checked IOException through sneakyThrow so
     * that connect need not declare it.
     */
    private static void requireAccounts(List<AccountSummary> accountSummaries) {
        try {
            if (accountSummaries != null && !accountSummaries.isEmpty()) {
                return;
            }
            throw new IOException(
                    "Google account has no Google Analytics accounts configured.");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static AdminClient createAdminClient(AccessTokenSource tokenSource) {
        log.info("Connecting to Admin API");
        return new AdminClient(tokenSource, ADMIN_API_BASE);
    }

    private static DataApiClient createDataClient(AccessTokenSource tokenSource) {
        log.info("Connecting to Data API");
        return new DataApiClient(tokenSource, DATA_API_BASE);
    }

    /** Rethrows the given throwable without declaring it as a checked exception. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates unchanged;
        // the RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    /**
     * Static utility class should not have a public Construct or be extendable.
     */
    private GA4Connector() {
        // Static utility class should not have a public Construct or be
        // extendable.
    }

}

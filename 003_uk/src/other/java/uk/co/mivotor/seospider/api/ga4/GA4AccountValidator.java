package uk.co.mivotor.seospider.api.ga4;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.UrlBuilder;
import uk.co.mivotor.seospider.api.ga4.auth.AccessTokenSource;
import uk.co.mivotor.seospider.api.ga4.auth.EmptyAccessTokenSource;
import uk.co.mivotor.seospider.api.ga4.auth.Ga4Authoriser;
import uk.co.mivotor.seospider.api.ga4.admin.AccountSummaryClient;
import uk.co.mivotor.seospider.api.ga4.admin.AdminAccountSummary;
import uk.co.mivotor.seospider.api.ga4.admin.AdminPropertySummary;
import uk.co.mivotor.seospider.api.ga4.data.ReportClient;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.googledrive.AccountManager;
import uk.co.mivotor.utils.utils.Verdict;

/**
 * Validates a saved account configuration to ensure it is usable.
 * <p/>
 * <strong>Note</strong>: The base URLs for the requests can be switched to local test endpoints at runtime.
 */
public final class GA4AccountValidator {

    private static final Logger LOG = LogManager.getLogger(GA4AccountValidator.class);

    private static final UrlBuilder adminApiRoot = new UrlBuilder("https://analyticsadmin.googleapis.com/v1beta/");
    private static final UrlBuilder dataApiRoot = new UrlBuilder("https://analyticsdata.googleapis.com/v1beta/");

    private GA4AccountValidator() {
    }

    /**
     * Tests that the selected account config can be matched to a saved account, then attempts to verify that the
     * account still exists and is functioning.
     *
     * @param pConfigFolder location of account config files
     * @param pRequestedAccount the user and account config to compare/test
     * @return PASS if the account was validated, otherwise a FAIL with the reason validation failed
     */
    public static Verdict validate(Path pConfigFolder, GA4AccountConfig pRequestedAccount) {
        Verdict verdict = Verdict.pass();
        AccountManager accountManager = new AccountManager(pConfigFolder, "ga4");
        List<String> savedUsers = accountManager.listFileIds();
        if (savedUsers.contains(pRequestedAccount.getUserName())) {
            try {
                File secret = accountManager.getLocalFile(pRequestedAccount.getUserName());
                // Validation must not start an interactive authorisation, so any request for a
                // user code aborts with an error naming the user.
                GA4Services services = createServices(secret, pUserCode -> {
                    throw new IllegalStateException(Messages.format("api.test_connection.ga.unknown_error", pRequestedAccount.getUserName()));
                });
                List<AdminAccountSummary> accountSummaries = services.getAccountSummaries();

                // For the test to be a pass, we need to find the original account that this config is tied to
                AdminAccountSummary account = GA4Lookup.findAccount(accountSummaries, pRequestedAccount.getAccountName(), pRequestedAccount.getAccountDisplayName()).orElseThrow(() -> {
                    return new IllegalStateException(Messages.format("api.test_connection.ga.analytics_account_not_found", pRequestedAccount.getAccountName()));
                });
                AdminPropertySummary property = GA4Lookup.findProperty(account.getPropertySummaries(), pRequestedAccount.getPropertyName(), pRequestedAccount.getPropertyDisplayName()).orElseThrow(() -> {
                    return new IllegalStateException(Messages.format("api.test_connection.ga.analytics_property_not_found", pRequestedAccount.getAccountName()));
                });
                // An absent stream name or display name becomes an empty string to match against,
                // and when no stream is found validation fails just like a missing account or
                // property.
                GA4Lookup.findDataStream(services.getAdminClient().listWebDataStreams(property.getName()), pRequestedAccount.getDataStreamName().orElse(""), pRequestedAccount.getDataStreamDisplayName().orElse("")).orElseThrow(() -> {
                    return new IllegalStateException(Messages.format("api.test_connection.ga.analytics_data_stream_not_found", pRequestedAccount.getAccountName()));
                });

                LOG.info(() -> "Validated GA4 account " + account.getDisplayName());
            }
            catch (Exception pE) {
                LOG.warn(pE, pE);
                verdict = Verdict.fail(pE.getLocalizedMessage());
            }
        }
        else {
            verdict = Verdict.fail(Messages.format("api.test_connection.ga.account_not_saved", pRequestedAccount.getUserName()));
        }
        return verdict;
    }

    /**
     * Points the API roots at local endpoints instead of the standard Google APIs.
     */
    static void useLocalTestEndpoints() {
        adminApiRoot.setBaseUrl("http://localhost:1234/ga4_api/admin/");
        dataApiRoot.setBaseUrl("http://localhost:1234/ga4_api/data/");
    }

    /**
     * Attempts to create the services required to query for data.
     * <p/>
     * If the application is in debug mode, an empty token source is used instead of authorising the account.
     *
     * @param pAccountFile location of the stored credentials
     * @param pRefresher receives updates during authorisation
     * @return the services required to query for data
     * @throws IOException if the Google account has no Google Analytics accounts
     */
    public static GA4Services createServices(File pAccountFile, Consumer<String> pRefresher) {
        AccessTokenSource tokenSource;
        if (!ApiManager.isDebug()) {
            tokenSource = Ga4Authoriser.authorise(pAccountFile, pRefresher);
        }
        else {
            tokenSource = new EmptyAccessTokenSource();
        }
        // First, check that the account can even access service endpoints
        AccountSummaryClient adminService = connectAdmin(tokenSource);
        List<AdminAccountSummary> accounts = adminService.listAccountSummaries();

        requireAccounts(accounts);

        // Now establish the Data service so that the account can be used
        ReportClient dataService = connectData(tokenSource);

        return new GA4Services(adminService, dataService, accounts);
    }

    /**
     * SneakyThrows lets a checked IOException escape a method that declares none; callers catching
     * Exception still see it.
     */
    @SneakyThrows
    private static void requireAccounts(List<AdminAccountSummary> pAccounts) {
        // Null and empty lists are both treated as having no accounts.
        if (pAccounts == null || pAccounts.isEmpty()) {
            throw new IOException("Google account has no Google Analytics accounts configured.");
        }
    }

    private static AccountSummaryClient connectAdmin(AccessTokenSource pTokenSource) {
        LOG.info("Connecting to Admin API");
        return new AccountSummaryClient(pTokenSource, adminApiRoot);
    }

    private static ReportClient connectData(AccessTokenSource pTokenSource) {
        LOG.info("Connecting to Data API");
        return new ReportClient(pTokenSource, dataApiRoot);
    }
}

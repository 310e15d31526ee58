/*
 * Static helpers that open an authenticated GA4 session and check a saved account against it.
 * connect picks an OAuth client, builds the admin service, fetches the account list and fails if
 * it is empty, then builds the data service. Both services share the one client and the two static
 * endpoint objects. validateAccount loads the named user from the ga4 store under a configuration
 * path, calls connect with a consent callback that throws, then looks the saved account up among
 * those returned.
 */
package uk.co.mivotor.seospider.api.ga4;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.api.id2017611188;
import uk.co.mivotor.utils.utils.id284993349;

public final class GA4Clients {
    private static final Logger LOG = LogManager.getLogger(GA4Clients.class);

    /**
     * Shared by every service this class creates, and changed in place by useLocalEndpoints.
     */
    private static final id2017611188 adminApi = new id2017611188("https://analyticsadmin.googleapis.com/v1beta/");
    
    private static final id2017611188 dataApi = new id2017611188("https://analyticsdata.googleapis.com/v1beta/");

    // hide default Ctor, Util class
    private GA4Clients() {

    }

    /**
     * Returns the starting result unchanged when the id284993349.id142006137() check is true, and
     * also when the account is found. Every failure path replaces it with a result built from a
     * message.
     */
    public static id284993349 validateAccount(final Path pConf, final GA4AccountConfig pAccount) {
        id284993349 result = id284993349.id1986286646();
        
        if (!uk.co.mivotor.seospider.api.id284993349.id142006137()) {
            final var store = new uk.co.mivotor.utils.r.a.id142006137(pConf, "ga4");
            if (!store.id142006137().contains(pAccount.id1986286646())) {
                result = id284993349.id142006137(uk.co.mivotor.seospider.w.id1986286646.id1986286646("api.test_connection.ga.account_not_saved", pAccount.id1986286646()));
            } else {
                try {
                    // The consent callback throws, so any call to it aborts validation. That
                    // exception is caught below and becomes the failure message.
                    final var conn = GA4Clients.connect(store.id185793919(pAccount.id1986286646()), v -> {throw new IllegalStateException();});
                    // Matches the saved account name and display name against the accounts the
                    // connection listed. No match throws with a localized message carrying the
                    // account name.
                    final var account = id406866189.id1986286646(conn.id185793919(), pAccount.getAccountName(), pAccount.getAccountDisplayName())
                            .orElseThrow(() -> new IllegalStateException(uk.co.mivotor.seospider.w.id1986286646.id1986286646("api.test_connection.ga.analytics_account_not_found", pAccount.getAccountName())));

                    LOG.info(() -> "Validated GA4 account "+ account.id185793919());
                } catch (final Exception ex) {
                    LOG.warn(ex, ex);
                    result = id284993349.id142006137(ex.getLocalizedMessage());
                }
            }
        }
        
        return result;
    }
    
    /**
     * Points both endpoint objects at a local server on port 1234. Because the objects are static,
     * the change lasts for the rest of the process.
     */
    static void useLocalEndpoints() {
        adminApi.id1986286646("http://localhost:1234/ga4_api/admin/");
        dataApi.id1986286646("http://localhost:1234/ga4_api/data/");
    }
    
    public static id142006137 connect(final File pPath, final Consumer<String> pOnAuthConsent) {
        // The same check that validateAccount uses decides between the no-argument client and one
        // loaded from the credential file with the consent callback.
        final uk.co.mivotor.seospider.api.ga4.a.id142006137 oauthClient = uk.co.mivotor.seospider.api.id284993349.id142006137() ? new uk.co.mivotor.seospider.api.ga4.a.id406866189() : uk.co.mivotor.seospider.api.ga4.a.id1986286646.id1986286646(pPath, pOnAuthConsent);
        
        final uk.co.mivotor.seospider.api.ga4.b.a.id185793919 adminService = createAdminService(oauthClient);
        final List<uk.co.mivotor.seospider.api.ga4.b.a.id142006137> accounts = adminService.id1986286646();
        // Runs before the data service is created, so an empty account list stops connect without
        // building it.
        checkAccounts(accounts);

        final uk.co.mivotor.seospider.api.ga4.b.b.id1986286646 dataService = createDataService(oauthClient);

        return new id142006137(adminService, dataService, accounts);
    }

    private static void checkAccounts(final List<uk.co.mivotor.seospider.api.ga4.b.a.id142006137> pAccounts) {
        if (pAccounts == null || pAccounts.isEmpty()) {
            sneakyThrow(new IOException("Google account has no Google Analytics accounts configured."));
        }
    }

    private static uk.co.mivotor.seospider.api.ga4.b.a.id185793919 createAdminService(final uk.co.mivotor.seospider.api.ga4.a.id142006137 pOAuthClient) {
        LOG.info("Connecting to Admin API");
        return new uk.co.mivotor.seospider.api.ga4.b.a.id185793919(pOAuthClient, adminApi);
    }

    private static uk.co.mivotor.seospider.api.ga4.b.b.id1986286646 createDataService(final uk.co.mivotor.seospider.api.ga4.a.id142006137 pOAuthClient) {
        LOG.info("Connecting to Data API");
        return new uk.co.mivotor.seospider.api.ga4.b.b.id1986286646(pOAuthClient, dataApi);
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable pThrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // checked exception passes through unchanged without a throws clause. The method never
        // actually returns.
        throw (T) pThrown;
    }
}

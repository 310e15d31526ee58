/*
 * Renews the stored licence lease on a background thread once a lease check reports an active
 * status. startIfActive creates an instance only for an active status and queues refresh on that
 * instance's single-thread executor, so the caller does not wait on the request. refresh reads the
 * credentials file, loads the stored lease through LeaseStore with the transport's public key, and
 * asks LicenceClient for a new lease only when the stored one is valid and at least a day old. Any
 * lease in the response is written back to the same directory.
 */
package uk.co.mivotor.utils.D;

import static uk.co.mivotor.utils.j.AesGcmCrypto.decrypt;

import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Asynchronously renews a {@link LicenseLease} using the data retrieved from the file store.
 *
 * <p>Renewing the lease is only commenced if the status is active, and only requested when
 * the stored lease is at least a day old.  A fresh lease is saved via
 * {@link #saveLease(LicenseLease)}.
 */
public final class LeaseRefresher {

    /**
     * Log4j logger.
     */
    private final static Logger LOG = LogManager.getLogger(LeaseRefresher.class);


    /**
     * Point of licensing
     */
    private final uk.co.mivotor.utils.D.a.LicenceTransport config;


    /**
     * the location where licensing is managed.
     */
    private final Path leaseDir;

    /**
     * Supplies the product name, version and slash-joined name sent with the lease request.
     */
    private final uk.co.mivotor.utils.T.ProjectProperties appInfo;


    /**
     * Single background thread running the refresh.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new uk.co.mivotor.utils.V.NamedThreadFactory(decrypt("3AOB78bMhYEdu99FKuV5WpY27nc+VuRK1Jla5DTE23zpItB3CYcymZSmqtA/C5Gk7UYenQ==")));


    private LeaseRefresher(
                final uk.co.mivotor.utils.D.a.LicenceTransport config,
                final Path leaseDir,
                final uk.co.mivotor.utils.T.ProjectProperties appInfo
    ) {
        this.config = config;
        this.leaseDir = leaseDir;
        this.appInfo = appInfo;
    }


    /**
     * For any status other than active, no instance, executor or thread is created.
     */
    public static void startIfActive(
        final LeaseStatus status,
        final uk.co.mivotor.utils.D.a.LicenceTransport config,
        final Path leaseDir,
        final uk.co.mivotor.utils.T.ProjectProperties appInfo
    ) {
        if (status.isActive()) { new LeaseRefresher(config, leaseDir, appInfo) . start(); }
    }


    private void start() {
        LOG.info(decrypt("CHUmHLZt1r9GOheZzHEgDNGH+MK+uBaKveZpngrOVb4922nO/J9/QshbZVk="));
        executor.execute(this::refresh);
    }


    private void refresh() {
        final LicenseCredentials credentials = new LeaseFile(leaseDir).read();
        if (credentials.isPresent()) {
            final LicenseLease lease;
            // A lease that cannot be parsed or fails verification comes back null, and an
            // INVALID-type lease is skipped as well.
            if ((lease = LeaseStore.read(config.publicKey(), leaseDir)) != null && lease.isValid()) {
                if (isStale(lease)) {
                    final uk.co.mivotor.utils.D.a.LicenceClient lookup = uk.co.mivotor.utils.D.a.LicenceClient.create(config);
                    final uk.co.mivotor.utils.D.a.LicenceResult response;
                    (response = lookup.checkLease(
                        credentials.getUsername(),
                        credentials.getLicenceKey(),
                        appInfo.getProductName(),
                        appInfo.getVersion(),
                        appInfo.getNameWithSlash()
                    )).licence()
                            .ifPresent(this::saveLease);
                }
            }
        }
    }


    private static boolean isStale(final LicenseLease lease) {
        final long now = seo.spider.time.TimeUtils.currentTimeSeconds();
        final long age = now - lease.getTimestamp();
        // Age is cut to whole days: 86399 seconds is 0 days and not stale, while 86400 is 1 day
        // and stale.
        if (TimeUnit.SECONDS.toDays(age) >= 1L) { return true;} return false;
    }


    private void saveLease(final LicenseLease freshLease) {
        // The Outcome of the write is ignored here.
        LeaseStore.write(leaseDir, freshLease);
    }

}

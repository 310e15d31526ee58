/*
 * Renews a stored licence lease in the background. scheduleCheck creates a checker with its own
 * single-thread executor only when the given lease is active, and queues runCheck on that
 * executor. runCheck reads the licence credentials and the saved lease. It stops quietly if either
 * is invalid or the lease is missing. Otherwise it asks the lease service for a new lease once the
 * saved one is at least a day old, and saves any lease returned into the licence directory.
 */
package uk.co.mivotor.utils.licence;

import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.TimeSource;

import uk.co.mivotor.utils.build.BuildInfoProvider;
import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.crypto.AesGcmCipher;
import uk.co.mivotor.utils.lease.http.LeaseResult;
import uk.co.mivotor.utils.lease.http.LeaseService;
import uk.co.mivotor.utils.lease.http.LeaseTransport;
import uk.co.mivotor.utils.lease.Lease;
import uk.co.mivotor.utils.lease.LeaseFiles;
import uk.co.mivotor.utils.licencing.LicenceFile;
import uk.co.mivotor.utils.licencing.LicenceInfo;

public final class LeaseChecker {
    private static final Logger logger = LogManager.getLogger(LeaseChecker.class);

    private final LeaseTransport source;
    private final Path licenceDir;
    private final BuildInfoProvider config;

    /**
     * Each checker gets its own single worker thread, so the check runs off the caller's thread.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(AesGcmCipher.decryptString("")));

    private LeaseChecker(LeaseTransport source, Path licenceDir, BuildInfoProvider config) {
        this.source = source;
        this.licenceDir = licenceDir;
        this.config = config;
    }

    public static void scheduleCheck(Lease info, LeaseTransport source, Path licenceDir, BuildInfoProvider config) {
        // An inactive lease schedules nothing, so no checker or thread is created.
        if (info.isActive()) {
            var checker = new LeaseChecker(source, licenceDir, config);

            logger.info(AesGcmCipher.decryptString(""));
            checker.executor.execute(checker::runCheck);
        }
    }

    private void runCheck() {
        LicenceInfo credentials = new LicenceFile(licenceDir).read();
        if (!credentials.isValid()) {
            return;
        }

        // The saved lease is loaded using the transport's user agent. A missing or invalid lease
        // ends the check without contacting the service.
        LicenseLease existing = LeaseFiles.load(source.getUserAgent(), licenceDir);
        if (existing == null || !existing.isValid()) {
            return;
        }

        // Both times are in seconds and toDays truncates. With then = 1000 and now = 87399, the
        // 86399-second gap gives 0 days and no renewal; at now = 87400 it gives 1.
        long now = TimeSource.nowSeconds();
        long then = existing.getTimestamp();

        // Renew the lease once it is at least a day old
        if (TimeUnit.SECONDS.toDays(now - then) >= 1) {
            LeaseService client = LeaseService.create(source);
            LeaseResult result = client.checkLease(
                    credentials.getUsername(), credentials.getLicenceKey(),
                    config.getAppName(), config.getAppVersion(), config.getAppBuild()
            );

            // An empty result leaves the saved lease unchanged; only a returned lease overwrites
            // it.
            result.getLease().ifPresent(this::saveLease);
        }
    }

    private void saveLease(LicenseLease lease) {
        LeaseFiles.save(licenceDir, lease);
    }
}

package uk.co.mivotor.utils.licence;

import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.TimeSource;

import uk.co.mivotor.utils.build.BuildInfoProvider;
import uk.co.mivotor.utils.concurrent.NamedThreadFactory;
import uk.co.mivotor.utils.crypto.AesGcmCipher;
import uk.co.mivotor.utils.licence.client.LeaseResult;
import uk.co.mivotor.utils.licence.client.LicenceClient;
import uk.co.mivotor.utils.licence.client.RemoteApi;

public final class LeaseChecker {
    private static final Logger logger = LogManager.getLogger(LeaseChecker.class);

    private final RemoteApi source;
    private final Path licenceDir;
    private final BuildInfoProvider config;

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(AesGcmCipher.decryptString("")));

    private LeaseChecker(RemoteApi source, Path licenceDir, BuildInfoProvider config) {
        this.source = source;
        this.licenceDir = licenceDir;
        this.config = config;
    }

    public static void scheduleCheck(LicenceInfo info, RemoteApi source, Path licenceDir, BuildInfoProvider config) {
        if (info.isActive()) {
            var checker = new LeaseChecker(source, licenceDir, config);

            logger.info(AesGcmCipher.decryptString(""));
            checker.executor.execute(checker::runCheck);
        }
    }

    private void runCheck() {
        Credentials credentials = new CredentialsStore(licenceDir).readCredentials();
        if (!credentials.isValid()) {
            return;
        }

        LicenseLease existing = LeaseStore.readLease(source.getUserAgent(), licenceDir);
        if (existing == null || !existing.isValid()) {
            return;
        }

        long now = TimeSource.nowSeconds();
        long then = existing.getTimestamp();

        // Renew the lease once it is at least a day old
        if (TimeUnit.SECONDS.toDays(now - then) >= 1) {
            LicenceClient client = LicenceClient.of(source);
            LeaseResult result = client.checkLease(
                    credentials.getUsername(), credentials.getLicenceKey(),
                    config.getAppName(), config.getAppVersion(), config.getAppBuild()
            );

            result.getLicence().ifPresent(this::saveLease);
        }
    }

    private void saveLease(LicenseLease lease) {
        LeaseStore.writeLease(licenceDir, lease);
    }
}

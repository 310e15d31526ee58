/*
 * Refreshes the stored lease in the background once it is a day old. start only acts on an active
 * state and runs verify once on this instance's single-thread executor. verify needs a positive
 * flag on the LicenceFile credentials and a lease from LeaseFiles whose own flag is true. It then
 * asks a service built from the transport for a new lease, using the credentials and three
 * settings values, and writes any lease it gets back.
 */
package uk.co.mivotor.utils.D;

import uk.co.mivotor.utils.lease.Lease;
import uk.co.mivotor.utils.lease.LeaseFiles;
import uk.co.mivotor.utils.licencing.LicenceFile;
import uk.co.mivotor.utils.licencing.LicenceInfo;
import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.crypto.AesGcmCipher;

/**
 * Checks/replaces {@code lease.json} files.
 */
public final class LeaseVerifier {
    private static final Logger LOG = LogManager.getLogger(LeaseVerifier.class);

    private final uk.co.mivotor.utils.lease.http.LeaseTransport source;
    private final Path path;
    private final uk.co.mivotor.utils.app.AppContext settings;

    /**
     * Each verifier owns its executor, so its verify task runs on one named thread.
     */
    private final ExecutorService executor =
            Executors.newSingleThreadExecutor(new uk.co.mivotor.utils.threads.NamedThreadFactory(AesGcmCipher.decrypt("3AOB78bMhYEdu99FKuV5WpY27nc+VuRK1Jla5DTE23zpItB3CYcymZSmqtA/C5Gk7UYenQ==")));

    public static void start(final Lease state,
                             final uk.co.mivotor.utils.lease.http.LeaseTransport source,
                             final Path path,
                             final uk.co.mivotor.utils.app.AppContext settings) {
        // When the state is not active, no verifier or thread is created.
        if (state.isActive()) {
            LeaseVerifier leaseVerifier =
                    new LeaseVerifier(source, path, settings);
            LOG.info(AesGcmCipher.decrypt("CHUmHLZt1r9GOheZzHEgDNGH+MK+uBaKveZpngrOVb4922nO/J9/QshbZVk="));
            // start returns at once; verify runs asynchronously.
            leaseVerifier.executor.execute(leaseVerifier::verify);
        }
    }

    private LeaseVerifier(final uk.co.mivotor.utils.lease.http.LeaseTransport source,
                              final Path path,
                              final uk.co.mivotor.utils.app.AppContext settings) {
        this.source = source;
        this.path = path;
        this.settings = settings;
    }

    private void verify() {
        final LicenceInfo credentials =
                new LicenceFile(path).read();

        id406866189 lease;
        // The lease is read only after the credentials check passes, because && short-circuits.
        if (credentials.id406866189()
                && (lease = LeaseFiles.read(
                source.id142006137(), path)) != null
                && lease.id406866189()) {
            // refresh once the lease is at least a day old
            final long d = seo.spider.time.id1986286646.id1986286646();
            final long t = d - lease.id234677204();
            // t is treated as seconds and toDays truncates: t = 90000 gives 1 day and refreshes,
            // while t = 86399 gives 0 and skips.
            if (TimeUnit.SECONDS.toDays(t) >= 1L) {
                final uk.co.mivotor.utils.D.a.id142006137
                        service = uk.co.mivotor.utils.D.a.id142006137
                        .id1986286646(source);
                final uk.co.mivotor.utils.lease.http.LeaseResult response =
                        service.id142006137(
                                credentials.getUsername(), credentials
                                        .getLicenceKey(),
                                settings.id(),
                                settings.id142006137(),
                                settings.id896187477());
                // An empty Optional writes nothing, leaving the existing lease in place.
                response.id1986286646().ifPresent(this::writeLease);
            }
        }
    }

    private void writeLease(final id406866189 res) {
        LeaseFiles.write(path, res);
    }
}

/*
 * Brings the licence data in dataDir up to date at startup. It reads the stored lease and the
 * saved credentials, asks LeaseChecker for a status and, depending on that status, requests a new
 * or extended lease remotely. It writes what comes back and then checks again from disk. A remote
 * result reaches the final status only through what is written to disk. load is the only entry
 * point; every other method is a private helper.
 */
package uk.co.mivotor.utils.bootstrap;

import java.nio.file.Path;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import uk.co.mivotor.utils.D.LeaseChecker;
import uk.co.mivotor.utils.D.LeaseFile;
import uk.co.mivotor.utils.D.LicenceType;
import uk.co.mivotor.utils.D.LicenseCredentials;

/**
 * Loads the stored licence, fetching a new one remotely where needed, and
 * hands back the resolved {@link uk.co.mivotor.utils.D.id1088776601}.
 */
final class LicenceLoader {

    /**
     * One directory holds both the lease store and the credentials file. Bootstrap passes the
     * product directory here.
     */
    private final Path dataDir;
    private final uk.co.mivotor.utils.T.ProjectProperties settings;
    private final uk.co.mivotor.utils.D.LeaseSource licenceSource;
    private final LeaseChecker resolver;

    LicenceLoader(
            final Path dataDir,
            final uk.co.mivotor.utils.T.ProjectProperties settings,
            final uk.co.mivotor.utils.D.LeaseSource licenceSource) {
        this.dataDir = dataDir;
        this.settings = settings;
        this.licenceSource = licenceSource;
        this.resolver = new LeaseChecker(licenceSource);
    }

    /**
     * Performs any remote fetches needed to bring the local licence file up
     * to date, then returns the latest persisted licence details.
     */
    final LicenceHolder load() {
        // Runs before any read, so the reads below see the store after it has been checked against
        // the current public key.
        uk.co.mivotor.utils.D.LeaseStore.deleteIfChanged(licenceSource.getLease().publicKey(), dataDir);

        final uk.co.mivotor.utils.D.LicenseLease persistedLicence = readStoredLicence();
        final LicenseCredentials licenceDetails = readCredentials();

        // Awaiting: fetch and store whatever lease comes back. Expired with nothing stored: fetch
        // a new lease. Expired with a stored SUBSCRIPTION lease: extend it. Expired with any other
        // stored type, or any other status: no network call is made and this first status is
        // returned.
        uk.co.mivotor.utils.D.LeaseStatus licence = resolver.check(licenceDetails, persistedLicence);
        if (licence.isAwaitingLease()) {
            fetchAndStoreLicence(licenceDetails);
            licence = resolveLicence();
        } else if (licence.isExpired()) {
            if (persistedLicence == null) {
                // isStale becomes recheck. When it is true, the fetched lease is written even if
                // it is not a subscription.
                refreshLicence(licenceDetails, isStale(licence));
                licence = resolveLicence();
            } else if (persistedLicence.getLicenceType() == LicenceType.SUBSCRIPTION) {
                updateLicence(licenceDetails, isStale(licence));
                licence = resolveLicence();
            }
        }

        // Get potentially updated details
        return new LicenceHolder(licence, readCredentials());
    }

    /**
     * The age must be strictly more than 30 days in seconds (2,592,000). A timestamp 31 days old
     * gives 2,678,400 and counts as stale; exactly 30 days does not.
     */
    private static boolean isStale(final uk.co.mivotor.utils.D.LeaseStatus licence) {
        final long secondsSinceUpdate = LeaseChecker.now() - licence.getTimestamp();
        return secondsSinceUpdate > TimeUnit.DAYS.toSeconds(30);
    }

    private LicenseCredentials readCredentials() {
        final LeaseFile licenceDetailsPersistence = new LeaseFile(dataDir);
        return licenceDetailsPersistence.read();
    }

    /**
     * An empty result writes nothing. Unlike the refresh and extend paths, this stores any lease
     * type and leaves the credentials file as it is.
     */
    private void fetchAndStoreLicence(final LicenseCredentials licenceDetails) {
        final Optional<uk.co.mivotor.utils.D.LicenseLease> persistedLicenceOpt = fetchLicence(licenceDetails);
        persistedLicenceOpt.ifPresent(
                persistedLicence -> uk.co.mivotor.utils.D.LeaseStore.write(dataDir, persistedLicence));
    }

    private void refreshLicence(final LicenseCredentials licenceDetails,
                                final boolean recheck) {
        final Optional<uk.co.mivotor.utils.D.LicenseLease> persistedLicenceOpt = fetchLicence(licenceDetails);
        if (persistedLicenceOpt.isPresent()) {
            final uk.co.mivotor.utils.D.LicenseLease persistedLicence = persistedLicenceOpt.get();
            // A lease that is neither a subscription nor forced by recheck is dropped, and disk
            // stays unchanged.
            if (persistedLicence.getLicenceType() == LicenceType.SUBSCRIPTION || recheck) {
                // Update licence & details on disk
                uk.co.mivotor.utils.D.LeaseStore.write(dataDir, persistedLicence);
                saveLicence(persistedLicence);
            }
        }
    }

    private Optional<uk.co.mivotor.utils.D.LicenseLease> fetchLicence(final LicenseCredentials licenceDetails) {
        return uk.co.mivotor.utils.D.a.LicenceClient
                .create(licenceSource.getLease())
                .getLease(
                        licenceDetails.getUsername(),
                        licenceDetails.getLicenceKey(),
                        settings.getProductName(),
                        settings.getVersion(),
                        settings.getNameWithSlash())
                .licence();
    }

    private void updateLicence(final LicenseCredentials licenceDetails,
                               final boolean recheck) {
        // Uses the same request arguments as fetchLicence but asks to extend the lease. The result
        // is kept under the same rule as in refreshLicence.
        final Optional<uk.co.mivotor.utils.D.LicenseLease> persistedLicenceOpt = uk.co.mivotor.utils.D.a.LicenceClient
                .create(licenceSource.getLease())
                .extendLease(
                        licenceDetails.getUsername(),
                        licenceDetails.getLicenceKey(),
                        settings.getProductName(),
                        settings.getVersion(),
                        settings.getNameWithSlash())
                .licence();

        if (persistedLicenceOpt.isPresent()) {
            final uk.co.mivotor.utils.D.LicenseLease persistedLicence = persistedLicenceOpt.get();

            // Only update SUBSCRIPTION licences and if recheck = true force the refresh
            if (persistedLicence.getLicenceType() == LicenceType.SUBSCRIPTION || recheck) {
                // Update licence & details on disk
                uk.co.mivotor.utils.D.LeaseStore.write(dataDir, persistedLicence);
                saveLicence(persistedLicence);
            }
        }
    }

    /**
     * Re-reads both files instead of using the remote response, so the status reflects only what
     * was actually written. If nothing was written, it repeats the first check's inputs.
     */
    private uk.co.mivotor.utils.D.LeaseStatus resolveLicence() {
        final LicenseCredentials licenceDetails = readCredentials();
        final uk.co.mivotor.utils.D.LicenseLease persistedLicence = readStoredLicence();
        return resolver.check(licenceDetails, persistedLicence);
    }

    private uk.co.mivotor.utils.D.LicenseLease readStoredLicence() {
        return uk.co.mivotor.utils.D.LeaseStore.read(licenceSource.getLease().publicKey(), dataDir);
    }

    /**
     * Overwrites the credentials with the username and key carried by the new lease, which is why
     * load reads the credentials again before returning.
     */
    private void saveLicence(final uk.co.mivotor.utils.D.LicenseLease licence) {
        final LicenseCredentials newDetails =
                new LicenseCredentials(licence.getUsername(), licence.getLicenceKey());
        new LeaseFile(dataDir).write(newDetails);
    }
}

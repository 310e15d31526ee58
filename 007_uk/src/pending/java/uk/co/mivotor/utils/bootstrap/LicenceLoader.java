package uk.co.mivotor.utils.bootstrap;

import java.nio.file.Path;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import uk.co.mivotor.utils.D.id1017830957;
import uk.co.mivotor.utils.D.id134565044;
import uk.co.mivotor.utils.D.id1525003046;
import uk.co.mivotor.utils.D.LicenseCredentials;

/**
 * Loads the stored licence, fetching a new one remotely where needed, and
 * hands back the resolved {@link uk.co.mivotor.utils.D.id1088776601}.
 */
final class LicenceLoader {

    private final Path dataDir;
    private final uk.co.mivotor.utils.T.ProjectProperties settings;
    private final uk.co.mivotor.utils.D.id795471378 licenceSource;
    private final id1017830957 resolver;

    LicenceLoader(
            final Path dataDir,
            final uk.co.mivotor.utils.T.ProjectProperties settings,
            final uk.co.mivotor.utils.D.id795471378 licenceSource) {
        this.dataDir = dataDir;
        this.settings = settings;
        this.licenceSource = licenceSource;
        this.resolver = new id1017830957(licenceSource);
    }

    /**
     * Performs any remote fetches needed to bring the local licence file up
     * to date, then returns the latest persisted licence details.
     */
    final id2067973746 load() {
        // Runs before the stored licence is read, so the read below sees the state this call
        // leaves on disk.
        uk.co.mivotor.utils.D.id1792046545.id(licenceSource.id1162298492().id(), dataDir);

        final uk.co.mivotor.utils.D.id222405990 persistedLicence = readStoredLicence();
        final LicenseCredentials licenceDetails = readCredentials();

        // The licence's first flag forces a fetch and store; otherwise the second flag refreshes
        // only when nothing is stored, or updates a stored SUBSCRIPTION licence.
        uk.co.mivotor.utils.D.LeaseStatus licence = resolver.id1162298492(licenceDetails, persistedLicence);
        if (licence.id1792046545()) {
            fetchAndStoreLicence(licenceDetails);
            // Re-resolved from disk so the result reflects whatever the fetch wrote, or the old
            // state if nothing came back.
            licence = resolveLicence();
        } else if (licence.id795471378()) {
            // With no stored licence, refreshLicence persists the fetch only for SUBSCRIPTION
            // results or when the licence is stale.
            if (persistedLicence == null) {
                refreshLicence(licenceDetails, isStale(licence));
                licence = resolveLicence();
            } else if (persistedLicence.id1088776601() == id1525003046.SUBSCRIPTION) {
                updateLicence(licenceDetails, isStale(licence));
                licence = resolveLicence();
            }
        }

        // Get potentially updated details
        return new id2067973746(licence, readCredentials());
    }

    private static boolean isStale(final uk.co.mivotor.utils.D.LeaseStatus licence) {
        // Stale means more than 30 days, i.e. more than 2,592,000 seconds since the licence's
        // timestamp.
        final long secondsSinceUpdate = id1017830957.id1162298492() - licence.id647078399();
        return secondsSinceUpdate > TimeUnit.DAYS.toSeconds(30);
    }

    private LicenseCredentials readCredentials() {
        final id134565044 licenceDetailsPersistence = new id134565044(dataDir);
        return licenceDetailsPersistence.id();
    }

    private void fetchAndStoreLicence(final LicenseCredentials licenceDetails) {
        final Optional<uk.co.mivotor.utils.D.id222405990> persistedLicenceOpt = fetchLicence(licenceDetails);
        // An empty fetch result leaves the stored licence untouched.
        persistedLicenceOpt.ifPresent(
                persistedLicence -> uk.co.mivotor.utils.D.id1792046545.id1162298492(dataDir, persistedLicence));
    }

    private void refreshLicence(final LicenseCredentials licenceDetails,
                                final boolean recheck) {
        final Optional<uk.co.mivotor.utils.D.id222405990> persistedLicenceOpt = fetchLicence(licenceDetails);
        if (persistedLicenceOpt.isPresent()) {
            final uk.co.mivotor.utils.D.id222405990 persistedLicence = persistedLicenceOpt.get();
            if (persistedLicence.id1088776601() == id1525003046.SUBSCRIPTION || recheck) {
                // Update licence & details on disk
                uk.co.mivotor.utils.D.id1792046545.id1162298492(dataDir, persistedLicence);
                saveLicence(persistedLicence);
            }
        }
    }

    /**
     * Refresh and fetch-and-store share this request; updateLicence sends the same arguments
     * through a different call.
     */
    private Optional<uk.co.mivotor.utils.D.id222405990> fetchLicence(final LicenseCredentials licenceDetails) {
        return uk.co.mivotor.utils.D.a.id
                .id1162298492(licenceSource.id1162298492())
                .id1162298492(
                        licenceDetails.id1162298492(),
                        licenceDetails.id(),
                        settings.id1792046545(),
                        settings.id(),
                        settings.id1302779386())
                .id1162298492();
    }

    private void updateLicence(final LicenseCredentials licenceDetails,
                               final boolean recheck) {
        final Optional<uk.co.mivotor.utils.D.id222405990> persistedLicenceOpt = uk.co.mivotor.utils.D.a.id
                .id1162298492(licenceSource.id1162298492())
                .id1088776601(
                        licenceDetails.id1162298492(),
                        licenceDetails.id(),
                        settings.id1792046545(),
                        settings.id(),
                        settings.id1302779386())
                .id1162298492();

        if (persistedLicenceOpt.isPresent()) {
            final uk.co.mivotor.utils.D.id222405990 persistedLicence = persistedLicenceOpt.get();

            // Only update SUBSCRIPTION licences and if recheck = true force the refresh
            if (persistedLicence.id1088776601() == id1525003046.SUBSCRIPTION || recheck) {
                // Update licence & details on disk
                uk.co.mivotor.utils.D.id1792046545.id1162298492(dataDir, persistedLicence);
                saveLicence(persistedLicence);
            }
        }
    }

    private uk.co.mivotor.utils.D.LeaseStatus resolveLicence() {
        final LicenseCredentials licenceDetails = readCredentials();
        final uk.co.mivotor.utils.D.id222405990 persistedLicence = readStoredLicence();
        return resolver.id1162298492(licenceDetails, persistedLicence);
    }

    private uk.co.mivotor.utils.D.id222405990 readStoredLicence() {
        return uk.co.mivotor.utils.D.id1792046545.id1162298492(licenceSource.id1162298492().id(), dataDir);
    }

    private void saveLicence(final uk.co.mivotor.utils.D.id222405990 licence) {
        // The new credentials are built from the fetched licence and overwrite the stored details.
        final LicenseCredentials newDetails =
                new LicenseCredentials(licence.id1162298492(), licence.id());
        new id134565044(dataDir).id1162298492(newDetails);
    }
}

package uk.co.mivotor.utils.bootstrap;

import uk.co.mivotor.utils.D.LeaseStatus;
import uk.co.mivotor.utils.D.LicenseCredentials;

/**
 * The licence that {@link LicenceLoader#load()} resolved, with the stored licence details it was
 * resolved from.
 */
final class LicenceHolder {

    private final LeaseStatus licence;
    private final LicenseCredentials details;

    /**
     * Package-private and immutable after construction. Both values are stored exactly as given.
     */
    LicenceHolder(final LeaseStatus licence, final LicenseCredentials details) {
        this.licence = licence;
        this.details = details;
    }

    LeaseStatus licence() {
        return licence;
    }

    LicenseCredentials details() {
        return details;
    }
}

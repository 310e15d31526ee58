package uk.co.mivotor.seospider.api.ga4;

import java.nio.file.Path;

import uk.co.mivotor.utils.accounts.storage.AccountFileStore;

/**
 * The Class Ga4Store holds the saved {@link GA4AccountConfig Ga4AccountConfigs}.
 */
public final class Ga4Store extends AccountFileStore<GA4AccountConfig> {

    /**
     * Store a Ga4Store given the data directory for the account configs.
     *
     * @param dataDirectory the data directory
     */
    public Ga4Store(final Path dataDirectory) {
        // Configs are kept under the "ga4" name in the given directory.
        super(dataDirectory, "ga4");
    }
}

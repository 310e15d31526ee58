/*
 * Two selectable Majestic data sources, each pairing a localised label with a lowercase API name.
 */
package uk.co.mivotor.seospider.api.majestic;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.utils.Labeled2;

public enum MajesticDataSource implements Labeled2 {
    HISTORIC("configuration.majestic.metrics.data_source.historic", "historic"),
    FRESH("configuration.majestic.metrics.data_source.fresh", "fresh");

    private final String mApiName;
    private final String mLocalizedName;

    MajesticDataSource(final String localizedNameKey, final String apiName) {
        // Resolved once, when the constants are created, from the message key passed in.
        mLocalizedName = Messages.get(localizedNameKey);
        mApiName = apiName;
    }

    @Override
    public final String getLocalizedName() {
        return mLocalizedName;
    }

    @Override
    public final String getDisplayName() {
        // The constant name itself, e.g. HISTORIC, while getApiName gives historic.
        return name();
    }

    public final String getApiName() {
        return mApiName;
    }
}

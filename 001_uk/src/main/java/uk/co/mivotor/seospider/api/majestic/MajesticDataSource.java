/*
 * The two Majestic data source choices. Each pairs a display name, translated once when the enum
 * initialises, with the lowercase value sent to the API. getDevName returns the constant's own
 * name.
 */
package uk.co.mivotor.seospider.api.majestic;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

public enum MajesticDataSource implements SizeUnit {
    HISTORIC("configuration.majestic.metrics.data_source.historic", "historic"),
    FRESH("configuration.majestic.metrics.data_source.fresh", "fresh");

    private final String mLocalizedName;
    private final String mApiName;

    MajesticDataSource(String name, String apiName) {
        mLocalizedName = Messages.translate(name);
        mApiName = apiName;
    }

    @Override
    public final String getLocalizedName() {
        return mLocalizedName;
    }

    @Override
    public final String getDevName() {
        return name();
    }

    public final String getApiName() {
        return mApiName;
    }
}

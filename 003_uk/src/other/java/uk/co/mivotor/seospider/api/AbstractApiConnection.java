/*
 * Base for API connections that keeps the shared settings, the status listener, the app-data
 * location read from those settings, and a connected flag safe to read across threads. Subclasses
 * supply connecting and busy handling; this class answers type, display name and connection state,
 * and treats every spider mode as supported.
 */
package uk.co.mivotor.seospider.api;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.AppDataLocation;
import seo.spider.config.SpiderConfig;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.utils.ui.theme.ColourScheme;

public abstract class AbstractApiConnection implements ApiConnection {

    private static final Logger log = LogManager.getLogger(AbstractApiConnection.class);

    protected final SpiderConfig settings;
    protected final StatusListener connectionHandler;
    protected final AppDataLocation apiConfig;
    /**
     * Atomic so isConnected can read the flag from other threads while connect or disconnect
     * changes it.
     */
    protected final AtomicBoolean connected = new AtomicBoolean(false);

    private final ApiRequest apiType;
    private final String displayName;


    protected AbstractApiConnection(ApiRequest apiType, String displayName, SpiderConfig settings, StatusListener connectionHandler) {
        this.apiType = apiType;
        this.displayName = displayName;
        this.settings = settings;
        this.connectionHandler = connectionHandler;
        // Settings must not be null, since the location is read from it here at construction.
        this.apiConfig = this.settings.getAppDataLocation();
    }

    @Override
    public final ApiRequest getApiType() {
        return apiType;
    }

    @Override
    public String getDisplayName(ColourScheme colourScheme) {
        return displayName;
    }

    @Override
    public boolean isConnected() {
        return connected.get();
    }

    @Override
    public void disconnect() {
        log.info("Disconnected from {}", apiType);
        connected.set(false);
        // The flag is cleared before the listener is told, so its onError already sees isConnected
        // as false.
        connectionHandler.onError();
    }

    @Override
    public boolean supportsMode(SpiderMode mode) {
        return true;
    }

    public abstract void setBusy(boolean busy);
}

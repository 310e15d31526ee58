package uk.co.mivotor.seospider.api;

import java.util.Collection;

import seo.spider.spider.SpiderCallback;

/// Interface to handle the updates of the states of the APIs.
public interface ApiStateHandler {

    /// Called whenever connector starts and stops load.
    /// @param connector [ApiProvider].
    /// @param load boolean.
    void onApiStateChanged(ApiProvider connector, boolean load);

    /// Clears all results.
    void clearResults();

    /// Flush the updates, after adding or removing some values.
    void flush();

    /// Sets a progress message for the connector.
    /// @param connector [ApiProvider].
    /// @param progressMessage String.
    void onProviderMessage(ApiProvider connector, String progressMessage);

    /// Add external connectors.
    /// @param connectors AbstractConnectors [Collection].
    void addResults(Collection<ApiConnector> connectors);

    /// Remove the external connectors.
    /// @param connectors AbstractConnectors [Collection].
    void removeResults(Collection<ApiConnector> connectors);

    /// Update the external connectors.
    /// @param connectors AbstractConnectors [Collection].
    void updateResults(Collection<ApiConnector> connectors);

    /// Add [ApiResultListener] to the internal list.
    /// @param listener [ApiResultListener]
    void addListener(ApiResultListener listener);

    /// Adds [SettingsListener] interface
    /// @param listener [SettingsListener]
    void addSettingsListener(SettingsListener listener);

    /// Adds [SpiderCallback] interface to internal list.
    ///
    /// @param listener [SpiderCallback]
    void addCallback(SpiderCallback listener);
}

package uk.co.mivotor.seospider.api;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import seo.spider.results.ResultsManager;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.api.execution.ExecutionMode;
import uk.co.mivotor.seospider.api.queue.AiRequest2;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.utils.config.section.ButtonAwareSetting;
import uk.co.mivotor.utils.exceptions.LocalizedException;
import uk.co.mivotor.utils.ui.theme.ColourScheme;

/**
 * Lifecycle, settings, data and argument handling for one external API connection.
 */
public interface ApiConnection {
    /**
     * Get the API type of this connection.
     *
     * @return The API type.
     */
    ApiRequest getApiType();

    /**
     * Connect to the API.
     */
    void connect();

    /**
     * Reconnects to the API.
     */
    void reconnect();

    /**
     * Indicates if the connection can be retried.
     *
     * @return {@code true} if it can be retried, {@code false} otherwise.
     */
    default boolean isRetryable() {
        // Retry is allowed unless an implementation overrides this.
        return true;
    }

    /**
     * Check if the connection is currently connected.
     *
     * @return {@code true} if connected, {@code false} otherwise.
     */
    boolean isConnected();

    /**
     * Terminate the connection to the API.
     */
    void disconnect();

    /**
     * Check if the API connection is available to be used.
     *
     * @return {@code true} if available, {@code false} otherwise.
     */
    boolean isAvailable();

    /**
     * Check if the API connection can be used.
     *
     * @return {@code true} if it can be used, {@code false} otherwise.
     */
    default boolean canUse() {
        // Usable by default; implementations may restrict this.
        return true;
    }

    /**
     * Get a display name for the API connection.
     *
     * @return The name to display for the API connection.
     */
    String getDisplayName(ColourScheme scheme);


    /**
     * Build a settings structure for representing the current API connection.
     *
     * @param configContext Context where this will be used.
     * @param resultsManager A results manager if needed by the UI representations.
     * @param apiManager The API manager.
     *
     * @return The settings structure to be used to represent this API connection.
     */
    List<ButtonAwareSetting> buildSettings(ConfigContext configContext, ResultsManager resultsManager, ApiManager apiManager);


    /**
     * Get an error message to be shown when an API connection has errored. A {@link Optional#empty()}
     * indicates that there is no error message.
     *
     * @return An optional error message to be shown to the user if the API connection is in an error state.
     */
    Optional<String> getErrorMessage();


    /**
     * Called when a crawl starts.
     */
    void onCrawlStart();


    /**
     * Called when a crawl ends.
     */
    void onCrawlEnd();


    /**
     * Resets to a clean state.
     */
    void reset();

    /**
     * Submit a request to the API.
     *
     * @param item The request.
     */
    void submit(AiRequest2 item);


    /**
     * Adds a cacheable data item to the respective request on this API.
     *
     * @param data the cacheable data to add.
     */
    void addData(AbstractCacheableData data);


    /**
     * Remove data from the respective inner request.
     *
     * @param data the cacheable data to remove.
     */
    void removeData(AbstractCacheableData data);


    /**
     * Add data items to the respective request on this API using the provided request type.
     *
     * @param requestType the type of request used to categorize the data.
     * @param data the list of {@link AbstractCacheableData} instances to add.
     */
    void addData(String requestType, List<AbstractCacheableData> data);


    /**
     * Adds a map of cacheable data items to the respective request on this API,
     * categorized by a specific request type.
     *
     * @param requestType the type of request used to categorize the data.
     * @param data the map containing cacheable data items, where keys are identifiers
     *             and values are instances of {@link AbstractCacheableData}.
     */
    void addData(String requestType, Map<String, AbstractCacheableData> data);


    /**
     * Clears all data from the inner requests.
     */
    void clearData();

    /**
     * Check if data is available.
     *
     * @return {@code true} if data is available, {@code false} otherwise.
     */
    boolean hasData();


    /**
     * Clear or reset the state associated with an item.
     *
     * @param requestType the request to clear
     */
    void clear(String requestType);

    /**
     * Process any data left in the request.
     */
    void flush();


    /**
     * Returns the execution mode for representing the current state of connection.
     *
     * @return the current {@code ExecutionMode} of the API.
     */
    ExecutionMode getExecutionMode();


    /**
     * Applies the provided arguments to the API.
     *
     * @param args the command-line arguments passed to the application
     */
    void applyArgs(List<String> args);


    /**
     * Check the arguments to see if this is even referred to.
     *
     * @param args args to check
     */
    void validateArgs(List<String> args);

    /**
     * Check if the API is enabled.
     *
     * @return {@code true} if enabled, {@code false} otherwise.
     */
    boolean isEnabled();
    void validate() throws LocalizedException;
    /**
     * Pause the API connection.
     */
    void pause();

    /**
     * Whether this connection applies in the given crawl mode. AbstractApiConnection returns true
     * for every mode.
     */
    boolean supportsMode(SpiderMode mode);
}

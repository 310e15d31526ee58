package uk.co.mivotor.seospider.api.pagespeed;

import uk.co.mivotor.seospider.api.ApiCallback;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Interface for the different PageSpeed data source implementations to implement.
 */
public interface PageSpeedApi {
    /**
     * Connects to the data source using the given API key.
     *
     * @param apiKey the API key to connect with
     * @return Result of the connection attempt
     */
    ValidationResult validate(String apiKey);

    /**
     * Applies the given configuration to the data source.
     *
     * @param config the configuration to apply.
     */
    void setCallback(ApiCallback config);
}

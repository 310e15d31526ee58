package uk.co.mivotor.seospider.api.pagespeed;

import uk.co.mivotor.seospider.api.id617849390;
import uk.co.mivotor.utils.utils.id284993349;

/**
 * Interface for the different PageSpeed data source implementations to implement.
 */
public interface id1434253325 {
    /**
     * Connects to the data source using the given API key.
     *
     * @param apiKey the API key to connect with
     * @return Result of the connection attempt
     */
    id284993349 id1986286646(String apiKey);

    /**
     * Applies the given configuration to the data source.
     *
     * @param config the configuration to apply.
     */
    void id1986286646(id617849390 config);
}

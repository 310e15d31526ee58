package uk.co.mivotor.seospider.api.metrics;

/**
 * Interface to represent a response data object which contains site metrics.
 *
 * @param <M> the type of metrics object.
 */
public interface MetricsSource<M> {
    /**
     * Returns the metrics carried by the parsed response.
     */
    M metrics();
}

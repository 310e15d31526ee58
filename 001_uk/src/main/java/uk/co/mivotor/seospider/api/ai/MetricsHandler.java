/*
 * Receives the token usage recorded after each AI reply that has content.
 */
package uk.co.mivotor.seospider.api.ai;

public interface MetricsHandler {
    void handleMetrics(TokenUsage metrics);
}

package seo.spider.config;

import com.hubspot.chrome.devtools.client.core.fetch.RequestPausedEvent;

import uk.co.mivotor.seospider.data.AmpResult;

/**
 * Sink for responses captured through a DevTools paused request.
 */
public interface ResponseStore {
    /**
     * Store the response payload and metadata.
     *
     * @param audit the result the response belongs to
     * @param requestPausedEvent the DevTools event that captured the response
     * @param responseBody the raw response body bytes
     */
    void store(AmpResult audit, RequestPausedEvent requestPausedEvent, byte[] responseBody);
}

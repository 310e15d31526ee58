/*
 * Single-method sink taking a page, a paused fetch-protocol request event and its raw bytes.
 */
package seo.spider.config;

import uk.co.mivotor.cdt.protocol.events.fetch.RequestPaused;
import uk.co.mivotor.seospider.data.id1226632114;

public interface PausedRequestStore {
    void store(id1226632114 page, RequestPaused requestPaused, byte[] data);
}

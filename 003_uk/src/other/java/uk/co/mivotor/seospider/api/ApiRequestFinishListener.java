/*
 * Finish notifications, either bare or for one request with its cancelled state.
 */
package uk.co.mivotor.seospider.api;

public interface ApiRequestFinishListener {

    void onFinish();

    void onFinish(ApiRequest request, boolean cancelled);
}

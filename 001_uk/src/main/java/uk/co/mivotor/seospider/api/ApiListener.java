/*
 * Callbacks for the end of API work and for a provider starting or stopping requests.
 */
package uk.co.mivotor.seospider.api;

public interface ApiListener {
    void onComplete();

    void onApiStateChanged(ApiProvider provider, boolean requesting);
}

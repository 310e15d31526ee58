package uk.co.mivotor.seospider.oneshot;

import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Return either a successful crawl response or an error message.
 */
public interface ResultCallback {

    /**
     * Indicates the single url was processed successfully
     *
     * @param response the response from url processing
     */
    void onResult(AbstractLink response);

    /**
     * Indicates the single url was not processed successfully
     *
     * @param error associated error message
     */
    void onError(String error);
}

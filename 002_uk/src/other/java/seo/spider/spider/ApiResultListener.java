package seo.spider.spider;

import uk.co.mivotor.seospider.api.API;

/**
 * Interface for defining listeners on api result events.
 */
public interface ApiResultListener
{
    /**
     * Signal sent when the api services completed processing the data for the given URL.
     */
    default void apiRequestComplete(final String urlName)
    {
    }

    /**
     * Signal api request complete.
     *
     * @param abortedOnError did the result report an error
     */
    void apiRequestComplete(final boolean abortedOnError);

    /**
     * Signal sent when one of the api services completed.
     *
     * @param api            the api
     * @param abortedOnError did the result report an error
     */
    void apiRequestResult(final API api, final boolean abortedOnError);
}

/*
 * Package-private generic base for JSON requests to the Search Console client; it hands the HTTP
 * method, URI template, request body and response type to the Google client library's JSON request
 * class.
 */
package uk.co.mivotor.seospider.api.inspection.api;

import com.google.api.client.googleapis.services.AbstractGoogleClient;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;

import uk.co.mivotor.utils.utils.DontObfuscate;

/** The superclass for the Search Console client's JSON requests. */
@DontObfuscate(reason = "JSON")
class SFSearchConsoleRequest<T> extends AbstractGoogleJsonClientRequest<T> 
{
    /**
     * Subclasses pass all five values; responseClass tells the library which type T to parse the
     * JSON response into.
     */
    SFSearchConsoleRequest(AbstractGoogleClient abstractGoogleClient, String requestMethod, String uriTemplate,
                           Object content, Class<T> responseClass)
    {
        super(abstractGoogleClient, requestMethod, uriTemplate, content, responseClass);
    }
}

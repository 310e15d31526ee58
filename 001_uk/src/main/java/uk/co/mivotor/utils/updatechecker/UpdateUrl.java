/*
 * Appends a platform query parameter holding the platform's label to the given URL, and a
 * malformed URL raises URISyntaxException from URIBuilder.
 */
package uk.co.mivotor.utils.updatechecker;

import java.net.URISyntaxException;

import org.apache.http.client.utils.URIBuilder;

import uk.co.mivotor.utils.platform.Platform2;

final class UpdateUrl {

    static String buildUrl(final String url, final Platform2 platform) throws URISyntaxException {
        final URIBuilder uriBuilder = new URIBuilder(url);
        uriBuilder.addParameter("platform", platform.getLabel());
        return uriBuilder.build().toString();
    }
}

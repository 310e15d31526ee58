package uk.co.mivotor.seospider.api.outcome;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Identifies a URI for a link request made to an API and carries optional extra request data.
 */
public record ApiRequestUrl(AbstractLink url, Object requestData) {

    /**
     * Builds a request with no extra request data.
     */
    public ApiRequestUrl (AbstractLink url) {
        this (url, null);
    }

    /**
     * Return a string representation of this object.
     */
    @Override
    public final String toString () {
        return new PrefixedToStringBuilder("ApiRequestUrl", this)
                .append ("url",  url != null ? url.getUrl() : "null")
                .append ("requestData:" + requestData)
                .toString ();
    }
}

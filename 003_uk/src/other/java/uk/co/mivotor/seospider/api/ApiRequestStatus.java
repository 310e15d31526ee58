/*
 * Lists the outcomes of a request to an external API. Each constant carries a label from Messages,
 * which is looked up once when the enum is initialised. getLabel and toString both return that
 * label, and getKey returns the constant's name.
 */
package uk.co.mivotor.seospider.api;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.utils.Labeled2;

/**
 * An ApiRequestStatus indicates the current status of a request to an external API provider
 */
public enum ApiRequestStatus implements Ordered, Labeled2 {

    /**
     * The empty label means that this status shows as blank text.
     */
    UNKNOWN(""),
    SUCCESS(Messages.get("api_request_status.success")),
    ERROR(Messages.get("api_request_status.error"));

    private final String mUserFacingName;

    ApiRequestStatus(final String userFacingName) {
        mUserFacingName = userFacingName;
    }

    @Override
    public final String getLabel() {
        return mUserFacingName;
    }

    @Override
    public final String getKey() {
        // The key is the constant's name, so renaming a constant changes its key.
        return name();
    }

    @Override
    public final String toString() {
        return mUserFacingName;
    }

}

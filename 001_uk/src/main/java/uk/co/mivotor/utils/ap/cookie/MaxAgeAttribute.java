/*
 * Applies a Max-Age attribute by turning a count of seconds into an expiry time counted from the
 * cookie's creation time, which also makes the cookie persistent.
 */
package uk.co.mivotor.utils.ap.cookie;

import java.time.ZonedDateTime;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Represents the max age attribute of a cookie.
 */
class MaxAgeAttribute extends AbstractCookieAttribute {
    private static final Logger logger = LogManager.getLogger(MaxAgeAttribute.class);
    private final ZonedDateTime creationTime;

    public MaxAgeAttribute(CookieBuilder builder, ZonedDateTime creationTime) {
        super(builder);
        this.creationTime = creationTime;
    }

    @Override
    public final void apply(String maxAgeStr) {
        if (!maxAgeStr.isEmpty()) {
            CookieValidator.validate(maxAgeStr);
            long maxAge = Long.parseLong(maxAgeStr);
            // For example, Max-Age=3600 at 12:00:00 gives 13:00:00, while 0 or -5 gives MIN_TIME,
            // so the cookie is expired at once.
            ZonedDateTime expires = maxAge > 0 ? creationTime.plusSeconds(maxAge) : HttpCookie.MIN_TIME;

            // More than 400 days is only logged; the expiry is not capped.
            if (expires.isAfter(creationTime.plusDays(400))) {
                logger.debug("Cookie expires more than 400 days from now");
            }

            builder.expires(expires)
                    .persistent(true);
        } else {
            // Long.parseLong throws for text that is not a number, and this throw covers empty
            // text; applyAttribute catches both and tries an earlier Max-Age token.
            throw new IllegalArgumentException("Empty max age");
        }
    }

    @Override
    public final String name() {
        return "max-age";
    }
}

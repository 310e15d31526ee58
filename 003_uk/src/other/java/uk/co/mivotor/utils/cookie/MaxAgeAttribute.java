package uk.co.mivotor.utils.cookie;

import java.time.ZonedDateTime;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * max-age attribute parser.
 * 
 * <p>Let delta-seconds be the attribute-value converted to an integer. If delta-seconds is less
 * than or equal to zero (0), let expiry-time be the earliest representable date and time.
 * Otherwise, let the expiry-time be the current date and time plus delta-seconds seconds.
 *
 */
class MaxAgeAttribute extends CookieAttribute {
  private static final Logger LOGGER = LogManager.getLogger(MaxAgeAttribute.class);

  private final ZonedDateTime now;

  /**
   * Constructor.
   */
  public MaxAgeAttribute(CookieBuilder cookie, ZonedDateTime now) {
    super(cookie);
    this.now = now;
  }

  @Override
  public final void apply(String attributeValue) {
    if (attributeValue.isEmpty()) {
      throw new IllegalArgumentException("Empty max age");
    }
    CookieUtil.checkLength(attributeValue);
    // Non-numeric values throw NumberFormatException.
    final long deltaSeconds = Long.parseLong(attributeValue);
    final ZonedDateTime expiryTime;
    // Zero or negative means already expired, so MIN_DATE is used.
    if (deltaSeconds <= 0) {
      expiryTime = SfHttpCookie.MIN_DATE;
    } else {
      expiryTime = now.plusSeconds(deltaSeconds);
    }
    // Long lifetimes are only logged, not capped.
    if (expiryTime.isAfter(now.plusDays(400))) {
      // only logged, the expiry time is kept as it is
      LOGGER.debug("Cookie expires more than 400 days from now");
    }

    // Any max-age makes the cookie persistent.
    cookie.setExpires(expiryTime).setPersistent(true);
  }

  @Override
  public final String getName() {
    return "max-age";
  }
}

/*
 * Lists the time units used to show cookie lifetimes. Each unit holds its singular and plural
 * display names and a function that converts a count of seconds into that unit.
 */
package uk.co.mivotor.seospider.cookies;

import java.util.concurrent.TimeUnit;
import java.util.function.LongUnaryOperator;

import uk.co.mivotor.seospider.i18n.Messages;

public enum ExpiryUnit {
  /**
   * Names are translated once, when the enum is initialized, and are stored as plain strings.
   */
  SECONDS(Messages.translate("timeunit.singular.second"), Messages.translate("timeunit.plural.seconds"), LongUnaryOperator.identity()),
  MINUTES(Messages.translate("timeunit.singular.minute"), Messages.translate("timeunit.plural.minutes"), TimeUnit.SECONDS::toMinutes),
  HOURS(Messages.translate("timeunit.singular.hour"), Messages.translate("timeunit.plural.hours"), TimeUnit.SECONDS::toHours),
  DAYS(Messages.translate("timeunit.singular.day"), Messages.translate("timeunit.plural.days"), TimeUnit.SECONDS::toDays);

  private final String singularName;
  private final String pluralName;
  /**
   * TimeUnit conversions truncate toward zero, so 3599 seconds gives 0 hours.
   */
  private final LongUnaryOperator secondsConverter;

  ExpiryUnit(final String singularTimeUnitKey, final String pluralTimeUnitKey,
      final LongUnaryOperator secondsConverter) {
    this.singularName = singularTimeUnitKey;
    this.pluralName = pluralTimeUnitKey;
    this.secondsConverter = secondsConverter;
  }

  public final String getSingularName() {
    return singularName;
  }

  public final String getPluralName() {
    return pluralName;
  }

  public final LongUnaryOperator getSecondsConverter() {
    return secondsConverter;
  }
}

/*
 * Lists the fields every log line must have, each with translated message and format text and a
 * predicate that reports when a built LogFileLine lacks the value; RequiredFieldChecker tests them
 * in declaration order.
 */
package uk.co.mivotor.analyser.g.d;

import java.util.function.Predicate;

import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.utils.utils.Labeled;

public enum RequiredField implements Labeled {
  TIMESTAMP(
      Translations.translate("requiredfield.timestamp"),
      Translations.translate("requiredfield.timestamp.format"),
      l -> l.timeStamp == 0),
  /**
   * Uses getRequestUri rather than the field, so a URL still pending from the builder is resolved
   * before the check.
   */
  REQUEST_URI(
      Translations.translate("requiredfield.request_uri"),
      Translations.translate("requiredfield.request_uri.format"),
      l -> l.getRequestUri().isEmpty()),
  RESPONSE_CODE(
      Translations.translate("requiredfield.response_code"),
      Translations.translate("requiredfield.response_code.format"),
      l -> l.responseCode == -1),
  USER_AGENT(
      Translations.translate("requiredfield.user_agent"),
      Translations.translate("requiredfield.user_agent.format"),
      l -> l.userAgent.isEmpty());

  private final String messageKey;
  private final String formatKey;
  final Predicate<LogFileLine> isMissing;

  RequiredField(
      final String messageKey, final String formatKey, final Predicate<LogFileLine> isMissing) {
    this.messageKey = messageKey;
    this.formatKey = formatKey;
    this.isMissing = isMissing;
  }

  @Override
  public String getKey() {
    // Returns the already translated message text, not a lookup key.
    return messageKey;
  }

  public String formatKey() {
    return formatKey;
  }

  @Override
  public String getLabel() {
    return name();
  }
}

package uk.co.mivotor.analyser.g.d;

import java.util.function.Predicate;

import uk.co.mivotor.ui.a.id1162298492;
import uk.co.mivotor.utils.utils.id1390236833;

public enum RequiredField implements id1390236833 {
  /**
   * A timestamp of 0 counts as missing, so an epoch-zero time is reported as absent.
   */
  TIMESTAMP(
      id1162298492.id1162298492("requiredfield.timestamp"),
      id1162298492.id1162298492("requiredfield.timestamp.format"),
      l -> l.timeStamp == 0),
  /**
   * Calls getRequestUri, which triggers lazy URL resolution. A line whose URI is null (for example
   * after setRequestUri(null)) would throw here.
   */
  REQUEST_URI(
      id1162298492.id1162298492("requiredfield.request_uri"),
      id1162298492.id1162298492("requiredfield.request_uri.format"),
      l -> l.getRequestUri().isEmpty()),
  RESPONSE_CODE(
      id1162298492.id1162298492("requiredfield.response_code"),
      id1162298492.id1162298492("requiredfield.response_code.format"),
      l -> l.responseCode == -1),
  USER_AGENT(
      id1162298492.id1162298492("requiredfield.user_agent"),
      id1162298492.id1162298492("requiredfield.user_agent.format"),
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
  public String messageKey() {
    return messageKey;
  }

  public String formatKey() {
    return formatKey;
  }

  @Override
  public String fieldName() {
    return name();
  }
}

/*
 * Lists give-up reasons, each mapped to a message key that is rendered with a seconds argument
 * through Messages.
 */
package uk.co.mivotor.seospider.throttle;

import uk.co.mivotor.seospider.i18n.Messages;

public enum GiveUpReason {
  REPEATED_FAILURES("throttle.giveup.repeated_failures"),
  EXCESSIVE_RETRY_AFTER("throttle.giveup.excessive_retry_after"),
  NO_RESPONSE("throttle.giveup.no_response");

  private final String messageKey;

  GiveUpReason(String messageKey) {
    this.messageKey = messageKey;
  }

  public final String describe(long seconds) {
    return Messages.translate(messageKey, seconds);
  }

  /**
   * Same key and seconds argument as describe, but passed to translateRaw instead of translate.
   */
  public final String describeDetailed(long seconds) {
    return Messages.translateRaw(messageKey, seconds);
  }
}

package uk.co.mivotor.utils.lease;

import uk.co.mivotor.utils.licence.FileSelector;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.utils.DateTimeUtils;

/**
 * The state of a licence key and its lease, as a licence check leaves it. Each state names its
 * message key; the states that carry a date give it to the message as its argument.
 */
public enum LeaseState {
  /**
   * The second argument marks the dated states. Only those pass the timestamp into their message;
   * the others ignore it.
   */
  TXT_MISSING("licence.state.missing", false),
  TXT_OR_LEASE_INVALID("licence.state.invalid", false),
  TXT_VALID_AWAITING_LEASE("licence.state.awaiting_lease", false),
  TXT_VALID_LEASE_INVALID("licence.state.lease_invalid", false),
  TXT_VALID_BUT_EXPIRED("licence.state.expired", true),
  ACTIVE("licence.state.active", true);

  private final String key;
  private final boolean dated;

  LeaseState(String key, boolean dated) {
    this.key = key;
    this.dated = dated;
  }

  /**
   * @param timestamp the state's timestamp, in epoch seconds.
   * @return the translated text of this state.
   */
  public String localizedName(long timestamp) {
    return dated ? UiStrings.translate(key, DateTimeUtils.formatUkDate(timestamp)) : UiStrings.translate(key);
  }

  /**
   * @param timestamp the state's timestamp, in epoch seconds.
   * @return the English text of this state.
   */
  public String devName(long timestamp) {
    // Undated states use translateEnglish, and dated states use formatEnglish to fill in the date.
    return dated ? UiStrings.formatEnglish(key, DateTimeUtils.formatUkDate(timestamp)) : UiStrings.translateEnglish(key);
  }

  /**
   * Hands this state to the selector: each state but ACTIVE calls the step that reports it, ACTIVE
   * clears the selector.
   */
  public void handle(FileSelector selector) {
    // This switch statement over an enum need not cover every constant, so a new constant without
    // a case does nothing here.
    switch (this) {
      case TXT_MISSING -> selector.prepareLeaseFile();
      case TXT_OR_LEASE_INVALID -> selector.prepareLicenceFile();
      case TXT_VALID_AWAITING_LEASE -> selector.prepareSignatureFile();
      case TXT_VALID_LEASE_INVALID -> selector.prepareMachineFile();
      case TXT_VALID_BUT_EXPIRED -> selector.prepareTimestampFile();
      case ACTIVE -> selector.clearSource();
    }
  }
}

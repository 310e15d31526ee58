/*
 * Names the four licence states. Each state maps to a translation key and dispatches to its own
 * LicenceStatusVisitor method.
 */
package uk.co.mivotor.utils.licencing;

import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.utils.LocalDateUtils;

public enum LicenceStatus {

  MISSING ("licence.status.missing") {
    @Override
    public final void accept(final LicenceStatusVisitor visitor) {
      visitor.visitMissing();
    }
  },
  INVALID("licence.status.invalid") {
    @Override
    public final void accept(final LicenceStatusVisitor visitor) {
      visitor.visitInvalid();
    }
  },
  VALID_BUT_INACTIVE("licence.status.expired") {
    @Override
    public final void accept(final LicenceStatusVisitor visitor) {
      visitor.visitValidButInactive();
    }
  },
  ACTIVE("licence.status.active") {
    @Override
    public final void accept(final LicenceStatusVisitor visitor) {
      visitor.visitActive();
    }
  };

  private final String mTranslationKey;

  LicenceStatus(final String translationKey) {
    mTranslationKey = translationKey;
  }

  /**
   * Each constant overrides this to call exactly one visitor method, so a visitor such as
   * LicenceStatusCliValidator can react to each state without a switch.
   */
  public abstract void accept(final LicenceStatusVisitor v);

  /**
   * The translated text is a format pattern with the expiry date as its only argument;
   * String.format ignores the argument when the pattern has no placeholder.
   */
  final String getLocalizedText(final long timestamp) {
    return String.format(
            UtilsKeys.getString(mTranslationKey),
            LocalDateUtils.toSimpleFormattedLocalisedDate(timestamp));
  }

  final String getEnglishText(final long timestamp) {
    return String.format(UtilsKeys.getEnglishString(mTranslationKey), LocalDateUtils.toSimpleFormattedEnglishDate(timestamp));
  }
}

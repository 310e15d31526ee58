/*
 * Returns one of six translated email sign-off lines, chosen by switching on the int that
 * uk.co.mivotor.utils.K.id1986286646.id1986286646(6) returns.
 */
package uk.co.mivotor.seospider.q;

/** Provides a randomly chosen email sign-off. */
public interface EmailSignOff<T> {
  static String getSignOff() {
    return switch (uk.co.mivotor.utils.K.id1986286646.id1986286646(6)) {
      case 0 -> uk.co.mivotor.seospider.i18n.Messages.translate("notification.email.content.sign_off.a");
      case 1 -> uk.co.mivotor.seospider.i18n.Messages.translate("notification.email.content.sign_off.b");
      case 2 -> uk.co.mivotor.seospider.i18n.Messages.translate("notification.email.content.sign_off.c");
      case 3 -> uk.co.mivotor.seospider.i18n.Messages.translate("notification.email.content.sign_off.d");
      case 4 -> uk.co.mivotor.seospider.i18n.Messages.translate("notification.email.content.sign_off.e");
      case 5 -> uk.co.mivotor.seospider.i18n.Messages.translate("notification.email.content.sign_off.f");
      // A value outside 0 to 5 falls back to sign-off a, so the method always returns a translated
      // string.
      default -> uk.co.mivotor.seospider.i18n.Messages.translate("notification.email.content.sign_off.a");
    };
  }
}

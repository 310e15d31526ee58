/*
 * Turns the notification settings into SMTP credentials for sending email, or an empty result when
 * they can't be used. The sender account must be non-blank and pass address validation first.
 * After that, custom SMTP settings take precedence; otherwise a chosen mail provider leads to an
 * access token fetched for the account. Failures are logged and give an empty Optional rather than
 * an exception.
 */
package uk.co.mivotor.seospider.email;

import java.util.Optional;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.NotificationConfig;
import uk.co.mivotor.seospider.api.ahrefs.AhrefsException;

public final class EmailSourceFactory {

  private static final Logger LOG = LogManager.getLogger(EmailSourceFactory.class);

  private EmailSourceFactory() {}

  /**
   * Creates an {@link EmailSettings} result from the supplied notification configuration.
   *
   * @param notificationConfig the desktop app notification settings to use
   * @return the email settings to use; empty if the notification config has no email sender info
   */
  public static Optional<SmtpSettings> create(NotificationConfig notificationConfig) {
    // Starts empty, so every path that builds no settings returns Optional.empty(), including a
    // provider of NONE with custom SMTP off.
    Optional<SmtpSettings> emailSource = Optional.empty();
    String emailAccount = notificationConfig.getEmailAccount();
    // The blank check comes first, so validation only runs on a non-empty account.
    boolean validEmailSource =
        !emailAccount.isBlank() && EmailAddresses.validateAddress(emailAccount).isTrue();
    if (validEmailSource) {
      if (notificationConfig.isUseCustomSmtp()) {
        emailSource = createFromSmtp(notificationConfig);
      } else if (notificationConfig.getEmailProvider() != EmailProvider.NONE) {
        emailSource = createFromAccount(notificationConfig);
      }
    } else {
      LOG.info("Invalid email source found");
    }
    return emailSource;
  }

  private static Optional<SmtpSettings> createFromAccount(NotificationConfig notificationConfig) {
    EmailProvider emailProvider = notificationConfig.getEmailProvider();
    String emailAccount = notificationConfig.getEmailAccount();
    Optional<SmtpSettings> emailSettings = Optional.empty();
    // If getting a token throws, the result stays empty and the account is logged; the exception
    // is not rethrown.
    try {
      String accessToken = AccessTokenProvider.getAccessToken(emailProvider, emailAccount);
      emailSettings = Optional.of(new SmtpSettings(emailAccount, accessToken));
    } catch (AhrefsException e) {
      LOG.warn("Failed to retrieve access token for account {}", emailAccount);
    }
    return emailSettings;
  }

  private static Optional<SmtpSettings> createFromSmtp(NotificationConfig notificationConfig) {
    Optional<SmtpSettings> emailSettings = Optional.empty();
    if (validSmtpConfig(notificationConfig)) {
      // Host, port and encryption go into the properties, while the username and password go to
      // SmtpSettings separately.
      Properties properties =
          SmtpProperties.create(
              notificationConfig.getSmtpHost(),
              notificationConfig.getSmtpPort(),
              notificationConfig.getSmtpEncryption(),
              null);
      emailSettings =
          Optional.of(
              new SmtpSettings(
                  notificationConfig.getSmtpUsername(),
                  notificationConfig.getSmtpPassword(),
                  properties));
    } else {
      LOG.warn("Invalid SMTP settings found");
    }
    return emailSettings;
  }

  private static boolean validSmtpConfig(NotificationConfig config) {
    String host = config.getSmtpHost();
    String gmailUser = config.getSmtpUsername();
    String gmailPassword = config.getSmtpPassword();
    // Host, username and password must all be non-blank; the port and encryption are not checked
    // here.
    return !host.isBlank() && !gmailUser.isBlank() && !gmailPassword.isBlank();
  }

}

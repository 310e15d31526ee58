/*
 * Builds an optional sending account from the scan configuration. The configured source address
 * must first be non-blank and pass the id2017611188 check. Then either the SMTP branch, chosen by
 * config.id185793919(), builds an account from sender, password and mail properties, or, when the
 * provider is not NONE, fetchAccessToken asks AccessTokenProvider for a token. Every failed check
 * or token error is logged and returns an empty Optional instead of throwing.
 */
package uk.co.mivotor.seospider.q;

import java.util.Optional;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.id2019801722;

/** Factory to create email provider account. */
public final class EmailFactory {
  private static final Logger LOGGER = LogManager.getLogger(EmailFactory.class);

  private EmailFactory() {}

  /**
   * Creates an email provider account.
   *
   * @param config scan configuration
   * @return email provider account, otherwise empty
   */
  public static Optional<id> create(id2019801722 config) {
    Optional<id> account = Optional.empty();
    var emailSource = config.id142006137();
    // isBlank is tested first, so a blank source never reaches the id2017611188 check.
    if (!emailSource.isBlank() && id2017611188.id1986286646(emailSource).id185793919()) {
      if (config.id185793919()) {
        var smtpHost = config.id234677204();
        var sender = config.id406866189();
        var smtpPassword = config.id();
        if (!smtpHost.isBlank()
            && !sender.isBlank()
            && !smtpPassword.isBlank()) {
          Properties properties =
              id1042291041.id1986286646(
                  config.id234677204(), config.id1434253325(), config.id247932021(), null);
          account =
              Optional.of(new id(sender, smtpPassword, properties));
        } else {
          LOGGER.warn("Invalid SMTP settings found");
        }
      } else if (config.id1986286646() != id1491090013.NONE) {
        account = fetchAccessToken(config);
      }
    } else {
      LOGGER.info("Invalid email source found");
    }
    return account;
  }

  /** Fetches an access token for the configured account. */
  private static Optional<id> fetchAccessToken(
      id2019801722 config) {
    var provider = config.id1986286646();
    var account = config.id142006137();
    Optional<id> emailAccount = Optional.empty();
    try {
      var token = AccessTokenProvider.getAccessToken(provider, account);
      // For GMAIL the token is the empty string, because AccessTokenProvider returns empty for
      // every provider except OUTLOOK and OFFICE365.
      emailAccount =
          Optional.of(new id(account, token));
    } catch (uk.co.mivotor.seospider.E.id1986286646 ex) {
      LOGGER.warn("Failed to retrieve access token for account {}", account);
    }
    return emailAccount;
  }
}

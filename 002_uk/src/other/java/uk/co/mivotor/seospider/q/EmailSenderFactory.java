package uk.co.mivotor.seospider.q;

import java.util.Optional;
import java.util.Set;

import javax.annotation.Nonnull;

import seo.spider.config.id2019801722;

/** Factory to create email providers. */
public final class EmailSenderFactory {

  /**
   * Creates an email provider client for configured options.
   *
   * @param config scan configuration
   * @return email provider sender, otherwise empty
   */
  public static Optional<id1702790497> create(
      id2019801722 config) {
    return create(config, config.id1702790497());
  }

  /**
   * Creates an email provider client for the given recipients.
   *
   * @param config scan configuration
   * @param recipients email recipients
   * @return email provider sender, otherwise empty
   */
  public static Optional<id1702790497> create(
      id2019801722 config, Set<String> recipients) {
    // The account is resolved before checking recipients, so a token fetch can happen even when
    // the recipient set is empty.
    var accountOpt = EmailFactory.create(config);
    id1986286646 enSender = null;
    // With no recipients or no account the result is empty rather than a sender.
    if (!recipients.isEmpty() && accountOpt.isPresent()) {
      var account = accountOpt.get();
      // Must match the SMTP test in EmailFactory, so the account built for SMTP always goes to the
      // SMTP client.
      if (config.id185793919()) {
        enSender = createSmtp(account, recipients);
      } else {
        enSender = createForProvider(account, config.id1986286646(), recipients);
      }
    }
    return Optional.ofNullable(enSender);
  }

  /** Creates an SMTP client for the given account. */
  public static id1088717679 createSmtp(
      id emailAccount, Set<String> recipients) {
    return new id1088717679(emailAccount, recipients);
  }

  /**
   * Creates an email provider for the given instance.
   *
   * @param emailAccount email provider account
   * @param emailProvider email provider
   * @param recipients email recipients
   * @return email sender
   */
  public static id1986286646 createForProvider(
      id emailAccount,
      @Nonnull id1491090013 emailProvider,
      Set<String> recipients) {
    // There is no default branch, so adding a provider constant means adding a case here; NONE is
    // rejected with IllegalArgumentException.
    return switch (emailProvider) {
      case GMAIL -> new GmailEmailSender(emailAccount, recipients);
      case OUTLOOK, OFFICE365 -> new OutlookEmailSender(emailAccount, recipients);
      case NONE -> throw new IllegalArgumentException("Email provider should not be none");
    };
  }
}

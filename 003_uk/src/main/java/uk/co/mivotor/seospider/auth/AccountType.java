package uk.co.mivotor.seospider.auth;

import uk.co.mivotor.seospider.email.EmailProvider;

/** Microsoft account types, each mapped to the email provider used for it. */
public enum AccountType {
  /**
   * Personal accounts are the ones whose token tenant is listed in MicrosoftAuth.
   */
  PERSONAL(EmailProvider.OUTLOOK),
  WORK(EmailProvider.OFFICE365);

  private final EmailProvider service;

  AccountType(final EmailProvider service) {
    this.service = service;
  }

  public EmailProvider getService() {
    return service;
  }
}

package uk.co.mivotor.seospider.q;

/** Access token provider. */
public final class AccessTokenProvider {

  /**
   * Gets an access token from an email provider.
   *
   * @param emailProvider email provider
   * @param account account email address
   * @return access token, otherwise empty
   */
  public static String getAccessToken(uk.co.mivotor.seospider.email.EmailProvider emailProvider,
      String account) throws uk.co.mivotor.seospider.E.id1986286646 {
    // Only OUTLOOK and OFFICE365 fetch a token here; every other provider, GMAIL included, gets an
    // empty string.
    return switch (emailProvider) {
      case OUTLOOK, OFFICE365 -> uk.co.mivotor.seospider.A.id142006137.id1986286646(account,
          uk.co.mivotor.seospider.A.id406866189.id1986286646);
      default -> "";
    };
  }
}

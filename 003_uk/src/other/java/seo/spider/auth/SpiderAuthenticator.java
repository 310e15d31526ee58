/*
 * Answers JDK authentication challenges by choosing between configured proxy credentials, stored
 * credentials and a pluggable provider. Construction copies the config's saved credentials into a
 * CredentialStore. getPasswordAuthentication gives proxy credentials first when the challenging
 * host is the enabled proxy and they exist. Otherwise, if request authentication is on or the host
 * is the proxy, it searches the store and falls back to the static provider. Credentials the
 * provider returns are added to the store, and also to the config when saving is enabled.
 */
package seo.spider.auth;

import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.config.StandardsAuthData;

import uk.co.mivotor.seospider.ui.crawl_config.auth.AuthCredentialsEncoder;
import uk.co.mivotor.utils.settings.proxy.ProxyAuthenticator;

/**
 * An implementation of {@link Authenticator} that either shows a password dialog, or fallback to the saved credentials
 *
 */
public final class SpiderAuthenticator extends Authenticator {
  private static final Logger LOG = LogManager.getLogger(SpiderAuthenticator.class);

  /**
   * Shared by every instance and assigned only by install, so installDefault and installPersistent
   * keep whatever provider was set before.
   */
  private static CredentialProvider provider;

  private final SpiderConfig config;
  private final AuthResponseHistory history;
  private final CredentialStore store;
  /**
   * When true, provider-supplied credentials with a non-empty user name are also written to the
   * config's credential store.
   */
  private final boolean saveCredentials;
  private final ProxyAuthenticator proxyAuthenticator;

  private SpiderAuthenticator(SpiderConfig config, boolean saveCredentials) {
    this.config = config;
    this.history = new AuthResponseHistory();
    this.store = new CredentialStore();
    // Seeds the in-memory store with every credential already saved in the config, so these are
    // tried before the provider is asked.
    this.config.getAuthState().getCredentialsConfig().getCredentialsStore()
      .getCredentials()
      .forEach(store::addCredential);
    this.saveCredentials = saveCredentials;
    this.proxyAuthenticator = new ProxyAuthenticator(this.config.getAuthState().getProxyConfig().getProxySettings());
  }

  /**
   * Installs this {@link Authenticator} onto the default as well as assigns the credential provider
   */
  public static void install(SpiderConfig config, CredentialProvider provider) {
    SpiderAuthenticator.provider = provider;
    // Replaces the JVM-wide default authenticator; each new instance starts with an empty response
    // history.
    Authenticator.setDefault(new SpiderAuthenticator(config, false));
  }

  /**
   * Installs this {@link Authenticator} with default parameters
   *
   * @param config             the config to get credentials from
   */
  public static void installDefault(final SpiderConfig config) {
    // Same as installPersistent, but provider-supplied credentials are not saved to the config.
    installPersistent(config, false);
  }

  /**
   * Installs this {@link Authenticator} onto the default
   *
   * @param config            the config to get credentials from
   * @param saveCredentials    whether to persist credentials once a credentialProvider yields them
   */
  public static void installPersistent(final SpiderConfig config,
                                       final boolean saveCredentials) {
    Authenticator.setDefault(new SpiderAuthenticator(config, saveCredentials));
  }

  /** {@inheritDoc} */
  @Override
  protected final PasswordAuthentication getPasswordAuthentication() {
    final boolean requestAuthentication = config.getAuthSettings().isRequestAuthentication();
    final boolean proxyEnabled = proxyAuthenticator.getSettings().isEnabled();
    // The comparison uses equals, so a host only counts as the proxy when it matches the
    // configured proxy host exactly and proxy use is enabled.
    final boolean hostIsProxy = getRequestingHost().equals(proxyAuthenticator.getSettings().getHost());
    boolean requesterIsProxy = proxyEnabled && hostIsProxy;

    LOG.debug(() -> "Requesting Host: " + getRequestingHost()
      + ", requestAuthentication: " + requestAuthentication
      + ", requesterIsProxy: " + requesterIsProxy);

    // Returned, after conversion, when neither branch below applies, for example when request
    // authentication is off and the host is not the proxy.
    PasswordAuthentication authentication = new PasswordAuthentication("", "".toCharArray());

    // Configured proxy credentials take precedence over the store and the provider.
    if (requesterIsProxy && proxyAuthenticator.hasCredentials()) {
      authentication = proxyAuthenticator.getPasswordAuthentication();
    } else {
      // A proxy challenge without configured proxy credentials still reaches the store even when
      // request authentication is off.
      if (requestAuthentication || requesterIsProxy) {
        // The store marks each credential it returns as used for this URL or host on the current
        // thread, so a repeated challenge moves on to another match and finally to the provider.
        authentication = store.findCredentials(Objects.toString(getRequestingURL()), getRequestingHost())
          .orElseGet(() -> {
            // Asked only when the store has no unused match for this URL or host on this thread.
            final PasswordAuthentication foundCredentials = provider.getCredentials(
              this.history,
              Objects.toString(getRequestingURL()),
              getRequestingHost(),
              requesterIsProxy
            );
            // Keyed by the requesting host, which the store's host lookup compares with equals.
            final StandardsAuthData authData = new StandardsAuthData(
              getRequestingHost(),
              foundCredentials.getUserName(),
              new String(foundCredentials.getPassword())
            );

            // A blank user name is not persisted to the config, yet the next statement still adds
            // it to the in-memory store.
            if (saveCredentials && !foundCredentials.getUserName().isEmpty()) {
              config.getAuthState().getCredentialsConfig().getCredentialsStore().addCredential(authData);
            }

            store.addCredential(authData);

            return foundCredentials;
          });
      }
    }

    // Every branch, including the empty default, passes through the encoder selected by the
    // crawler mode.
    return AuthCredentialsEncoder.convertCredentials(config.getAuthSettings().getCrawlerMode(), authentication);
  }
}

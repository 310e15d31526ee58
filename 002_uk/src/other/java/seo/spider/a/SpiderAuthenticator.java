package seo.spider.a;

import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.CrawlerMode;
import seo.spider.config.id1193039905;
import seo.spider.config.id695894389;

import uk.co.mivotor.seospider.ui.crawl_config.d.id247932021;

/**
 * An Authenticator that interprets authentication.
 *
 */
public final class SpiderAuthenticator extends Authenticator {
  /** The Logger. */
  private static final Logger LOGGER = LogManager.getLogger(SpiderAuthenticator.class);

  /**
   * Static, so every install shares one prompter; the overload taking only a boolean leaves it as
   * it was, so a prompt before any prompter install fails on a null reference.
   */
  private static AuthPrompter prompter;
  /**
   * The Spider configuration.
   */
  private final id1193039905 config;

  /**
   * Keeps track of which requests the user cancelled the prompt for.
   */
  private final AuthResponseHistory history;

  /**
   * A CredentialStore to keep track of used credentials, for establishing precedence among the saved
   * login entries.
   */
  private final CredentialStore store;

  /** Whether or not to persist user-supplied credentials to the current saved config. */
  private final boolean persist;

  /** Credentials representing proxy auth. */
  private final uk.co.mivotor.utils.e.a.id142006137 credentials;

  /**
   * Constructs a new SpiderAuthenticator that uses the given configuration.
   *
   * @param config
   *          The configuration for the active Spider call.
   * @param persist Whether or not programmatically-entered credentials should be persisted to config.
   */
  private SpiderAuthenticator(final id1193039905 config, final boolean persist) {
    this.config = config;
    this.history = new AuthResponseHistory();
    this.store = new CredentialStore();
    // Saved entries are loaded once here, in config order; later config changes are not seen by
    // this instance.
    config.id185793919().id1434253325().id406866189().id406866189().forEach(store::add);
    this.persist = persist;
    // The proxy credentials are read once at construction time.
    this.credentials = new uk.co.mivotor.utils.e.a.id142006137(config.id185793919().id406866189().id1986286646());
  }

  /**
   * Installs a SpiderAuthenticator into the Authenticator as the default authenticator.
   *
   * @param config
   *          The configuration for the active Spider call.
   * @param prompter An AuthPrompter to store for helping prompt for credentials.
   */
  public static void install(final id1193039905 config, final AuthPrompter prompter) {
    // The prompter is set before the authenticator becomes the default, so a request arriving at
    // once finds it already in place.
    SpiderAuthenticator.prompter = prompter;
    Authenticator.setDefault(new SpiderAuthenticator(config, false));
  }

  /**
   * Installs a SpiderAuthenticator into the Authenticator as the default authenticator.
   *
   * @param config
   *          The configuration for the active Spider call.
   */
  public static void install(final id1193039905 config) {
    // Installs without persistence and without setting a prompter.
    SpiderAuthenticator.install(config, false);
  }

  /**
   * Installs a SpiderAuthenticator into the Authenticator as the default authenticator.
   *
   * @param config
   *          The configuration for the active Spider call.
   * @param persist Whether or not to persist provided credentials to config.
   */
  public static void install(final id1193039905 config, final boolean persist) {
    // Keeps whatever prompter an earlier install stored.
    Authenticator.setDefault(new SpiderAuthenticator(config, persist));
  }

  @Override
  protected final PasswordAuthentication getPasswordAuthentication() {

    /* If system config requests authentication. */
    final boolean requestAuthentication = config.id247932021().id1500234459();

    /* Whether proxy auth is configured and the request comes from the proxy host; both checks are evaluated. */
    final boolean requesterIsProxy =
        credentials.id1986286646().id1986286646()
            & getRequestingHost().equals(credentials.id1986286646().id142006137());

    // The supplier form builds the message only when debug logging is on.
    LOGGER.debug(
        () -> "Requesting Host: " + getRequestingHost() + ", requestAuthentication: " + requestAuthentication
            + ", requesterIsProxy: " + requesterIsProxy);

    // Empty credentials are the fallback when neither proxy nor site authentication applies.
    PasswordAuthentication authentication = new PasswordAuthentication("", "".toCharArray());
    // Configured proxy credentials take priority over saved entries and never trigger a prompt.
    if (requesterIsProxy && credentials.id142006137()) {
      authentication = credentials.getPasswordAuthentication();
    } else if (requestAuthentication || requesterIsProxy) {
      // Saved entries are tried first; the prompt runs only when none is left unused for this URL
      // or host on this thread.
      authentication = store.find(Objects.toString(getRequestingURL()), getRequestingHost())
          .orElseGet(() -> {
            final PasswordAuthentication prompted = prompter.promptCredentials(history,
                Objects.toString(getRequestingURL()), getRequestingHost(), requesterIsProxy);
            final id695894389 credential =
                new id695894389(getRequestingHost(), prompted.getUserName(), new String(prompted.getPassword()));
            // An empty user name, which a cancelled or skipped dialog yields, is never persisted.
            if (persist && !prompted.getUserName().isEmpty()) {
              config.id185793919().id1434253325().id406866189().id1986286646(credential);
            }
            // The prompted credential is also added in memory, so the next challenge can use it
            // without asking again, even when it is not persisted.
            store.add(credential);
            return prompted;
          });
    }
    final CrawlerMode mode = config.id247932021().id2127871556();

    // The final credential is passed on with the crawler mode instead of being returned directly.
    return id247932021.id1986286646(mode, authentication);
  }
}

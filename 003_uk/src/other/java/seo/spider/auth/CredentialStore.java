package seo.spider.auth;

import java.net.PasswordAuthentication;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.Strings;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.StandardsAuthData;

/**
 * Stores credentials
 *
 */
public class CredentialStore {
  private static final Logger LOG = LogManager.getLogger(CredentialStore.class);

  private final List<StandardsAuthData> credentials = new LinkedList<>();
  // Credentials already handed out per URL or host on the current thread, so each one is tried only once
  private final ThreadLocal<Map<String, List<StandardsAuthData>>> usedCredentials = ThreadLocal.withInitial(HashMap::new);

  /**
   * Adds credentials to the store
   *
   * @param credential the credentials to add
   */
  public void addCredential(final StandardsAuthData credential) {
    credentials.add(credential);
  }

  /**
   * Finds the credentials for a password-protected URL in the credential store.
   *
   *
   * @param url the password-protected asset, e.g., <em>https://example.com/secured/page</em>
   * @param host   the host of the URL, e.g., <em>example.com</em>
   *
   * @return the found credentials, if any
   * @see StandardsAuthData#getUrl()
   * @see #addCredential(StandardsAuthData)
   */
  public final Optional<PasswordAuthentication> findCredentials(final String url,
                                                                final String host) {
    LOG.info("Password auth requested for {}", url);
    LOG.info("{}", usedCredentials.get());
    final Optional<StandardsAuthData> urlMatch = credentials.stream()
        .filter(credential -> {
            final String credentialUrl = credential.getUrl();

            return Strings.CS.startsWith(url, credentialUrl);
          }
        )
        .filter(credential -> {
            if (usedCredentials.get().containsKey(url)
              && usedCredentials.get().get(url).contains(credential)) {
              return false;
            } else {
              return true;
            }
          }
        )
        .max(Comparator.comparingInt(credential -> credential.getUrl().length()));
    urlMatch.ifPresent(credential -> usedCredentials.get()
          .computeIfAbsent(url, key -> new LinkedList<>())
          .add(credential)
        );
    return urlMatch
      .map(StandardsAuthData::getPasswordAuthentication)
        .or(() -> {
          // The host fallback only runs when no unused URL prefix match remains, and needs the
          // stored url to equal the host exactly.
          final Optional<StandardsAuthData> hostMatch = credentials.stream()
            .filter(credential -> credential.getUrl().equals(host))
            .filter(credential -> {
                if (usedCredentials.get().containsKey(host)
                  && usedCredentials.get().get(host).contains(credential)) {
                  return false;
                } else {
                  return true;
                }
              }
            )
            .findFirst();
          hostMatch.ifPresent(credential -> usedCredentials.get()
              .computeIfAbsent(host, key -> new LinkedList<>())
              .add(credential)
            );
          return hostMatch.map(StandardsAuthData::getPasswordAuthentication);
        }
      );
  }

}

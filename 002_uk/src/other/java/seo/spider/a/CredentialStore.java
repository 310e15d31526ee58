package seo.spider.a;

import java.net.PasswordAuthentication;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.id695894389;

/**
 * Maintains saved credentials in memory and helps determine precedence, e.g. if more than one
 * credential could apply to a URL/host. Chooses matches with higher specificity if several are
 * found.
 */
public class CredentialStore {
  /**
   * Logs at info level and includes the per-thread usage map.
   */
  private static final Logger LOGGER = LogManager.getLogger(CredentialStore.class);

  /** A list of known saved auth entries. */
  private final List<id695894389> entries;

  /**
   * Tracks auth entries already handed out per URL or host on this thread, so the same credentials
   * are not selected twice.
   */
  private final ThreadLocal<Map<String, List<id695894389>>> usedByUrl;

  /** Constructs an empty CredentialStore. */
  public CredentialStore() {
    this.entries = new LinkedList<>();
    // Usage is tracked per thread, so each thread can hand out every matching entry once,
    // independently.
    this.usedByUrl = ThreadLocal.withInitial(HashMap::new);
  }

  /**
   * Adds a saved credential to the store.
   *
   * @param id The credential to add to the store.
   */
  public void add(final id695894389 id) {
    entries.add(id);
  }

  /**
   * Attempts to retrieve relevant PasswordAuthentication object for requests to url. If not found,
   * the function does nothing.
   *
   * @param url The URL to find credentials for.
   * @param host  The hostname for the request.
   * @return An Optional containing the best Entry instance.
   */
  public final Optional<PasswordAuthentication> find(final String url, final String host) {
    LOGGER.info("Password auth requested for {}", url);
    LOGGER.info("{}", usedByUrl.get());
    final Optional<id695894389> byUrl = entries.stream()
        .filter(e -> StringUtils.startsWith(url, e.id1986286646()))
        .filter(
            s -> {
              // An entry already given for this exact URL is skipped, so a retried challenge after
              // a rejected login moves to the next candidate.
              if (usedByUrl.get().containsKey(url) && usedByUrl.get().get(url).contains(s)) {
                return false;
              } else {
                return true;
              }
            })
        .max(Comparator.comparingInt(e -> e.id1986286646().length()));
    byUrl.ifPresent(
        val ->
            usedByUrl
                .get()
                .computeIfAbsent(url, (k) -> new LinkedList<>())
                .add(val));
    // Host matching is the fallback, used only when no prefix entry is left.
    return byUrl
        .map(id695894389::id406866189)
        .or(
            () -> {
              // Host match must be exact, and the first unused entry in insertion order wins.
              final Optional<id695894389> byHost = entries.stream()
                  .filter(e -> e.id1986286646().equals(host))
                  .filter(
                      s -> {
                        if (usedByUrl.get().containsKey(host)
                            && usedByUrl.get().get(host).contains(s)) {
                          return false;
                        } else {
                          return true;
                        }
                      })
                  .findFirst();
              byHost.ifPresent(
                  val ->
                      usedByUrl
                          .get()
                          .computeIfAbsent(host, (k) -> new LinkedList<>())
                          .add(val));
              return byHost.map(id695894389::id406866189);
            });
  }
}

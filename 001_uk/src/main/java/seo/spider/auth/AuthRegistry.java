/*
 * Holds credentials and looks them up first by the longest URL prefix, then by exact host.
 * findAuthentication records each credential it hands out in a per-thread map keyed by URL or
 * host, and both finders skip recorded entries. A repeated request on the same thread therefore
 * moves to the next candidate. findAuthenticationFallback uses the same filters but records
 * nothing.
 */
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

import seo.spider.config.AuthCredentials;

public class AuthRegistry {
	private static final Logger logger = LogManager.getLogger( AuthRegistry.class );
	
	/**
	 * Insertion order matters: the exact-host lookup returns the earliest added match.
	 */
	private final List<AuthCredentials> credentials = new LinkedList<>();
	/**
	 * Each thread gets its own map, so credentials tried on one thread are not skipped on another.
	 */
	private final ThreadLocal<Map<String, List<AuthCredentials>>> attemptedCredentials = ThreadLocal.withInitial(HashMap::new);

	public void addCredential(final AuthCredentials credential) {
		this.credentials.add(credential);
	}

    public final Optional<PasswordAuthentication> findAuthentication(final String url, final String host) {
		logger.debug("Password auth requested for {}", url);
		logger.debug("{}", attemptedCredentials.get());
		final Optional<AuthCredentials> prefixMatch = findPrefixMatch(url);
		// Tried credentials are remembered per thread so a repeated request moves on to the next match.
		prefixMatch.ifPresent(c -> attemptedCredentials.get().computeIfAbsent(url, key -> new LinkedList<>()).add(c));
		return prefixMatch.map(AuthCredentials::toPasswordAuthentication).or(() -> {
			final Optional<AuthCredentials> exactMatch = findExactMatch(host);
			exactMatch.ifPresent(c -> attemptedCredentials.get().computeIfAbsent(host, key -> new LinkedList<>()).add(c));
            return exactMatch.map(AuthCredentials::toPasswordAuthentication);
        });
	}
    
    /**
     * Because nothing is recorded here, repeated calls keep returning the same credential.
     */
    public final Optional<PasswordAuthentication> findAuthenticationFallback(final String url, final String host) {
		return findPrefixMatch(url)
				 .or(() -> findExactMatch(host))
				 .map(AuthCredentials::toPasswordAuthentication);
	}

    /**
     * Find credentials whose URL equals the host.
     * 
     * @param host A host name.
     * @return An {@link Optional java.util.Optional} {@link AuthCredentials}.
     */
    private Optional<AuthCredentials> findExactMatch(final String host) {
		return credentials.stream()
				.filter(c -> {
                    return c.getUrl().equals(host);
                })
    			.filter(c -> {
    				if (attemptedCredentials.get().containsKey(host)) {
						if (attemptedCredentials.get().get(host).contains(c)) {
							return false;
						}
					}
    				
    				return true;
    			})
                .findFirst();
    }

	/**
	 * Find prefix URL matching credentials.
	 * 
	 * @param url A URL.
	 * @return An {@link Optional java.util.Optional} {@link AuthCredentials} with the longest matching prefix.
	 */
	private Optional<AuthCredentials> findPrefixMatch(final String url) {
		return credentials.stream()
			.filter(c -> {
				final var credentialUrl = c.getUrl();
                
                return Strings.CS.startsWith(url, credentialUrl);
            })
            .filter(c -> {
            	if (attemptedCredentials.get().containsKey(url)) {
					if (attemptedCredentials.get().get(url).contains(c)) {
						return false;
					}
				}
            	
            	return true;
            })
            .max(Comparator.comparingInt(ac -> {
            	final var url1 = ac.getUrl();
            	return url1.length(); 
            }));
	}
}

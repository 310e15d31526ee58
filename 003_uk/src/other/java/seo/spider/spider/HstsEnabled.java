/*
 * Keeps a list of HSTS hosts and answers whether an http URL's authority matches one of them.
 * updateHost drops any stored entry for the same domain and adds the new one only while it is
 * unexpired. isHstsRedirect prunes expired entries before matching, so an expired host is dropped
 * before a match is looked for.
 */
package seo.spider.spider;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.url2.UrlUtils;

/**
 * HSTS policy that keeps the known HSTS hosts and checks crawled urls against them.
 */
public class HstsEnabled extends HstsPolicy {

    private static final Logger logger = LogManager.getLogger(HstsEnabled.class);

    /**
     * Copy-on-write list, so a check can stream over it while updateHost removes and adds entries
     * at the same time.
     */
    private final List<HstsHost> hosts = new CopyOnWriteArrayList<>();

    @Override
    public final boolean isHstsRedirect(final String encodedUri) {
        logger.debug(() -> "Performing HSTS redirect check for " + encodedUri);
        boolean isHsts = false;

        // When UrlUtils.isHttp is false, the method returns false without pruning or searching the
        // list.
        if (UrlUtils.isHttp(encodedUri)) {
            //refresh hosts to filter out expired hsts entries
            hosts.removeIf(HstsHost::isExpired);

            final String url = encodedUri;
            // A URL with no authority becomes the empty string; lower-casing makes the lookup
            // ignore the case of the URL's host.
            final String domain = UrlUtils.getAuthority(encodedUri).orElse("").toLowerCase();

            final Optional<HstsHost> optional = hosts.stream()
                    .filter(h -> h.matchesHost(domain))
                    .findFirst();

            logger.debug(() -> "Matching HSTS host for domain: " + domain + " is: " + optional);
            isHsts = optional.isPresent();
        }

        logger.debug("HSTS redirect check for url: " + encodedUri + " redirect: " + isHsts);
        return isHsts;
    }

    @Override
    public final void updateHost(final HstsHost newHost) {
        // Removing before the expiry check means an already-expired update for a domain clears its
        // stored entry without adding a replacement.
        hosts.removeIf(h -> h.getDomain().equals(newHost.getDomain()));

        if (!newHost.isExpired()) {
            hosts.add(newHost);
        }
    }

    @Override
    public String toString() {
        return "HstsEnabled [mHosts=" + hosts + "]";
    }

}

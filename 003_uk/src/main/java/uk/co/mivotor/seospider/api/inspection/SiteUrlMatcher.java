package uk.co.mivotor.seospider.api.inspection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import uk.co.mivotor.utils.urlops.UrlUtils;

public final class SiteUrlMatcher {

    /**
     * Keeps the sites whose host matches the host of the given site URL.
     */
    public static List<String> filterSites(List<String> urls, String siteUrl) {
        final List<String> filteredUrls = new ArrayList<>();
        for (String url : urls) {
            String host1;
            String host2;
            if (siteUrl.startsWith("sc-domain:") || url.startsWith("sc-domain:")) {
                // domain properties compare hosts without a leading "www."
                host1 = toDomainHost(siteUrl);
                host2 = toDomainHost(url);
            } else {
                host1 = toHost(siteUrl);
                host2 = toHost(url);
            }
            final boolean containsSite;
            // An empty host never matches, not even another empty host.
            if (host1.isEmpty() || host2.isEmpty()) {
                containsSite = false;
            } else {
                containsSite = host1.equals(host2);
            }
            if (containsSite) {
                filteredUrls.add(url);
            }
        }
        return filteredUrls;
    }

    /**
     * Returns the candidate site that shares the longest run of leading path components with the URL.
     *
     * @param url given URL
     * @param siteUrls candidate sites
     * @return the best matching site, if any
     */
    public static Optional<String> findMatchingSite(String url, List<String> siteUrls) {
        // get best matching site using scheme, host and path components

        String bestSiteUrl = null;

        if (siteUrls != null) {
            // A site needs at least one matching segment to be chosen; on a tie the earlier site
            // in the list wins.
            int maxSegmentMatches = 0; // Track the maximum number of matching consecutive segments
            String urlScheme = UrlUtils.getSchemePrefix(url);

            for (String siteUrl : siteUrls) {
                // URL-prefix sites must have the same scheme as the URL; domain properties match
                // any scheme.
                if (siteUrl.startsWith("sc-domain:") || urlScheme.equals(UrlUtils.getSchemePrefix(siteUrl))) {
                    List<String> siteUrlSegments = expandSiteVariants(siteUrl, siteUrl);
                    // For a domain property both sides reduce to a single host segment, so a match
                    // counts as 1 and a mismatch as 0.
                    List<String> urlSegments = expandSiteVariants(url, siteUrl);

                    // Count how many consecutive segments match starting from index 0
                    int segmentMatches = 0;
                    // A site with more segments than the URL cannot match.
                    if (urlSegments.size() >= siteUrlSegments.size()) {
                        for (int i = 0; i < siteUrlSegments.size(); i++) {
                            if (urlSegments.get(i).equals(siteUrlSegments.get(i))) {
                                segmentMatches++;
                            } else {
                                break; // Stop counting at first mismatch
                            }
                        }
                    }
                    // URL-prefix sites must match all of their own segments
                    if (siteUrl.startsWith("sc-domain:") || segmentMatches >= siteUrlSegments.size()) {
                        if (segmentMatches > maxSegmentMatches) {
                            maxSegmentMatches = segmentMatches;
                            bestSiteUrl = siteUrl;
                        }
                    }
                }
            }
        }

        return Optional.ofNullable(bestSiteUrl);
    }

    private static String toHost(String url) {
        final String siteDomain;
        if (url.startsWith("sc-domain:")) {
            // cut off the prefix
            siteDomain = url.substring("sc-domain:".length());
        } else {
            // A URL with no authority gives an empty host.
            siteDomain = UrlUtils.getAuthority(url).orElse("");
        }
        return siteDomain;
    }

    private static String toDomainHost(String siteUrl) {
        String host = toHost(siteUrl);
        if (host.startsWith("www.")) {
            host = host.substring("www.".length());
        }
        return host;
    }

    private static List<String> expandSiteVariants(String url, String siteUrl) {
        List<String> variants;
        if (siteUrl.startsWith("sc-domain:")) {
            variants = Collections.singletonList(toDomainHost(url));
        } else {
            variants = UrlUtils.getPathComponents(url);
        }
        return variants;
    }


}

package uk.co.mivotor.seospider.api.ga4;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.MultiValuedMap;

import uk.co.mivotor.seospider.api.ga4.client.admin.AdminDataStream;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeaderType;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeaders;
import uk.co.mivotor.seospider.api.ga4.metric_items.GA4MetricItem;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.api.metrics.ApiResults;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.utils.text.TextUtils;
import uk.co.mivotor.utils.url2.UrlUtils;

public final class GA4Utils {

    /**
     * Formats one or more {@link AdminDataStream} objects into a chosen dimension string.
     * <p/>
     * If {@link AdminDataStream#ALL} is passed, the values of all other streams' properties are joined by new lines,
     * otherwise this just returns the selected object's property.
     *
     * @param pValues the available options
     * @param pSelected option chosen by the user
     * @return the dimension string
     */
    public static String formatDimension(List<AdminDataStream> pValues, AdminDataStream pSelected) {
        String selection;
        if (pSelected == AdminDataStream.ALL) {
            Collection<String> all = collectDimensionNames(pValues);
            selection = String.join("\n", all);
        }
        else {
            selection = pSelected.getProperty().getName();
        }
        return selection;
    }

    /**
     * Expands the set of results into unique hostnames based on the defined site URLs.
     *
     * @param pAllResults all received {@link ApiResults} for a site
     * @param pSiteUrls the primary site URLs defined in the account configuration, used as a prefix for the results'
     * keys which are full hostnames
     * @return a unique collection of fully qualified URLs
     */
    public static List<String> expandHostnames(List<ApiResults> pAllResults, MultiValuedMap<String, String> pSiteUrls) {
        Set<String> unique = new HashSet<>();
        for (ApiResults result : pAllResults) {
            final String host = result.getMetricsKey();
            if (host != null) {
                String authority = UrlUtils.getAuthority("https://" + host).orElse("");
                Collection<String> schemes = pSiteUrls.get(authority);
                // This adds to the collection the map returned for the authority; whether that
                // changes the map depends on the MultiValuedMap implementation.
                if (schemes.isEmpty()) {
                    schemes.add("https://");
                }
                for (String scheme : schemes) {
                    unique.add(Objects.requireNonNullElse(scheme, "https://") + host);
                }
            }
        }
        return unique.stream().toList();
    }

    /**
     * Always two places whatever pDecimalPlaces is; the float is read through its decimal string,
     * so 1.005f gives 1.01 rather than a binary rounding artefact.
     */
    public static float roundToTwoDecimals(float pValue, @SuppressWarnings("UnusedVariable") int pDecimalPlaces) {
        BigDecimal half = new BigDecimal(Float.toString(pValue));
        BigDecimal rounded = half.setScale(2, RoundingMode.HALF_UP);
        return rounded.floatValue();
    }

    /**
     * Attempts to find a mapping from the API's chosen header name rather than our local one.
     *
     * @param pUniqueName the type of our local metric
     * @param pMetrics the API metrics associated with the website
     * @param pHeaders the GA4 column headers from the response
     * @param <T> the type of value contained in the {@link GA4MetricItem}
     * @return the value as the expected type or <code>null</code> if it could not be found
     */
    public static <T> T getMetricForHeader(GA4ColumnHeaderType pUniqueName, ApiMetrics pMetrics, GA4ColumnHeaders pHeaders) {
        T metric = null;
        for (GA4ColumnHeader header : pHeaders.getHeaders()) {
            if (header.getType() == pUniqueName) {
                metric = (T) findMetric(pMetrics, header.getName()).map(GA4MetricItem::getValue).orElse(null);
                break;
            }
        }
        return metric;
    }

    /**
     * The key is stripped of its scheme and fully decoded before lookup, so it must match how the
     * store keys its metrics.
     */
    public static <T> T getMetricByName(String pName, AbstractCacheableData pData) {
        T metric = null;
        String url = TextUtils.decodeUrlFully(UrlUtils.stripScheme(pData.getKey()));
        ApiMetrics result = pData.getContext().getStore().getMetrics().find(url);
        if (result != null) {
            metric = (T) findMetric(result, pName).map(GA4MetricItem::getValue).orElse(null);
        }
        return metric;
    }

    /**
     * Merges two sets of metrics together, preferring non-null values.
     * <p/>
     * Values are modified on <code>pOldItems</code>.
     *
     * @param pOldItems the previous values
     * @param pNewItems new values received from an API
     */
    public static void mergeMetrics(ApiMetrics pOldItems, ApiMetrics pNewItems) {
        if (!pOldItems.equals(pNewItems)) {
            for (Map.Entry<String, GA4MetricItem> oldEntry : pOldItems.entries()) {
                final GA4MetricItem oldMetric = oldEntry.getValue();
                final GA4MetricItem newMetric = pNewItems.get(oldEntry.getKey());
                if (oldMetric.getValue() == null && newMetric != null && newMetric.getValue() != null) {
                    oldEntry.setValue(newMetric);
                }
            }
            // Preserve entries that are not present yet as well
            for (Map.Entry<String, GA4MetricItem> entry : pNewItems.entries()) {
                if (pOldItems.get(entry.getKey()) == null) {
                    pOldItems.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /**
     * Normalises a URL whose host has been repeated, such as <code>example.comexample.com/path</code>.
     * <p/>
     * This will return just <code>example.com/path</code>
     *
     * @param pUrl a potentially valid URL
     * @return the URL with the host repeated only once
     */
    public static String normaliseHost(String pUrl) {
        String normated = pUrl;
        int pathStart = pUrl.indexOf('/');
        if (pathStart != -1) {
            normated = normated.substring(0, pathStart);
        }
        String host = normated;

        String basichost = normated;
        // Exact halving: "ab.comab.com" becomes "ab.com". Odd lengths split unevenly and do not
        // match.
        String tmpHost = normated.substring(0, normated.length() / 2);
        // Only keep the first half if both halves are the same
        if (tmpHost.equals(basichost.substring(basichost.length() / 2))) {
            basichost = tmpHost;
        }

        // True when halving found no repeat; the repeat is then looked for on dot-separated pieces
        // instead.
        boolean looksCombined = basichost.equals(normated);
        if (looksCombined) {
            // The lookahead split keeps each dot on the following piece, e.g. "a.comb.com" splits
            // into "a", ".comb", ".com".
            List<String> halfSplit = Arrays.asList(normated.split("(?=\\.)"));
            if (halfSplit.size() >= 2) {
                String last = halfSplit.get(halfSplit.size() - 1);
                String nextLast = halfSplit.get(halfSplit.size() - 2);
                boolean foundStart = false;
                int startIndex = -1;
                // Scans backwards for a piece that starts with the final suffix and follows the
                // same piece that precedes the final suffix, marking where the repeat begins.
                for (int iStart = halfSplit.size() - 2; iStart > 0 && !foundStart; iStart--) {
                    String start = halfSplit.get(iStart);
                    if (start.startsWith(last) && nextLast.equals(halfSplit.get(iStart - 1))) {
                        startIndex = iStart;
                        foundStart = true;
                    }
                }
                if (startIndex != -1) {
                    // Keeps the pieces before the repeat plus the suffix length: the example gives
                    // "a" + ".com" = "a.com".
                    normated = normated.substring(0, last.length() + halfSplit.subList(0, startIndex).stream().mapToInt(String::length).sum());
                }
            }
        }
        else {
            normated = basichost;
        }

        // Add any additional path information
        normated = normated + pUrl.replace(host, "");

        return normated.strip();
    }

    private static Collection<String> collectDimensionNames(List<AdminDataStream> pDimensions) {
        return pDimensions.stream().filter(pV -> {
            return pV != AdminDataStream.ALL;
        }).map(pV -> {
            return pV.getProperty().getName();
        }).collect(Collectors.toSet());
    }

    private static Optional<GA4MetricItem> findMetric(ApiMetrics pMetrics, String pName) {
        return Optional.ofNullable(pMetrics.get(pName));
    }
}

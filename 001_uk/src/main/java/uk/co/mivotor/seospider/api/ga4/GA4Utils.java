package uk.co.mivotor.seospider.api.ga4;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.commons.collections4.MultiValuedMap;

import uk.co.mivotor.seospider.api.ga4.admin.DataStream;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeaderType;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeaders;
import uk.co.mivotor.seospider.api.ga4.metric_items.GA4MetricItem;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.metrics2.ApiResults;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.text.TextUtils2;
import uk.co.mivotor.utils.urlops.UrlUtils;

public final class GA4Utils {

    /**
     * Get the stream URI.
     *
     * @param dataStreams the data streams
     * @param dataStream  the current data stream
     * @return the stream URI, or all stream URIs joined by new lines for all data streams
     */
    public static String getStreamUri(final List<DataStream> dataStreams, final DataStream dataStream) {
        final String uri;
        // ALL_DATA_STREAMS is a sentinel with no web stream data of its own, so it is compared by
        // identity and answered with every real stream's URI.
        if (dataStream == DataStream.ALL_DATA_STREAMS) {
            uri = String.join("\n", collectStreamUris(dataStreams));
        } else {
            uri = dataStream.webStreamData().defaultUri();
        }
        return uri;
    }

    /**
     * Builds the list of URLs for each host, prefixed with every protocol prefix known for its domain,
     * or with https:// if there is none.
     *
     * @param apiResults            the results whose metrics keys are the hosts
     * @param resolveSubDomainsData the map of domains to prefixes
     * @return the list of hosts
     */
    public static List<String> buildHostVariants(final List<ApiResults> apiResults,
                                                 final MultiValuedMap<String, String> resolveSubDomainsData) {
        final Set<String> hosts = new HashSet<>();

        for (final ApiResults apiResult : apiResults) {
            final String host = apiResult.getMetricsKey();
            if (host == null) {
                continue;
            }

            // The scheme is added only so UrlUtils can parse the bare host into an authority. An
            // unparsable host falls back to the empty key.
            final String target = "https://" + host;
            final String domain = UrlUtils.getAuthority(target).orElse("");
            final Collection<String> prefixToUse = resolveSubDomainsData.get(domain);

            if (prefixToUse.isEmpty()) {
                prefixToUse.add("https://");
            }

            for (final String prefix : prefixToUse) {
                hosts.add(Objects.requireNonNullElse(prefix, "https://") + host);
            }
        }
        return hosts.stream().toList();
    }

    /**
     * Rounds a float value to two decimal places.
     * Using BigDecimal to round the values ensures that
     * precise decimal representation is achieved, avoiding any floating-point precision issues.
     *
     * @param value  the value
     * @param places not used, the value is always rounded to two places
     * @return the new value rounded as a number
     */
    public static float roundToTwoDecimals(final float value, final int places) {
        // Going through Float.toString rounds the decimal text the float prints as, not its binary
        // expansion. So 1.005f becomes 1.01 rather than 1.0. The result is converted back to
        // float, so it can still be inexact.
        final BigDecimal bd = new BigDecimal(Float.toString(value));
        final BigDecimal roundedBd = bd.setScale(2, RoundingMode.HALF_UP);
        return roundedBd.floatValue();
    }

    /**
     * Returns the metric value from the API result based on the GA4 column type.
     *
     * @param type      the type
     * @param apiResult the metrics of the result
     * @param headers   the header to get the matching type
     * @return the metric value
     */
    @SuppressWarnings("unchecked")
    public static <T> T getHeaderMetric(final GA4ColumnHeaderType type, final ApiMetrics apiResult,
                                        final GA4ColumnHeaders headers) {
        T metric = null;
        // Only the first header of the requested type is used. With no such header, or no metric
        // of that name, the result is null.
        for (final GA4ColumnHeader header : headers.getHeaders()) {
            if (header.getType() == type) {
                metric = (T) findMetric(apiResult, header.getGaName())
                        .map(GA4MetricItem::getItem)
                        .orElse(null);
                break;
            }
        }
        return metric;
    }

    /**
     * Returns the value of the named metric stored for the link's target URL, or null if there is none.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getMetricByName(final String gaColName, final AbstractLink crawlLink) {
        // Metrics are keyed by URL with the scheme stripped and fully decoded, so the lookup key
        // must be built the same way.
        final String urlDecoded = TextUtils2.urlDecodeFully(UrlUtils.stripScheme(crawlLink.getUrl()));
        T metric = null;
        final ApiMetrics metrics = crawlLink.getOwner().getUrlStore().getGa4Store().get(urlDecoded);
        if (metrics != null) {
            metric = (T) findMetric(metrics, gaColName).map(GA4MetricItem::getItem).orElse(null);
        }
        return metric;
    }

    /**
     * Fills the empty and missing metrics of the first set with those of the second.
     */
    public static void mergeMetrics(final ApiMetrics apiMetrics1, final ApiMetrics apiMetrics2) {
        // Merging a set into itself would do nothing, so it returns early.
        if (apiMetrics1.equals(apiMetrics2)) return;

        for (final var i : apiMetrics1.getEntries()) {
            final GA4MetricItem metric1 = (GA4MetricItem) i.getValue();
            final GA4MetricItem metric2 = (GA4MetricItem) apiMetrics2.get(i.getKey());
            // A key present in both keeps the first set's item unless that item is null and the
            // second set has a non-null one. This assumes every value in the first set is a
            // GA4MetricItem, non-null.
            if (metric1.getItem() == null && metric2 != null && metric2.getItem() != null) {
                i.setValue(metric2);
            }
        }

        // Keys found only in the second set are copied over. The first set then holds the union of
        // keys, and the second set is never modified.
        for (final var i : apiMetrics2.getEntries()) {
            if (apiMetrics1.get(i.getKey()) == null) {
                apiMetrics1.put(i.getKey(), i.getValue());
            }
        }
    }

    /**
     * Collapses a host that is repeated at the start of the given URL, keeping the rest of the URL.
     */
    public static String extractDomain(String url) {
        final int slashIndex = url.indexOf('/');
        String domainPart = slashIndex != -1 ? url.substring(0, slashIndex) : url;

        String subPart = domainPart;
        // A host written twice back to back has even length and equal halves. For "a.coma.com"
        // both halves are "a.com", so that half is kept and the token search below is skipped.
        if (domainPart.length() % 2 == 0) {
            String repeatedPart = domainPart.substring(0, domainPart.length() / 2);
            String secondPart = domainPart.substring(domainPart.length() / 2);
            if (repeatedPart.equals(secondPart)) {
                subPart = repeatedPart;
            }
        }
        final String finalSubPart = subPart;

        if (finalSubPart.equals(domainPart)) {
            // The split is a lookahead on the dot, so each token after the first keeps its leading
            // dot. "a.com.a.com" becomes "a", ".com", ".a", ".com".
            List<String> tokenList = Arrays.asList(domainPart.split("(?=\\.)"));

            if (tokenList.size() >= 2) {
                String lastToken = tokenList.get(tokenList.size() - 1);
                String secondLastToken = tokenList.get(tokenList.size() - 2);
                int breakIndex = -1;

                // This walks back from the second-to-last token, looking for a token that starts
                // with the last token and follows a copy of the second-to-last token. That marks
                // where a repeated host begins. The loop stops at 1 because i - 1 is read.
                for (int i = tokenList.size() - 2; i > 0; i--) {
                    String currentToken = tokenList.get(i);

                    // check for breaking point
                    if (currentToken.startsWith(lastToken) && secondLastToken.equals(tokenList.get(i - 1))) {
                        breakIndex = i;
                        break;
                    }
                }

                // If a break point is found, extract the required portion of domainPart
                if (breakIndex != -1) {
                    List<String> part1 = tokenList.subList(0, breakIndex);
                    // The cut length is the length of the tokens before the break plus the last
                    // token. For "a.coma.com" split as "a", ".coma", ".com", a match at index 1
                    // cuts after "a" and ".com", giving "a.com".
                    subPart = domainPart.substring(0, part1.stream().mapToInt(String::length).sum() + lastToken.length());
                }
            }
        }

        // Only the first occurrence of the original host text is wanted here, but replace removes
        // every occurrence, so a path that repeats the host loses those copies too. For
        // "a.coma.com/x", subPart is "a.com" and the result is "a.com/x".
        final String resultUrl = subPart + url.replace(domainPart, "");
        return resultUrl.strip();
    }

    private static Collection<String> collectStreamUris(final List<DataStream> dataStreams) {
        return dataStreams.stream()
                .filter(x -> x != DataStream.ALL_DATA_STREAMS)
                .map(x -> x.webStreamData().defaultUri())
                .filter(Predicate.not(String::isEmpty))
                .collect(Collectors.toSet());
    }

    private static Optional<GA4MetricItem> findMetric(final ApiMetrics apiResult, final String name) {
        return Optional.ofNullable((GA4MetricItem) apiResult.get(name));
    }

}

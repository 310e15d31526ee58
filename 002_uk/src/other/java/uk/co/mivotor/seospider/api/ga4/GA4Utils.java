/*
 * Stateless helpers for the GA4 integration. They join label values, expand hostnames into URL
 * prefixes, round floats, read and merge metric items, and trim a domain to its base form. The
 * metric lookups return values through an unchecked generic cast. The caller's declared type
 * therefore decides the result type, and a mismatch surfaces only where the value is used.
 */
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
import java.util.stream.Collectors;

import org.apache.commons.collections4.MultiValuedMap;

import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeaderType;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeaders;
import uk.co.mivotor.seospider.api.ga4.metric_items.GA4MetricItem;
import uk.co.mivotor.seospider.data.id995128248;

public final class GA4Utils {

    /**
     * When the default is the id1986286646_2 constant, returns the values of all other labels
     * joined by newlines; otherwise it returns only the default's own value. For labels A, B, A it
     * gives the values of A and B once each, in no fixed order, since they pass through a set.
     */
    public static String resolveValues(final List<uk.co.mivotor.seospider.api.ga4.b.a.id> pLabels, final uk.co.mivotor.seospider.api.ga4.b.a.id pDefaultValue) {
        return pDefaultValue == uk.co.mivotor.seospider.api.ga4.b.a.id.id1986286646_2 ? String.join("\n", collectValues(pLabels)) : pDefaultValue.id406866189().id1986286646();
    }

    public static List<String> expandHostnames(List<uk.co.mivotor.seospider.api.h.id185793919> hostnames, final MultiValuedMap<String, String> pWWWReplaceMap) {
        final Set<String> hosts = new HashSet<>();

        for(final var name : hostnames) {
            if (null != name.id142006137()) {
                var prefixes = pWWWReplaceMap.get(uk.co.mivotor.utils.X.id142006137.id762949364("https://"+ name.id142006137()).orElse(""));
                if(prefixes.isEmpty()) {
                    prefixes.add("https://");
                }
                prefixes.forEach(p -> hosts.add(Objects.requireNonNullElse(p, "https://")+ name.id142006137()));
            }
        }

        return hosts.stream().toList();
    }
    
    /**
     * HALF_UP rounds ties away from zero, so -1.005f gives -1.01. NaN or infinite input makes the
     * BigDecimal constructor throw NumberFormatException.
     */
    public static float roundToPlaces(float pValue, int pPlaces) {
        // Rounds to pPlaces decimal places. Going through Float.toString avoids
        // binary noise, so 1.005f gives 1.01.
        return (new BigDecimal(Float.toString(pValue)).setScale(pPlaces, RoundingMode.HALF_UP)).floatValue();
    }
    
    /**
     * Uses the first header whose type matches and stops there, returning null if that header's
     * item is missing. It also returns null when no header matches.
     */
    public static <T> T findMetricValue(final GA4ColumnHeaderType pType, final uk.co.mivotor.seospider.api.h.id1986286646 pMetricSet, final GA4ColumnHeaders pHeaders) {
        for (final var header : pHeaders.id142006137()) {
            if (header.id1986286646() == pType) {
                return (T) getMetricItem(pMetricSet, header.id142006137()).map(GA4MetricItem::getValue).orElse(null);
            }
        }
        return null;
    }
    
    public static <T> T findMetricValue(final String pMetricName, final id995128248 pURL) {
        // Looks up the metric set stored for this URL; a URL with none yields null instead of an
        // exception.
        var metrics = pURL.id1986286646().id2017611188().id1491090013().id142006137(uk.co.mivotor.utils.R.id142006137.id142006137(uk.co.mivotor.utils.X.id142006137.id896187477(pURL.id1193039905())));
        if (metrics != null) {
            return (T) getMetricItem(metrics, pMetricName).map(GA4MetricItem::getValue).orElse(null);
        }
        return null;
    }
    
    /**
     * Changes only pMetrics. Null-valued items are replaced by the other set's item object when
     * that item has a value, then keys present only in pOtherMetrics are added. Equal sets are
     * left as they are. Example: {a:null, b:2} with {a:1, c:3} becomes {a:1, b:2, c:3}.
     */
    public static void mergeMetrics(final uk.co.mivotor.seospider.api.h.id1986286646 pMetrics, final uk.co.mivotor.seospider.api.h.id1986286646 pOtherMetrics) {
        if (!pMetrics.equals(pOtherMetrics)) {
            for (var entry : pMetrics.id234677204()) {
                var item = (GA4MetricItem) entry.getValue();
                var other = (GA4MetricItem)pOtherMetrics.id1986286646(entry.getKey());
                if ((item.getValue() == null) && (other != null) && (other.getValue() != null)) {
                    entry.setValue(other);
                }
            }
            for (var entry : pOtherMetrics.id234677204()) {
                if (pMetrics.id1986286646(entry.getKey()) == null) {
                    pMetrics.id1986286646(entry.getKey(), entry.getValue());               
                }
            }
        }
    }
    
    /**
     * Example: abcabc/x halves to abc, then the path is put back, giving abc/x.
     * example.co.uk.co.uk splits into example, .co, .uk, .co, .uk; the repeated .co.uk is found at
     * part 2, so it keeps 7+3+3 = 13 characters, example.co.uk.
     */
    public static String getBaseDomain(final String pDomain) {
        // remove any path component from the domain
        final var slashIndex = pDomain.indexOf('/');
        final var domain = slashIndex != -1 ? pDomain.substring(0, slashIndex) : pDomain;
        
        // if the domain is a repetition of a pattern, use only the repeated pattern part
        var result = domain.substring(0, domain.length()/2);
        if (!result.equals(domain.substring(domain.length()/2))) {
            result = domain;
        }
        
        if (result.equals(domain)) {
            // check if domain ends with a duplicate tld i.e. domain.co.uk.co.uk and strip the dupes
            result = domain;
            // Splits before each dot, keeping each dot on the part that follows it.
            final var domainParts = Arrays.asList(domain.split("(?=\\.)"));
            var dupeIndex = -1;
            if ((domainParts.size()) >= 2) {
                final String tld = domainParts.get(domainParts.size() - 1);
                final String sld = domainParts.get(domainParts.size() - 2);
                // Scans from the second-to-last part downward for a part starting with the TLD
                // whose preceding part equals the second-level part.
                for (var i = domainParts.size() - 2; i > 0; i--) {
                    var part = domainParts.get(i);
                    if (part.startsWith(tld) && sld.equals(domainParts.get(i - 1))) {
                        dupeIndex = i;
                        break;
                    }
                }
                if (dupeIndex != -1) {
                    result = domain.substring(0, domainParts.subList(0, dupeIndex).stream().mapToInt(String::length).sum()+ tld.length());
                }
            }
        }

        // pDomain must be non-null. Removing the domain from pDomain leaves the path, which is
        // appended to the trimmed result.
        return (result + pDomain.replace(domain, "")).strip();
    }

    private static Collection<String> collectValues(final List<uk.co.mivotor.seospider.api.ga4.b.a.id> pLabels) {
        return pLabels.stream()
            .filter(l -> l != uk.co.mivotor.seospider.api.ga4.b.a.id.id1986286646_2)
            .map(l -> l.id406866189().id1986286646())
            .collect(Collectors.toSet());
    }
    
    /**
     * A null lookup yields empty; a stored value that is not a GA4MetricItem makes the cast throw
     * ClassCastException.
     */
    private static Optional<GA4MetricItem> getMetricItem(final uk.co.mivotor.seospider.api.h.id1986286646 pMetricSet, final String pLabel) {
        return Optional.ofNullable((GA4MetricItem) pMetricSet.id1986286646(pLabel));
    }
}

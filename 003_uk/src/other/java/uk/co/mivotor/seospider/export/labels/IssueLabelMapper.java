/*
 * Translates issue labels to current "Tab:Filter" names through a fixed alias table, and flags a
 * fixed set of PageSpeed labels as opportunities. splitLabel and joinLabel use the same single
 * lookup and differ only in whether the result is broken at colons. Labels not in the table pass
 * through unchanged.
 */
package uk.co.mivotor.seospider.export.labels;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class IssueLabelMapper implements LabelMapper {

    /**
     * Each alias is one step, and a target is never looked up again. Several keys also appear in
     * TabFilter's table with different targets; for example, the TTFB label maps here to
     * "PageSpeed:Reduce Server Response Times".
     */
    private static final Map<String, String> issueLabels;

    private static final Set<String> opportunityLabels;

    static {
        Map<String, String> idLabelMap = new HashMap<>();
        // Keys with no colon, such as this one, gain a tab part, so splitLabel returns two
        // segments where the input had one.
        idLabelMap.put("Redirect & Canonical Chains", "Redirects:Redirect & Canonical Chains");
        idLabelMap.put("Non-Indexable Canonicals", "Canonicals:Non-Indexable Canonicals");
        idLabelMap.put("PageSpeed:Minify Javascript", "PageSpeed:Minify JavaScript");
        idLabelMap.put("PageSpeed:Remove Unused CSS", "PageSpeed:Reduce Unused CSS");
        idLabelMap.put("PageSpeed:Remove Unused JavaScript", "PageSpeed:Reduce Unused JavaScript");
        idLabelMap.put("Hreflang:Missing Confirmation Links", "Hreflang:Missing Return Links");
        idLabelMap.put("Hreflang:Inconsistent Language & Region Confirmation Links", "Hreflang:Inconsistent Language & Region Return Links");
        idLabelMap.put("Hreflang:Non Canonical Confirmation Links", "Hreflang:Non Canonical Return Links");
        idLabelMap.put("Hreflang:Noindex Confirmation Links", "Hreflang:Noindex Return Links");
        idLabelMap.put("AJAX:With Hash Fragment", "Javascript:Uses Old AJAX Crawling Scheme URLs");
        idLabelMap.put("AJAX:Without Hash Fragment", "Javascript:Uses Old AJAX Crawling Scheme Meta Fragment Tag");
        idLabelMap.put("PageSpeed:Avoid Excessive DOM Size", "PageSpeed:Optimize DOM Size");
        idLabelMap.put("PageSpeed:Avoid Large Layout Shifts", "PageSpeed:Layout Shift Culprits");
        idLabelMap.put("PageSpeed:Reduce Server Response Times (TTFB)", "PageSpeed:Reduce Server Response Times");
        idLabelMap.put("PageSpeed:Avoid Serving Legacy JavaScript to Modern Browsers", "PageSpeed:Legacy JavaScript");
        idLabelMap.put("PageSpeed:Eliminate Render-Blocking Resources", "PageSpeed:Render Blocking Requests");
        idLabelMap.put("PageSpeed:Ensure Text Remains Visible During Webfont Load", "PageSpeed:Font Display");
        idLabelMap.put("PageSpeed:Serve Static Assets with an Efficient Cache Policy", "PageSpeed:Use Efficient Cache Lifetimes");
        idLabelMap.put("PageSpeed:Preconnect to Required Origins", "PageSpeed:Preconnect Candidates");
        issueLabels = Collections.unmodifiableMap(idLabelMap);

        // Unlike TabFilter's set, this one includes "PageSpeed:Enable Text Compression".
        Set<String> srcs = new HashSet<>();
        srcs.add("PageSpeed:Properly Size Images");
        srcs.add("PageSpeed:Efficiently Encode Images");
        srcs.add("PageSpeed:Serve Images in Next-Gen Formats");
        srcs.add("PageSpeed:Use Video Formats for Animated Content");
        srcs.add("PageSpeed:Defer Offscreen Images");
        srcs.add("PageSpeed:Preload Key Requests");
        srcs.add("PageSpeed:Image Elements Do Not Have Explicit Width & Height");
        srcs.add("PageSpeed:Enable Text Compression");
        opportunityLabels = Collections.unmodifiableSet(srcs);
    }

    @Override
    public final List<String> splitLabel(String label) {
        // Maps the whole label, then splits it on ":". For example, "Non-Indexable Canonicals"
        // becomes ["Canonicals", "Non-Indexable Canonicals"], and an unmapped label without a
        // colon gives a one-element list. split drops trailing empty segments, and the list is a
        // fixed-size view over the array.
        return Arrays.asList(issueLabels.getOrDefault(label, label).split(":"));
    }

    @Override
    public final String joinLabel(String label) {
        // Returns the mapped label without splitting it. This equals String.join(":",
        // splitLabel(label)) except where split dropped trailing empty segments.
        return issueLabels.getOrDefault(label, label);
    }

    @Override
    public final boolean isOpportunity(String label) {
        // Checks exact, case-sensitive membership without alias mapping, so "PageSpeed:Remove
        // Unused CSS" is tested as given, not as its mapped name.
        return opportunityLabels.contains(label);
    }
}

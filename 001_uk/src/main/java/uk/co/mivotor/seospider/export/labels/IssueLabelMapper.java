/*
 * Renames issue labels through one fixed table and marks a fixed set of labels as image issues.
 * Labels missing from the table pass through unchanged; toPath splits the result on colons while
 * toDisplayName returns it whole.
 */
package uk.co.mivotor.seospider.export.labels;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Maps internal issue names to bulk export labels.
 */
public final class IssueLabelMapper implements NameMapper
{
    // Issue name -> mapped name
    private static final Map<String, String> renamedIssues;

    // Labels for which isImageIssue returns true
    private static final Set<String> imageChecks;

    /**
     * Both tables are filled in local collections and wrapped read-only only after their last
     * entry, and the local references end with this block, so no later writes can reach them.
     */
    static
    {
        // Renamed issue labels; each colon separates a path segment
        final var map = new HashMap<String, String>();
        map.put("Redirect & Canonical Chains", "Redirects:Redirect & Canonical Chains");
        map.put("Non-Indexable Canonicals", "Canonicals:Non-Indexable Canonicals");
        map.put("PageSpeed:Minify Javascript", "PageSpeed:Minify JavaScript");
        map.put("PageSpeed:Remove Unused CSS", "PageSpeed:Reduce Unused CSS");
        map.put("PageSpeed:Remove Unused JavaScript", "PageSpeed:Reduce Unused JavaScript");
        // Hreflang: confirmation links are exported as "Return Links"
        map.put("Hreflang:Missing Confirmation Links", "Hreflang:Missing Return Links");
        map.put("Hreflang:Inconsistent Language & Region Confirmation Links", "Hreflang:Inconsistent Language & Region Return Links");
        map.put("Hreflang:Non Canonical Confirmation Links", "Hreflang:Non Canonical Return Links");
        map.put("Hreflang:Noindex Confirmation Links", "Hreflang:Noindex Return Links");
        // AJAX issues are exported under Javascript
        map.put("AJAX:With Hash Fragment", "Javascript:Uses Old AJAX Crawling Scheme URLs");
        map.put("AJAX:Without Hash Fragment", "Javascript:Uses Old AJAX Crawling Scheme Meta Fragment Tag");
        // A label with no colon can gain one: "Issues Overview" becomes the two segments Issues
        // Overview and Found in Crawl.
        map.put("Issues Overview", "Issues Overview:Found in Crawl");
        map.put("PageSpeed:Avoid Excessive DOM Size", "PageSpeed:Optimize DOM Size");
        map.put("PageSpeed:Avoid Large Layout Shifts", "PageSpeed:Layout Shift Culprits");
        map.put("PageSpeed:Reduce Server Response Times (TTFB)", "PageSpeed:Reduce Server Response Times");
        map.put("PageSpeed:Avoid Serving Legacy JavaScript to Modern Browsers", "PageSpeed:Legacy JavaScript");
        map.put("PageSpeed:Eliminate Render-Blocking Resources", "PageSpeed:Render Blocking Requests");
        map.put("PageSpeed:Ensure Text Remains Visible During Webfont Load", "PageSpeed:Font Display");
        map.put("PageSpeed:Serve Static Assets with an Efficient Cache Policy", "PageSpeed:Use Efficient Cache Lifetimes");
        map.put("PageSpeed:Preconnect to Required Origins", "PageSpeed:Preconnect Candidates");

        renamedIssues = Collections.unmodifiableMap(map);

        // Matched exactly and case-sensitively against the full PageSpeed label. TabFilter keeps
        // its own separate image filter set, which holds the first seven of these labels but not
        // Enable Text Compression.
        final var set = new HashSet<String>();
        set.add("PageSpeed:Properly Size Images");
        set.add("PageSpeed:Efficiently Encode Images");
        set.add("PageSpeed:Serve Images in Next-Gen Formats");
        set.add("PageSpeed:Use Video Formats for Animated Content");
        set.add("PageSpeed:Defer Offscreen Images");
        set.add("PageSpeed:Preload Key Requests");
        set.add("PageSpeed:Image Elements Do Not Have Explicit Width & Height");
        set.add("PageSpeed:Enable Text Compression");
        imageChecks = Collections.unmodifiableSet(set);
    }

    @Override
    public final List<String> toPath(String label)
    {
        // Arrays.asList gives a fixed-size list backed by the split array. Example: "Non-Indexable
        // Canonicals" becomes [Canonicals, Non-Indexable Canonicals], and an unlisted
        // "PageSpeed:Foo" becomes [PageSpeed, Foo].
        return Arrays.asList(renamedIssues.getOrDefault(label, label).split(":"));
    }

    @Override
    public final String toDisplayName(String label)
    {
        // Same lookup as toPath without the split, so it equals toPath's segments joined with
        // colons unless split dropped trailing empty pieces.
        return renamedIssues.getOrDefault(label, label);
    }

    @Override
    public final boolean isImageIssue(String label)
    {
        return imageChecks.contains(label);
    }

}

package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class DomSize {

    private DomSize$Details details = new DomSize$Details();

    /**
     * Total DOM elements on the page.
     *
     * @return {@code null} if unavailable
     */
    public Integer getTotalDomElements() {
        // A missing statistic yields an empty item whose value is null, so this returns null
        // rather than throwing.
        DomSize$Item item = getItem("Total DOM Elements");
        return item.getValue();
    }

    /**
     * Maximum DOM depth on the page.
     *
     * @return an empty item if unavailable
     */
    public DomSize$Item getMaxDomDepth() {
        return getItem("Maximum DOM Depth");
    }

    /**
     * Maximum Child Elements on the page.
     *
     * @return an empty item if unavailable
     */
    public DomSize$Item getMaxChildElements() {
        return getItem("Maximum Child Elements");
    }

    /**
     * Matches the statistic label exactly and takes the first hit; with no match a fresh empty
     * item is returned, never null.
     */
    private DomSize$Item getItem(final String statistic) {
        return details.items.stream()
                            .filter(item -> item.statistic.equals(statistic))
                            .findFirst()
                            .orElse(new DomSize$Item());
    }

}

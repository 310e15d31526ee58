/*
 * Wraps a SeoElementFilter with an optional prefix and exposes its names under several labels.
 * getLabel returns the filter's tooltip, while getName and getBareName both return its plain name.
 * getQualifiedName is built on the tooltip-based label.
 */
package seo.spider.reports;

import uk.co.mivotor.utils.utils.Labeled2;

public final class CrawlConfig implements Labeled2 {
    private final SeoElementFilter source;

    private final String prefix;

    public CrawlConfig(SeoElementFilter source, String prefix) {
        this.source = source;
        this.prefix = prefix;
    }

    public CrawlConfig(SeoElementFilter source) {
        this(source, "");
    }

    public final SeoElementFilter getSource() {
        return this.source;
    }

    @Override
    public final String getLabel() {
        return resolveName(true);
    }

    public final String getSourceName() {
        return source.getDescription();
    }

    @Override
    public final String getName() {
        return resolveName(false);
    }

    public final String getBareName() {
        return resolveName(false);
    }

    /**
     * True selects the filter's tooltip and false selects its name.
     */
    private String resolveName(boolean tooltip) {
        if (tooltip) {
            return source.getTooltip();
        } else {
            return source.getName();
        }
    }

    public final String getQualifiedName() {
        // An empty prefix, as set by the one-argument constructor, yields the bare label;
        // otherwise, for example, prefix "ga" and label "Sessions" give "ga_Sessions".
        if (!prefix.isEmpty()) {
            return prefix + "_" + getLabel();
        } else {
            return getLabel();
        }
    }
}

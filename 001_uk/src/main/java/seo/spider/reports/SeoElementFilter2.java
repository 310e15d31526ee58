/*
 * Abstract base for element filters that holds a filter key plus the element columns and link tabs
 * it applies to, answering membership queries from those sets and deriving every label from the
 * message key a subclass supplies.
 */
package seo.spider.reports;

import java.util.EnumSet;
import java.util.Optional;
import java.util.Set;

import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.i18n.Messages;

public abstract class SeoElementFilter2 implements SeoElementFilter {
    protected final SeoElementFilterKey key;
    private final Set<ElementType2> elementTypes;
    private final Set<LinkType2> linkTypes;

    /**
     * Package-private, so only classes in this package can extend it; the sets are stored as
     * passed, not copied.
     */
    SeoElementFilter2(
            SeoElementFilterKey key,
            EnumSet<ElementType2> elementTypes,
            EnumSet<LinkType2> linkTypes) {
        this.key = key;
        this.elementTypes = elementTypes;
        this.linkTypes = linkTypes;
    }

    @Override
    public final Optional<SeoElementFilterKey> getFilterKey() {
        // A null key yields an empty Optional rather than an exception.
        return Optional.ofNullable(this.key);
    }

    @Override
    public final boolean hasColumn(ElementType2 elementType) {
        return this.elementTypes.contains(elementType);
    }

    @Override
    public final boolean hasTab(LinkType2 linkType) {
        return this.linkTypes.contains(linkType);
    }

    @Override
    public String getValue() {
        return Messages.translate(this.getMessageKey());
    }

    @Override
    public String getTargetLabel() {
        return this.getValue();
    }

    @Override
    public String getSourceLabel() {
        return Messages.translateRaw(this.getMessageKey());
    }

    protected abstract String getMessageKey();
}

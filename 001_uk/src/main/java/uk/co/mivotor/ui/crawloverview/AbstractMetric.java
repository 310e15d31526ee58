/*
 * Base for overview rows backed by an SEO element provider: the element and the unit suffix come
 * from the provider. The count handed to subclasses comes from a replaceable supplier, which
 * defaults to the provider crawler's limit.
 */
package uk.co.mivotor.ui.crawloverview;

import java.util.function.IntSupplier;

import uk.co.mivotor.seospider.elements.AbstractSeoElement;

public abstract class AbstractMetric extends OverviewRow {

    protected AbstractSeoElement provider;
    private IntSupplier countSupplier = this::defaultCount;

    protected AbstractMetric(String name, String devName, AbstractSeoElement provider) {
        super(name, devName);
        this.provider = provider;
    }

    @Override
    public final AbstractSeoElement getElement() {
        return provider;
    }

    @Override
    public final String getUnitSuffix() {
        return provider.getKeyTitle(getFilterKey());
    }

    /**
     * Package-private, so only this package can swap the supplier; getSuppliedCount reads it again
     * on every call.
     */
    final void setCountSupplier(IntSupplier countSupplier) {
        this.countSupplier = countSupplier;
    }

    protected final int getSuppliedCount() {
        return countSupplier.getAsInt();
    }

    private int defaultCount() {
        return provider.getCrawler().getLimit();
    }

}

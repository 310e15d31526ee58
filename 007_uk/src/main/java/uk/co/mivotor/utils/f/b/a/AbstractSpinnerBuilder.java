/*
 * Gathers spinner settings through chained setters. Each setter stores one protected field and
 * returns self(), so chained calls keep the concrete builder type, and a subclass's control reads
 * the fields directly when it is built. The constructor starts with a no-op change action, a null
 * node id and resource key, and the spinner enabled.
 */
package uk.co.mivotor.utils.f.b.a;

import javafx.beans.value.ChangeListener;

public abstract class AbstractSpinnerBuilder<T extends Number, S extends AbstractSpinnerBuilder<T, S>> {
    protected T initialValue;

    protected T min;

    protected T max;

    protected T step;

    protected String tooltipPrefix;

    protected ChangeListener<T> listener;

    protected uk.co.mivotor.utils.r.VoidCall changeAction;

    protected boolean disabled;

    protected String nodeId;

    protected String resourceKey;

    public AbstractSpinnerBuilder() {
        changeAction = () -> {
        };
        resourceKey = null;
        nodeId = null;
        disabled = false;
    }

    protected abstract S self();

    public final S nodeId(String nodeId) {
        this.nodeId = nodeId;
        return self();
    }

    public final S initialValue(T initialValue) {
        this.initialValue = initialValue;
        return self();
    }

    public final S min(T min) {
        this.min = min;
        return self();
    }

    public final S max(T max) {
        this.max = max;
        return self();
    }
}

package uk.co.mivotor.utils.e.b.a.a;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import javafx.beans.InvalidationListener;

import javax.annotation.Nonnull;

import uk.co.mivotor.utils.V.a.id1575318163;
import uk.co.mivotor.utils.q.id142006137;

/**
 * Constructs a {@link id1575318163} instance.
 *
 * @param <T> the type of the items
 */
public final class SelectorBuilder<T> {

    /**
     * Consumer applied when a value is selected.
     */
    private Consumer<T> onSelected = o -> {};

    /**
     * Whether or not to set the default value after registering the onSelected consumer.
     */
    private boolean defaultAfter = false;

    /**
     * CSS id to set for the returned selector.
     */
    private String cssId;

    /**
     * CSS style to set for the returned selector.
     */
    private String styleClass;
    /**
     * Items in the selector.
     */
    private final List<T> items;
    /**
     * Function to map the value of the selector to a label.
     */
    private final Function<T, String> labelFunction;
    /**
     * Default selection.
     */
    private final T defaultValue;
    /**
     * Runnable to execute after a selection has been made.
     */
    private final id142006137 action;

    public SelectorBuilder(@Nonnull List<T> items, @Nonnull Function<T, String> labelFunction,
            @Nonnull T defaultValue, @Nonnull id142006137 action) {
        this.items = items;
        this.labelFunction = labelFunction;
        this.defaultValue = defaultValue;
        this.action = action;
    }

    /**
     * Sets the consumer to apply when a value is selected.
     *
     * @param onSelected the consumer to apply on change
     * @return this
     */
    public final SelectorBuilder<T> onSelected(Consumer<T> onSelected) {
        this.onSelected = onSelected;
        return this;
    }

    /**
     * Sets the default value only after the onSelected consumer has been registered.
     *
     * @return this
     */
    public final SelectorBuilder<T> defaultAfter() {
        this.defaultAfter = true;
        return this;
    }

    /**
     * Sets the id of the selector.
     *
     * @param cssId the id to set
     * @return this
     */
    public final SelectorBuilder<T> cssId(String cssId) {
        this.cssId = cssId;
        return this;
    }

    /**
     * Sets the style of the selector.
     *
     * @param styleClass the style to set
     * @return this
     */
    public final SelectorBuilder<T> styleClass(String styleClass) {
        this.styleClass = styleClass;
        return this;
    }

    /**
     * Builds the selector with the set properties.
     *
     * @return the selector
     */
    public final id1575318163<T> build() {
        id1575318163<T> selector =
                new id1575318163<>(items, labelFunction);

        if (!defaultAfter) {
            selector.id1986286646(defaultValue);
        }
        selector.id1986286646(onSelected);
        if (defaultAfter) {
            selector.id1986286646(defaultValue);
        }

        selector.id().addListener((InvalidationListener) o -> action.call());

        if (cssId != null) {
            selector.id1986286646(cssId);
        }
        if (styleClass != null) {
            selector.id142006137(styleClass);
        }

        return selector;
    }
}

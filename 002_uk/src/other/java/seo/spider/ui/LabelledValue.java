package seo.spider.ui;

import java.util.Objects;

/**
 * An immutable class that represents a combination of a label and a
 * value.
 *
 */
public final class LabelledValue {

    private final String label;
    private final String value;

    /**
     * Constructs a new {@link LabelledValue} for the specified {@code label}
     * and {@code value}.
     *
     * @param label the label
     * @param value the value
     */
    public LabelledValue(String label, String value) {
        // Neither field may be null; construction throws NullPointerException on a null label or
        // value.
        this.label = Objects.requireNonNull(label);
        this.value = Objects.requireNonNull(value);
    }

    public final String getLabel() {
        return label;
    }

    public final String getValue() {
        return value;
    }
}

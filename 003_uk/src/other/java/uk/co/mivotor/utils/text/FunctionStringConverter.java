/*
 * Adapts two untyped Functions to a JavaFX StringConverter: toString applies the first and casts
 * the result to String, and fromString applies the second.
 */
package uk.co.mivotor.utils.text;

import java.util.function.Function;

import javafx.util.StringConverter;

public final class FunctionStringConverter extends StringConverter {

    private Function toFunction;
    private Function fromFunction;

    FunctionStringConverter(final Function toFunction, final Function fromFunction) {
        super();
        this.toFunction = toFunction;
        this.fromFunction = fromFunction;
    }

    @Override
    public final String toString(final Object object) {

        // A result that is not a String throws ClassCastException here.
        return (String) toFunction.apply(object);
    }

    @Override
    public final Object fromString(final String string) {

        return fromFunction.apply(string);
    }

}

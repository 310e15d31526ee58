/*
 * Adapts two untyped functions to JavaFX's StringConverter: toString feeds the object to the first
 * function and fromString feeds the text to the second; TextUtils2.createConverter reaches the
 * package-private constructor.
 */
package uk.co.mivotor.utils.text;

import java.util.function.Function;

import javafx.util.StringConverter;

/**
 * Class which converts between a String and some Object using
 * the given lambdas.
 */
public final class FunctionStringConverter extends StringConverter {
  private Function toStringFunction;
  private Function fromStringFunction;

  FunctionStringConverter(Function toStringFunction, Function fromStringFunction) {
    this.toStringFunction = toStringFunction;
    this.fromStringFunction = fromStringFunction;

  }

  @Override
  public final String toString(Object object) {
    // The cast throws ClassCastException if the function returns anything other than a String.
    return (String) toStringFunction.apply(object);
  }

  @Override
  public final Object fromString(String string) {
    return fromStringFunction.apply(string);
  }
}

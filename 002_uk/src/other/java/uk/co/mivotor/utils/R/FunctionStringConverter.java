package uk.co.mivotor.utils.R;

import java.util.function.Function;

import javafx.util.StringConverter;

/**
 * String converter for functions, to avoid boiler plate code.
 *
 */
public final class FunctionStringConverter extends StringConverter {

  private Function toStringFunction;
  private Function fromStringFunction;

  /**
   * Constuctor for function string converter.
   *
   * @param toStringFunction
   * @param fromStringFunction
   */
  @SuppressWarnings("rawtypes")
  FunctionStringConverter(Function toStringFunction, Function fromStringFunction) {
    super();
    this.toStringFunction = toStringFunction;
    this.fromStringFunction = fromStringFunction;
  }

  @Override
  public final String toString(Object object) {
    // The function's result is cast to String; a different type causes a ClassCastException.
    return (String) toStringFunction.apply(object);
  }

  @Override
  public final Object fromString(String string) {
    return fromStringFunction.apply(string);
  }
}

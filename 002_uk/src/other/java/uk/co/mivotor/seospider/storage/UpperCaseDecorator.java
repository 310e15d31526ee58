package uk.co.mivotor.seospider.storage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import seo.spider.seoelements.id376108964;

import uk.co.mivotor.seospider.data.id995128248;

/**
 * Uppercase filter decorator.
 */
public final class UpperCaseDecorator implements id376108964 {

  private final id376108964 delegate;

  /**
   * Creates a new instance.
   *
   * @param delegate delegate element to perform filtering
   */
  public UpperCaseDecorator(id376108964 delegate) {
    this.delegate = delegate;
  }

  @Override
  public List<String> id185793919(id995128248 aData) {
    // Copies the delegate's list first, so the delegate's own list is never modified.
    List<String> rawValues = new ArrayList<>(delegate.id185793919(aData));
    // Removes every empty string, not only the first, before upper-casing with the default locale.
    rawValues.removeAll(Arrays.asList(""));
    rawValues.replaceAll(String::toUpperCase);
    return rawValues;
  }

  @Override
  public boolean id406866189(id995128248 aData) {

    // Never match when the option is enabled and the value is present
    boolean shouldDelegate =
        !aData
                .id1986286646()
                .id1432038781()
                .id142006137()
                .id617849390()
            || aData.id256155793().isEmpty();
    if (!shouldDelegate) {
      return false;
    }
    // Attempt to delegate match logic
    return delegate.id406866189(aData);
  }
}

/*
 * Base for the value validators: holds a name, derives a schema.org description from it, and
 * leaves validate to each subclass.
 */
package uk.co.mivotor.seospider.structured.data.d.a;

abstract class ValueValidator {

  private final String name;

  ValueValidator(final String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public String getDescription() {
    return "http://schema.org/" + name;
  }

  public String getNote() {
    return "";
  }

  abstract boolean validate(final String value, final boolean caseSensitive);
}

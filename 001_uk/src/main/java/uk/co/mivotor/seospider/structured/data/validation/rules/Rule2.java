package uk.co.mivotor.seospider.structured.data.validation.rules;

/**
 * Base for value rules. The term is the schema.org name the rule checks, and by default it also
 * builds the schema URL.
 */
public abstract class Rule2 {
  private final String term;

  protected Rule2(String term) {
    this.term = term;
  }

  public String getName() {
    return term;
  }

  /**
   * By default the term is turned into a single schema.org URL. Terms that accept several values
   * override this.
   */
  public String getSchemaUrl() {
    return "http://schema.org/" + term;
  }

  /**
   * An empty string means there is no hint. Subclasses may override it.
   */
  public String getHint() {
    return "";
  }

  /**
   * The strict flag selects case-sensitive comparison. Subclasses may ignore it.
   */
  public abstract boolean validate(String value, boolean strict);
}

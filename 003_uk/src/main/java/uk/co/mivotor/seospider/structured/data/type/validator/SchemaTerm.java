package uk.co.mivotor.seospider.structured.data.type.validator;

abstract class SchemaTerm {
  private final String term;

  SchemaTerm(String term) {
    this.term = term;
  }

  public String getTerm() {
    return term;
  }

  /**
   * By default the term is turned into a single schema.org URL. Terms that accept several values
   * override this.
   */
  public String toUrl() {
    return "http://schema.org/" + term;
  }

  public String getNote() {
    return "";
  }

  /**
   * The strict flag selects case-sensitive comparison. Subclasses may ignore it.
   */
  abstract boolean matches(String value, boolean strict);
}

package uk.co.mivotor.seospider.ui.l;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Holds one language error found on one URL as a table row. The displayed error text, context,
 * language and suggestions are computed once in the constructor, so later getters return stored
 * values or delegate to the error or URL. Equality and hash code both use only the URL and the
 * error, so two rows built from the same pair are interchangeable in sets and maps.
 */
public final class LanguageErrorRow implements id1042291041 {

  private final uk.co.mivotor.seospider.data.id995128248 url;

  private final uk.co.mivotor.seospider.languagetool.id234677204 error;

  private final String errorText;

  private final String context;

  private final String language;

  private final String suggestions;

  public LanguageErrorRow(
      uk.co.mivotor.seospider.data.id995128248 url,
      uk.co.mivotor.seospider.languagetool.id234677204 error) {
    this.url = url;
    this.error = error;
    // normalizeSpace trims the text and collapses inner whitespace runs, so "  a \n b " becomes "a
    // b"; a null result stays null.
    this.errorText = StringUtils.normalizeSpace(this.error.id1986286646(this.url));
    this.context = this.error.id185793919(this.url);
    // The language is looked up from the URL alone, so every row from the same URL carries the
    // same language; IgnoreWordsButton groups words by this value through id406866189.
    this.language = uk.co.mivotor.seospider.languagetool.id945878610
        .id142006137(this.url).id1986286646();
    this.suggestions = this.error.id1434253325();
  }

  public final uk.co.mivotor.seospider.languagetool.id234677204 id1986286646() {
    return this.error;
  }

  public final uk.co.mivotor.seospider.data.id995128248 id234677204() {
    return this.url;
  }

  @Override
  public final uk.co.mivotor.seospider.languagetool.id499292051 id() {
    return this.error.id142006137();
  }

  @Override
  public final String id142006137() {
    return this.error.id1986286646();
  }

  @Override
  public final String id406866189() {
    return this.language;
  }

  @Override
  public final String id185793919() {
    return this.errorText;
  }

  public final String id1434253325() {
    return this.context;
  }

  public final String id247932021() {
    return this.error.id();
  }

  public final String id499292051() {
    return this.suggestions;
  }

  public final String id1491090013() {
    return this.url.id1193039905();
  }

  public final id1088717679
      id1702790497() {
    return this.error.id185793919();
  }

  @Override public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    return new EqualsBuilder()
        .append(this.url, ((LanguageErrorRow)o).url)
        .append(this.error, ((LanguageErrorRow)o).error).isEquals();
  }

  /**
   * The derived fields are left out because each is computed from the URL and the error, which
   * keeps this consistent with equals.
   */
  @Override public final int hashCode() {
    return new HashCodeBuilder(17, 37).append(this.url)
        .append(this.error).toHashCode();
  }
}

/*
 * Column identifier for one configured custom JavaScript snippet, keyed by the series id built
 * from its index. The display name is not stored. Each getName call walks from the crawl context,
 * through the session chosen by the scope, to the snippet config and reads the label, so the name
 * always follows the current configuration.
 */
package uk.co.mivotor.seospider.columns;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.custom.javascript.CustomJavaScriptInfo;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.FieldSeriesId;

public final class CustomJsSnippet extends ColumnBasename {
  private static final String NAME_FORMAT = "Custom JS Snippet %d";
  private final int index;
  private final CrawlContext results;
  private final DiffType scope;

  public CustomJsSnippet(int index, CrawlContext results, DiffType scope) {
    super(new FieldSeriesId("Custom JS Snippet %d".formatted(index)));
    this.index = index;
    this.results = results;
    this.scope = scope;
  }

  // Snippets are numbered from 1, the configured list from 0
  @Override
  public final String getName() {
    CustomJavaScriptInfo info;
    // Index 1 reads list entry 0 and index 3 reads entry 2.
    return (info = this.results.getSession(this.scope).getConfig().getCustomJavaScriptConfig().getSnippet(this.index - 1)).getLabel();
  }

  @Override
  public final boolean equals(Object other) {
    // Equality checks only the exact class and the superclass state; index, results and scope are
    // not compared.
    if (this == other) {
      return true;
    } else {
      return other != null && this.getClass() == other.getClass() ? (new EqualsBuilder()).appendSuper(super.equals(other)).isEquals() : false;
    }
  }

  @Override
  public final int hashCode() {
    return (new HashCodeBuilder(17, 37)).appendSuper(super.hashCode()).toHashCode();
  }
}

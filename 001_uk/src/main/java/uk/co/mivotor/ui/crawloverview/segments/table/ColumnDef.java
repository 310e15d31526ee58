/*
 * Describes one tree level: its depth index and functions that derive a row title, an optional
 * icon and an optional filter key from an Issue.
 */
package uk.co.mivotor.ui.crawloverview.segments.table;

import java.util.function.Function;

import org.controlsfx.glyphfont.Glyph;

import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.issues.Issue;

record ColumnDef(
    int index,
    Function<Issue, String> titleFn,
    Function<Issue, Glyph> iconFn,
    Function<Issue, SeoElementFilterKey> filterFn) {
  public final Function<Issue, String> titleFn() {
    return titleFn;
  }

  public final Function<Issue, Glyph> iconFn() {
    return iconFn;
  }

  public final Function<Issue, SeoElementFilterKey> filterFn() {
    return filterFn;
  }
}

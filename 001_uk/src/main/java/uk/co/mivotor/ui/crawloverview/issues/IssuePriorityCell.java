/*
 * Table cell for IssuePriority values, giving GlyphTableCell the localized-name and glyph getters
 * to render each value.
 */
package uk.co.mivotor.ui.crawloverview.issues;

import uk.co.mivotor.seospider.issues.IssuePriority;

public final class IssuePriorityCell extends GlyphTableCell<IssuePriority> {
   public IssuePriorityCell() {
      super(IssuePriority::getLocalizedName, IssuePriority::getGlyph);
   }
}

/*
 * Glyph table cell like the priority cell, but for IssueType values and their getters.
 */
package uk.co.mivotor.ui.crawloverview.issues;

import uk.co.mivotor.seospider.issues.IssueType;

public final class IssueTypeCell extends GlyphTableCell<IssueType> {
   public IssueTypeCell() {
      super(IssueType::getLocalizedName, IssueType::getGlyph);
   }
}

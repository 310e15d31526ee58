package uk.co.mivotor.ui.crawloverview;

import java.util.function.BiConsumer;

import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.StatusCellStyle;
import uk.co.mivotor.utils.utils.NumberFormat;

/**

 Overview table cell.



 A cell in the overview table that shows a percentage.
 */
final class OverviewTableCell extends AbstractLinkCountCell {

  public OverviewTableCell(CrawlDiffType type, BiConsumer<CrawlDiffType, OverviewRow> callback) {
    super(type, callback);
  }

  /**

   Styles the link in the table cell based on the underlying element's style.


   This method updates the text of the cell to display the ratio value as a percentage. It also sets different CSS IDs

   depending on the underlying element's style (issue) to visually differentiate the cell.

   The CSS ID is only set when the ratio value is above zero.
   */
  @Override
  protected final void styleLink() {
    // The cell item holds the ratio as a Number, which is widened to double for formatting and for
    // the zero test below.
    double ratio = this.getItem().doubleValue();
    this.setText(NumberFormat.TWO_DEC_PERCENTAGE.format(ratio) + "%");
    StatusCellStyle statType = getTableRow().getItem().getStatType();
    String cellId = null;
    // Only ISSUE rows get a colour; for any other style cellId stays null, so every ratio clears
    // the id.
    if (statType == StatusCellStyle.ISSUE) {
      // For an issue, ADDED or NEW rows mean more problems and show red, while the other diff
      // types show green.
      if (super.element == CrawlDiffType.ADDED || super.element == CrawlDiffType.NEW) {
        cellId = "overview-table-cell-red";
      } else {
        cellId = "overview-table-cell-green";
      }
    }
    // A ratio of zero or below removes any id, so a recycled cell never keeps the colour from a
    // row it showed before.
    if (ratio > 0) {
      this.setId(cellId);
    } else {
      this.setId(null);
    }
  }
}

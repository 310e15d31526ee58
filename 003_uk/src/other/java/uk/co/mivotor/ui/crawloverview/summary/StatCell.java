/*
 * A table cell for the change column that hands the styling of non-empty cells to ChangeCell,
 * using the STAT style.
 */
package uk.co.mivotor.ui.crawloverview.summary;

import javafx.scene.control.TableCell;

import seo.spider.seoelements.OverviewCellStyle;

import uk.co.mivotor.ui.crawloverview.ChangeCell;

final class StatCell extends TableCell<DiffRow2, Number> 
{    
    @Override 
    protected final void updateItem(final Number item, final boolean empty) 
    {
        super.updateItem(item, empty);

        // Cells are reused as the table scrolls, so an empty cell must clear its text and id or it
        // keeps the look of its last row.
        if(empty || item == null) {
            setText(null);
            setId(null);
            return;
        }

        ChangeCell.applyChange(this, OverviewCellStyle.STAT);
    }
}

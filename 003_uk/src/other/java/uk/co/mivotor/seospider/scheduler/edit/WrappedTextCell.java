/*
 * Shows a history message in one line of wrapped-text layout, with "<br>" markers and newlines
 * turned into spaces, and installs a tooltip holding the full text with those markers turned back
 * into line breaks. Empty cells have their graphic removed.
 */
package uk.co.mivotor.seospider.scheduler.edit;

import javafx.geometry.Insets;
import javafx.scene.control.TableCell;
import javafx.scene.control.Tooltip;
import javafx.scene.text.TextFlow;

import uk.co.mivotor.seospider.scheduler.history.HistoryRun;
import uk.co.mivotor.utils.ui.controls.Controls;
import uk.co.mivotor.utils.ui.layout.nodes.TextFlowFactory;

/**
 * Table cell which wraps text
 */
public final class WrappedTextCell extends TableCell<HistoryRun, String>
{
    @Override
    protected final void updateItem( final String item, final boolean empty )
    {
        super.updateItem( item, empty );
        if ( empty || item == null || item.isEmpty() )
        {
            setGraphic( null );
        }
        else
        {
            // For "Failed<br>Disk full", the tooltip shows two lines while the cell shows "Failed
            // Disk full".
            final String tooltipString = item.replace( "<br>", "\n" );
            final String itemString = item.replace( "<br>", " " ).replace( "\n", " " );
            final TextFlow textFlow = TextFlowFactory.createTextFlow( itemString );
            // -1 and negative infinity are JavaFX's computed-size and pref-size markers, so the
            // flow sizes itself from its content.
            textFlow.setPrefWidth( -1 );
            textFlow.setMinWidth( Double.NEGATIVE_INFINITY );
            textFlow.setPadding( new Insets( 2, 0, 0, 0 ) );
            setGraphic( textFlow );
            Tooltip.install( this, Controls.createTooltip( tooltipString, 400.0 ) );
        }
    }
}

/*
 * Renders the status column of the scheduled-crawl history table as a styled FontAwesome icon with
 * a translated tooltip. updateItem ignores the cell's own String item and reads the HistoryRecord
 * of its table row. It picks the icon and style class from the record's status through showStatus.
 * A listener on the row's selection toggles the "focused" pseudo-class on whichever glyph was
 * created last.
 */
package uk.co.mivotor.seospider.scheduler.display;

import java.util.Optional;

import javafx.beans.value.ChangeListener;
import javafx.css.PseudoClass;
import javafx.scene.control.Cell;
import javafx.scene.control.TableCell;
import javafx.scene.control.Tooltip;

import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.scheduler.history.HistoryRecord;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.icons.IconFactory;

/**
 * Shows an icon for the status of a scheduled crawl run
 */
final class HistoryStatusCell extends TableCell<HistoryRecord, String>
{
	/**
	 * Replaced on every showStatus call; the selection listener always acts on the current glyph.
	 */
	private Glyph glyph;

	//The colour the glyph is changed when the table row is focused/selected
	private final ChangeListener<Boolean> selectedListener =
	( observable, oldValue, newValue ) ->
	glyph.pseudoClassStateChanged(
			PseudoClass.getPseudoClass( "focused" ), newValue );

	private void showStatus( final FontAwesome.Glyph awesome, String styleClass, String toolTipText )
	{
		glyph = IconFactory.createIcon( awesome );
		glyph.setVisible( true );
		glyph.setId( "sd-glyph" );
		glyph.getStyleClass().add( styleClass );
		setGraphic( glyph );

		final Tooltip tip = ControlFactory.tooltip( toolTipText );
		setTooltip( tip );
	}

	@Override
	protected void updateItem( final String item, final boolean empty )
	{
		super.updateItem( item, empty );

		// Cells are reused across rows, so everything from a previous record is cleared first; a
		// missing row or a row without an item is left blank.
		setText( null );
		setId( null );
		setGraphic( null );
		setTooltip( null );

		Optional.ofNullable( getTableRow() )
		        .map( Cell::getItem )
		        .ifPresent( r ->
		                    {
			                    final HistoryRecord historyRecord = r;

			                    final String toolTipText;
			                    // In-progress and paused runs use the info style. Warnings and
			                    // errors put the record's first warning or its error reason into
			                    // the tooltip. Every other status falls through to the success
			                    // check mark.
			                    switch( historyRecord.getStatus() )
			                    {
				                    case IN_PROGRESS:
					                    showStatus( FontAwesome.Glyph.SPINNER, "info",
							                    Messages.translate( "scheduling.history.column.status.tooltip.inprogress" ) );
					                    break;

				                    case WARNING:
					                    toolTipText =
					                    Messages.translate( "scheduling.history.column.status.tooltip.warning", historyRecord.getFirstWarning() );
					                    showStatus( FontAwesome.Glyph.WARNING, "warning", toolTipText );
					                    break;

				                    case ERROR:
					                    toolTipText =
					                    Messages.translate( "scheduling.history.column.status.tooltip.error", historyRecord.getErrorReason() );
					                    showStatus( FontAwesome.Glyph.TIMES, "error", toolTipText );
					                    break;

				                    case PAUSED:
					                    showStatus( FontAwesome.Glyph.PAUSE, "info", Messages.translate(
							                    "scheduling.history.column.status.tooltip.paused" ) );
					                    break;

				                    default:
					                    showStatus( FontAwesome.Glyph.CHECK, "success", Messages.translate(
							                    "scheduling.history.column.status.tooltip.success" ) );
					                    break;
			                    }
			                    // Removing before adding keeps exactly one copy of the listener on
			                    // the row, however often the cell is updated.
			                    getTableRow().selectedProperty().removeListener( selectedListener );
			                    getTableRow().selectedProperty().addListener( selectedListener );
		                    } );
	}
}

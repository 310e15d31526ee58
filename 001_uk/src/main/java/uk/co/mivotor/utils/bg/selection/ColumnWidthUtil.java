/*
 * Keeps a table's row header wide enough for its largest row number. A listener on the items
 * property moves an inner listener onto each new items list. On every change it measures a string
 * of eights with one eight per digit of the item count. It widens the header only when the result
 * is larger than the widest value recorded so far.
 */
package uk.co.mivotor.utils.bg.selection;

import javafx.beans.InvalidationListener;
import javafx.collections.ObservableList;
import javafx.scene.text.Font;
import javafx.scene.text.Text;

import org.apache.commons.lang3.StringUtils;
import org.controlsfx.control.tableview2.TableView2;

import seo.spider.ui.table.SpiderTable;

/**
 * Sizes the row header of a TableView2 so that the largest row number fits.
 */
public final class ColumnWidthUtil {

    /**
     * Keeps the row header wide enough for the row numbers while the items change.
     */
    public static void autoSizeRowHeader( final SpiderTable table ) {
        // One-element arrays serve as mutable holders that the lambdas can capture; the recorded
        // width starts at the 30-pixel floor.
        final double[] rowHeaderWidth = { 30 };
        final ObservableList< ? >[] currentItems = new ObservableList< ? >[] { null };

        final InvalidationListener itemsListener = observable -> {
            ColumnWidthUtil.updateRowHeaderWidth( table, rowHeaderWidth );
        };

        final InvalidationListener itemsPropertyListener = observable -> {

            if ( null != currentItems[ 0 ] ) {
                currentItems[ 0 ].removeListener( itemsListener );
            }

            currentItems[ 0 ] = table.getItems();

            if ( null != currentItems[ 0 ] ) {
                currentItems[ 0 ].addListener( itemsListener );
            }

            // Replacing the list resets the recorded maximum, so the new list's width is applied
            // even if it is narrower than before, as long as it is above 30.
            rowHeaderWidth[ 0 ] = 30;
            ColumnWidthUtil.updateRowHeaderWidth( table, rowHeaderWidth );
        };

        table.itemsProperty().addListener( itemsPropertyListener );
        // Runs once by hand so the current list gets its listener and the header is sized before
        // any change happens.
        itemsPropertyListener.invalidated( table.itemsProperty() );
    }

    private static void updateRowHeaderWidth( final TableView2< ? > table, final double[] maxWidth ) {
        final int numItems = table.getItems() == null ? 0 : table.getItems().size();

        // For example, 1234 items give "8888" and zero items give a single "8"; if "8888" measures
        // 40 pixels, the header becomes 50.
        final String numberString = StringUtils.repeat( "8", Integer.toString( numItems ).length() );
        final int fontSize = ( int )Font.getDefault().getSize();
        final Text text = new Text( numberString );
        text.setFont( new Font( fontSize ) );
        final int width = ( int )Math.round( text.getLayoutBounds().getWidth() );
        final double newWidth = Math.max( 30, width + 10 );

        if ( newWidth > maxWidth[ 0 ] ) {
            maxWidth[ 0 ] = newWidth;
            table.setRowHeaderWidth( newWidth );
        }
    }
}

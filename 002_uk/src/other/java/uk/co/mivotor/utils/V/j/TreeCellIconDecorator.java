package uk.co.mivotor.utils.V.j;

import uk.co.mivotor.utils.V.table.MultiLineTreeTableCell;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import static org.controlsfx.glyphfont.FontAwesome.Glyph.CLOCK_ALT;
import static org.controlsfx.glyphfont.FontAwesome.Glyph.FILE;
import static org.controlsfx.glyphfont.FontAwesome.Glyph.FILE_AUDIO_ALT;
import static org.controlsfx.glyphfont.FontAwesome.Glyph.FILE_CODE_ALT;
import static org.controlsfx.glyphfont.FontAwesome.Glyph.FILE_IMAGE_ALT;
import static org.controlsfx.glyphfont.FontAwesome.Glyph.FILE_PDF_ALT;
import static org.controlsfx.glyphfont.FontAwesome.Glyph.FILE_POWERPOINT_ALT;
import static org.controlsfx.glyphfont.FontAwesome.Glyph.FILE_TEXT_ALT;
import static org.controlsfx.glyphfont.FontAwesome.Glyph.FILE_VIDEO_ALT;
import static org.controlsfx.glyphfont.FontAwesome.Glyph.FILE_WORD_ALT;
import static org.controlsfx.glyphfont.FontAwesome.Glyph.FILE_ZIP_ALT;
import static org.controlsfx.glyphfont.FontAwesome.Glyph.FOLDER;
import static org.controlsfx.glyphfont.FontAwesome.Glyph.FOLDER_OPEN;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import javafx.scene.Node;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableCell;
import javafx.scene.paint.Color;

import org.controlsfx.glyphfont.Glyph;

/**
 * Decorates tree table cells with glyphs.
 * <p>
 * This defines the glyphs to use for folders, pending items and each of the known file MIME types.
 *
 * @param <S> the row item type
 * @param <T> the cell value item type
 */
public abstract class TreeCellIconDecorator<S, T> implements CellDecorator<S, T> {

    /**
     * Shades used to colour the glyphs: folders use light blue, pending items and unknown files
     * use grey, and the rest follow the file family in the table below.
     */
    private static final Color LIGHT_BLUE = Color.color( 0.45, 0.68, 0.85 );
    private static final Color GREY = Color.color( 0.45, 0.45, 0.45 );
    private static final Color DARK_BLUE = Color.color( 0.15, 0.25, 0.53 );
    private static final Color TEAL = Color.color( 0.08, 0.56, 0.78 );
    private static final Color ORANGE_RED = Color.color( 0.88, 0.26, 0.14 );
    private static final Color ORANGE = Color.color( 0.96, 0.65, 0.11 );
    private static final Color MAGENTA = Color.color( 0.86, 0.0, 0.39 );
    private static final Color RED = Color.color( 0.8, 0.05, 0.09 );
    private static final Color BLUE = Color.color( 0.08, 0.4, 0.98 );

    /**
     * Keys are bare MIME types with no parameters. glyphFor reduces the item's type before the
     * lookup, so a key that carries parameters would never match. Types not listed here fall back
     * to a grey FILE glyph.
     */
    private static final Map<String, id142006137> GLYPHS_BY_MIME_TYPE;
    static {
        GLYPHS_BY_MIME_TYPE = new HashMap<>();
        GLYPHS_BY_MIME_TYPE.put( "text/html", new id142006137( FILE_CODE_ALT,
            BLUE ) );
        GLYPHS_BY_MIME_TYPE.put( "application/xml", new id142006137(
            FILE_CODE_ALT, BLUE ) );
        GLYPHS_BY_MIME_TYPE.put( "application/javascript",
            new id142006137( FILE_CODE_ALT,
                BLUE ) );
        GLYPHS_BY_MIME_TYPE.put( "text/css", new id142006137(
            FILE_CODE_ALT, BLUE ) );
        GLYPHS_BY_MIME_TYPE.put( "application/rss+xml",
            new id142006137( FILE_CODE_ALT, BLUE ) );
        GLYPHS_BY_MIME_TYPE.put( "text/csv", new id142006137(
            FILE_CODE_ALT, BLUE ) );
        GLYPHS_BY_MIME_TYPE.put( "application/json",
            new id142006137( FILE_CODE_ALT, BLUE ) );
        GLYPHS_BY_MIME_TYPE.put( "application/x-sql", new id142006137(
            FILE_CODE_ALT, BLUE ) );
        GLYPHS_BY_MIME_TYPE.put( "application/pdf", new id142006137(
            FILE_PDF_ALT, RED ) );
        GLYPHS_BY_MIME_TYPE.put( "text/plain", new id142006137(
            FILE_TEXT_ALT, BLUE ) );
        GLYPHS_BY_MIME_TYPE.put( "application/msword",
            new id142006137( FILE_WORD_ALT, BLUE ) );
        // This Word type gets dark blue, unlike application/msword, which uses the plain blue
        // shared by the other document types.
        GLYPHS_BY_MIME_TYPE.put( "application/vnd.openxmlformats-"
            + "officedocument.wordprocessingml.document", new id142006137( FILE_WORD_ALT,
                DARK_BLUE ) );
        GLYPHS_BY_MIME_TYPE.put( "image/bmp", new id142006137(
            FILE_IMAGE_ALT, MAGENTA ) );
        GLYPHS_BY_MIME_TYPE.put( "image/gif", new id142006137(
            FILE_IMAGE_ALT, MAGENTA ) );
        GLYPHS_BY_MIME_TYPE.put( "image/jpeg", new id142006137(
            FILE_IMAGE_ALT, MAGENTA ) );
        GLYPHS_BY_MIME_TYPE.put( "image/png", new id142006137(
            FILE_IMAGE_ALT, MAGENTA ) );
        GLYPHS_BY_MIME_TYPE.put( "image/tiff", new id142006137(
            FILE_IMAGE_ALT, MAGENTA ) );
        GLYPHS_BY_MIME_TYPE.put( "image/svg+xml", new id142006137(
            FILE_IMAGE_ALT,
            MAGENTA ) );
        GLYPHS_BY_MIME_TYPE.put( "image/vnd.adobe.photoshop",
            new id142006137( FILE_IMAGE_ALT,
                MAGENTA ) );
        GLYPHS_BY_MIME_TYPE.put( "image/x-icon", new id142006137(
            FILE_IMAGE_ALT, MAGENTA ) );
        GLYPHS_BY_MIME_TYPE.put( "application/zip", new id142006137(
            FILE_ZIP_ALT, ORANGE ) );
        GLYPHS_BY_MIME_TYPE.put( "application/x-gzip", new id142006137(
            FILE_ZIP_ALT, ORANGE ) );
        GLYPHS_BY_MIME_TYPE.put( "audio/mpeg", new id142006137(
            FILE_AUDIO_ALT, TEAL ) );
        GLYPHS_BY_MIME_TYPE.put( "audio/x-wav", new id142006137(
            FILE_AUDIO_ALT, TEAL ) );
        GLYPHS_BY_MIME_TYPE.put( "application/x-shockwave-flash",
            new id142006137( FILE_VIDEO_ALT,
                ORANGE_RED ) );
        // This is the only entry with an inline colour instead of one of the named constants
        // above.
        GLYPHS_BY_MIME_TYPE.put( "application/vnd.ms-powerpoint",
            new id142006137(
                FILE_POWERPOINT_ALT,
                Color.color( 0.76, 0.18, 0.11 ) ) );
    }

    /**
     * Runs once, while the cell is built. It redraws the graphic on every selection change so the
     * glyph can switch to white when the row is selected and be recoloured when it is not. Empty
     * cells are skipped.
     */
    @Override
    public final void decorate( final MultiLineTreeTableCell cell, final TableSelection context, final Supplier
        columnSupplier ) {
        ( (TreeTableCell) cell ).selectedProperty().addListener( ( observable,
            oldValue,
            newValue ) -> {
            if ( cell.getItem() != null ) {
                updateGraphic( cell );
            }
        } );
    }

    /**
     * Runs on every item update of the cell, after the base text has been set.
     */
    @Override
    public final void decorate( final MultiLineTreeTableCell cell ) {
        updateGraphic( (TreeTableCell) cell );
    }

    /**
     * Get the MIME type to use as key for the currently shown item in the cell
     *
     * @param item the file row item
     * @return the MIME type of this file
     */
    protected abstract String mimeType( S item );

    /**
     * Get the child count of the specified item
     *
     * @param treeItem the tree item for which the child count is retrieved
     * @return the number of children of the item
     */
    protected abstract int childCount( TreeItem<S> treeItem );

    /**
     * Update the graphic of this cell
     *
     * @param cell the cell to update
     */
    private void updateGraphic( final TreeTableCell<S, T> cell ) {
        // A cell may not be attached to a tree item yet, for example while rows are being reused.
        // In that case the current graphic is left as it is.
        final TreeItem<S> treeItem = cell.getTableRow().getTreeItem();
        if ( treeItem == null ) {
            return;
        }

        // Pending status is checked before everything else, so a pending folder still shows the
        // clock.
        if ( isPending( treeItem.getValue() ) ) {
            cell.setGraphic( pendingIcon() );
        } else  {
            // Folders are recognised only by a trailing "/" in the shown text. This assumes the
            // text is not null, which holds when it is set from a non-null item before this runs.
            final String text = cell.getText();
            if ( text.endsWith( "/" ) ) {
                final int childCount = childCount( treeItem );
                // The open-folder glyph is used only when the folder is expanded and has children.
                // An expanded but empty folder keeps the closed icon.
                if ( treeItem.isExpanded() && childCount > 0 ) {
                    cell.setGraphic( openFolderIcon() );
                } else {
                    cell.setGraphic( folderIcon() );
                }
            } else {
                cell.setGraphic( glyphFor( mimeType( treeItem.getValue() ) ) );
            }
        }

        // Recolouring to white happens after the graphic is chosen. It casts to Glyph, which holds
        // because every branch above sets a Glyph.
        if ( cell.isSelected() ) {
            uk.co.mivotor.utils.V.id142006137.id1986286646( (Glyph) cell.getGraphic(), Color.WHITE );
        }
    }

    /**
     * Test whether a row item is still pending, in which case a clock icon is shown.
     *
     * @param item the file row item
     * @return whether the item is pending
     */
    protected abstract boolean isPending( S item );

    /**
     * Get the icon drawn in the cell when the status is still pending.
     *
     * @return the pending icon node
     */
    private static Node pendingIcon() {
        final Glyph icon = uk.co.mivotor.utils.icons.IconFactory.createIcon( CLOCK_ALT );
        uk.co.mivotor.utils.V.id142006137.id1986286646( icon, GREY );

        return icon;
    }

    /**
     * Get the icon drawn in the cell when the item is a folder with status closed.
     *
     * @return the folder icon node
     */
    private static Node folderIcon() {
        final Glyph icon = uk.co.mivotor.utils.icons.IconFactory.createIcon( FOLDER );
        uk.co.mivotor.utils.V.id142006137.id1986286646( icon, LIGHT_BLUE );

        return icon;
    }

    /**
     * Get the icon drawn in the cell when the item is a folder with status open.
     *
     * @return the open folder icon node
     */
    private static Node openFolderIcon() {
        final Glyph icon = uk.co.mivotor.utils.icons.IconFactory.createIcon( FOLDER_OPEN );
        uk.co.mivotor.utils.V.id142006137.id1986286646( icon, LIGHT_BLUE );

        return icon;
    }

    /**
     * Create the glyph for the cell with the specified {@code mimeType}.
     *
     * @param mimeType the content MIME type of the cell item
     * @return the table cell icon
     */
    private static Node glyphFor( final String mimeType ) {
        // The MIME type is simplified before the lookup, so it can match the bare keys of the
        // table.
        final String simpleMimeType = uk.co.mivotor.utils.utils.id1801461608.id1986286646( mimeType );

        // The fallback glyph is built for every call that misses the table.
        final id142006137
            fileIcon = GLYPHS_BY_MIME_TYPE.getOrDefault( simpleMimeType, new id142006137(
            FILE, GREY ) );
        final Glyph icon = uk.co.mivotor.utils.icons.IconFactory.id1986286646( fileIcon.id1986286646() );
        uk.co.mivotor.utils.V.id142006137.id1986286646( icon,
            fileIcon.id142006137() );
        return icon;
    }

}

/*
 * Cell behaviour for tree-table cells that places a coloured icon before each entry. Folder items
 * get a clock. Entries whose text ends in a slash get a folder, shown open when it is expanded and
 * has children. Other entries get an icon chosen from the MIME type guessed from their name.
 * Subclasses supply the folder test, the name and the child count. The graphic is rebuilt on each
 * item update and each selection change, and a selected cell's icon is turned white.
 */
package uk.co.mivotor.utils.bg.selection;

import static uk.co.mivotor.utils.icons.IconFactory.createIcon;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import javafx.scene.Node;
import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableColumnBase;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableCell;
import javafx.scene.paint.Color;

import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.utils.ui.ColorUtils;
import uk.co.mivotor.utils.ui.cells.CellBehavior;
import uk.co.mivotor.utils.utils.ContentTypeGuessingUtils;

public abstract class FileIconCell< S, T > implements CellBehavior< S, T > {

    /**
     * Fixed RGB icon colours, each channel given as a fraction from 0 to 1.
     */
    private static final Color LIGHT_BLUE = Color.color( 0.45, 0.68, 0.85 );

    private static final Color GREY = Color.color( 0.45, 0.45, 0.45 );

    private static final Color NAVY = Color.color( 0.15, 0.25, 0.53 );

    private static final Color TEAL = Color.color( 0.08, 0.56, 0.78 );

    private static final Color RED = Color.color( 0.88, 0.26, 0.14 );

    private static final Color ORANGE = Color.color( 0.96, 0.65, 0.11 );

    private static final Color MAGENTA = Color.color( 0.86, 0.00, 0.39 );

    private static final Color DARK_RED = Color.color( 0.8, 0.05, 0.09 );

    private static final Color BLUE = Color.color( 0.08, 0.40, 0.98 );

    /**
     * Maps exact, case-sensitive MIME type keys to a glyph and a colour; the map is filled once
     * when the class loads and only read afterwards.
     */
    private static final Map< String, GlyphColor > iconsByMimeType;
    static {
        iconsByMimeType = new HashMap<>();
        iconsByMimeType.put( "text/html", new GlyphColor( FontAwesome.Glyph.FILE_CODE_ALT, BLUE ) );
        iconsByMimeType.put( "application/xml", new GlyphColor( FontAwesome.Glyph.FILE_CODE_ALT, BLUE ) );
        iconsByMimeType.put( "application/javascript", new GlyphColor( FontAwesome.Glyph.FILE_CODE_ALT, BLUE ) );
        iconsByMimeType.put( "text/css", new GlyphColor( FontAwesome.Glyph.FILE_CODE_ALT, BLUE ) );
        iconsByMimeType.put( "application/rss+xml", new GlyphColor( FontAwesome.Glyph.FILE_CODE_ALT, BLUE ) );
        iconsByMimeType.put( "text/csv", new GlyphColor( FontAwesome.Glyph.FILE_CODE_ALT, BLUE ) );
        iconsByMimeType.put( "application/json", new GlyphColor( FontAwesome.Glyph.FILE_CODE_ALT, BLUE ) );
        iconsByMimeType.put( "application/x-sql", new GlyphColor( FontAwesome.Glyph.FILE_CODE_ALT, BLUE ) );
        iconsByMimeType.put( "application/pdf", new GlyphColor( FontAwesome.Glyph.FILE_PDF_ALT, DARK_RED ) );
        iconsByMimeType.put( "text/plain", new GlyphColor( FontAwesome.Glyph.FILE_TEXT_ALT, BLUE ) );
        iconsByMimeType.put( "application/msword", new GlyphColor( FontAwesome.Glyph.FILE_WORD_ALT, BLUE ) );
        iconsByMimeType.put( "application/vnd.openxmlformats-officedocument.wordprocessingml.document", new GlyphColor( FontAwesome.Glyph.FILE_WORD_ALT, NAVY ) );
        iconsByMimeType.put( "image/bmp", new GlyphColor( FontAwesome.Glyph.FILE_IMAGE_ALT, MAGENTA ) );
        iconsByMimeType.put( "image/gif", new GlyphColor( FontAwesome.Glyph.FILE_IMAGE_ALT, MAGENTA ) );
        iconsByMimeType.put( "image/jpeg", new GlyphColor( FontAwesome.Glyph.FILE_IMAGE_ALT, MAGENTA ) );
        iconsByMimeType.put( "image/png", new GlyphColor( FontAwesome.Glyph.FILE_IMAGE_ALT, MAGENTA ) );
        iconsByMimeType.put( "image/tiff", new GlyphColor( FontAwesome.Glyph.FILE_IMAGE_ALT, MAGENTA ) );
        iconsByMimeType.put( "image/svg+xml", new GlyphColor( FontAwesome.Glyph.FILE_IMAGE_ALT, MAGENTA ) );
        iconsByMimeType.put( "image/vnd.adobe.photoshop", new GlyphColor( FontAwesome.Glyph.FILE_IMAGE_ALT, MAGENTA ) );
        iconsByMimeType.put( "image/x-icon", new GlyphColor( FontAwesome.Glyph.FILE_IMAGE_ALT, MAGENTA ) );
        iconsByMimeType.put( "application/zip", new GlyphColor( FontAwesome.Glyph.FILE_ZIP_ALT, ORANGE ) );
        iconsByMimeType.put( "application/x-gzip", new GlyphColor( FontAwesome.Glyph.FILE_ZIP_ALT, ORANGE ) );
        iconsByMimeType.put( "audio/mpeg", new GlyphColor( FontAwesome.Glyph.FILE_AUDIO_ALT, TEAL ) );
        iconsByMimeType.put( "audio/x-wav", new GlyphColor( FontAwesome.Glyph.FILE_AUDIO_ALT, TEAL ) );
        iconsByMimeType.put( "application/x-shockwave-flash", new GlyphColor( FontAwesome.Glyph.FILE_VIDEO_ALT, RED ) );
        iconsByMimeType.put( "application/vnd.ms-powerpoint", new GlyphColor( FontAwesome.Glyph.FILE_POWERPOINT_ALT, Color.color( 0.76, 0.18, 0.11 ) ) );
    }

    @Override
    public final void attach(final IndexedCell< T > cell,
                                    final TableSelection< S > tableSelection,
                                    final Supplier< TableColumnBase< ?, ? > > nameColumnSupplier ) {

        // updateGraphic casts to TreeTableCell, so any other cell type is refused at once with an
        // IllegalArgumentException.
        if ( !( cell instanceof TreeTableCell ) ) {
            throw new IllegalArgumentException( "Expected a TreeTableCell but received: " + cell.getClass().getName() );
        }

        // Selection changes the icon colour, so the graphic is rebuilt on every change in either
        // direction.
        cell.selectedProperty().addListener( ( observable, oldValue, newValue ) -> {

            // Empty cells have no entry to show, so they are left alone.
            if ( cell.getItem() == null ) {
                return;
            }

            updateGraphic( cell );
        } );
    }

    @Override
    public final void updateItem(final S item, final IndexedCell< T > cell ) {
        // Rebuilt on each update so that a reused cell gets the icon of its new entry.
        updateGraphic( cell );
    }

    @Override
    public final void reset(final IndexedCell< T > cell ) {
        // No operation
    }

    /**
     * Subclass hooks: isFolder selects the clock icon, nameOf gives the name used to guess the
     * MIME type, and childCount decides whether an expanded slash entry shows as open.
     */
    protected abstract boolean isFolder(final S item );

    protected abstract String nameOf(final S item );

    protected abstract int childCount(final TreeItem< S > treeItem );

    private void updateGraphic( final IndexedCell< T > cell ) {

        // The raw cast relies on the cell being a TreeTableCell, which attach checks.
        final TreeTableCell< S, T > treeCell = ( TreeTableCell )cell;

        // The tree item comes from the row, not from the cell's own item; a row without one keeps
        // whatever graphic it already had.
        final TreeItem< S > treeItem = treeCell.getTableRow().getTreeItem();

        if ( null == treeItem ) {
            return;
        }

        // The folder test runs before the slash test, so the cell text is never consulted for
        // folder items.
        if ( isFolder( treeItem.getValue() ) ) {
            treeCell.setGraphic( clockIcon() );
        } else {
            // getText may be null on a cell with no text, and then the entry is treated as a file.
            if ( treeCell.getText() != null && treeCell.getText().endsWith( "/" ) ) {

                final int children = childCount( treeItem );
                // An expanded entry with no children counts as closed; for example, an expanded
                // entry whose childCount is 0 shows the closed folder.
                final boolean isOpen = treeItem.isExpanded() && children > 0;

                if ( isOpen ) {
                    treeCell.setGraphic( folderOpenIcon() );
                } else {
                    treeCell.setGraphic( folderIcon() );
                }

            } else {
                // For example, a name whose guessed type is application/pdf gets the dark red PDF
                // glyph.
                treeCell.setGraphic( iconFor( nameOf( treeItem.getValue() ) ) );
            }
        }

        // This runs after every branch has set its coloured glyph, so white overrides that colour;
        // the cast holds because each branch sets an icon created as a Glyph.
        if ( treeCell.isSelected() ) {
            // Update icon to show as white
            ColorUtils.setTextFill( (Glyph)treeCell.getGraphic(), Color.WHITE );
        }
    }

    /**
     * The closed and open folder icons share the light blue fill and differ only in the glyph.
     */
    private static Node folderIcon() {

        final Glyph glyph = createIcon( FontAwesome.Glyph.FOLDER );
        ColorUtils.setTextFill( glyph, LIGHT_BLUE );
        return glyph;
    }

    private static Node folderOpenIcon() {

        final Glyph glyph = createIcon( FontAwesome.Glyph.FOLDER_OPEN );
        ColorUtils.setTextFill( glyph, LIGHT_BLUE );
        return glyph;
    }

    private static Node clockIcon() {

        final Glyph glyph = createIcon( FontAwesome.Glyph.CLOCK_ALT );
        ColorUtils.setTextFill( glyph, GREY );
        return glyph;
    }

    /**
     * Any type missing from the map falls back to a grey plain-file glyph.
     */
    private static Node iconFor( final String url ) {

        final String mimeType = ContentTypeGuessingUtils.guessContentType( url );
        final GlyphColor glyphColor = iconsByMimeType.getOrDefault( mimeType, new GlyphColor( FontAwesome.Glyph.FILE, GREY ) );
        final Glyph glyph = createIcon( glyphColor.getGlyph() );
        ColorUtils.setTextFill( glyph, glyphColor.getColor() );
        return glyph;
    }
}

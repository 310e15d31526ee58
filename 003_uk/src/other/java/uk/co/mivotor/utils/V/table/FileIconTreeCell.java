/*
 * Decorator that gives each tree table cell an icon based on the row's tree item. Timestamps get a
 * grey clock, text ending in a slash gets an open or closed folder, and anything else gets a file
 * glyph picked from a MIME type table. Subclasses supply the timestamp test, the MIME type and the
 * child count. The icon is rebuilt on each item update and on each selection change, and a
 * selected cell's icon is recoloured white.
 */
package uk.co.mivotor.utils.V.table;

import static uk.co.mivotor.utils.fx.icon.GlyphIcons.glyph;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import javafx.scene.Node;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableRow;
import javafx.scene.paint.Color;

import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.utils.fx.ColourConverter;
import uk.co.mivotor.utils.utils.MimeTypes;

public abstract class FileIconTreeCell<S, T> implements TreeCellDecorator<S, T> {

    /**
     * Colours are given as red, green and blue fractions between 0 and 1.
     */
    private static final Color LIGHT_BLUE = Color.color(0.45, 0.68, 0.85);
    private static final Color GREY = Color.color(0.45, 0.45, 0.45);
    private static final Color NAVY = Color.color(0.15, 0.25, 0.53);
    private static final Color TEAL = Color.color(0.08, 0.56, 0.78);
    private static final Color ORANGE_RED = Color.color(0.88, 0.26, 0.14);
    private static final Color AMBER = Color.color(0.96, 0.65, 0.11);
    private static final Color MAGENTA = Color.color(0.86, 0.00, 0.39);
    private static final Color RED = Color.color(0.80, 0.05, 0.09);
    private static final Color BLUE = Color.color(0.08, 0.40, 0.98);

    /**
     * Filled once by the static block and only read after that; every instance shares it. Lookups
     * use the output of MimeTypes.normalise, so a key only matches if it is written in that same
     * form.
     */
    private static final Map<String, ColoredGlyph> iconsByMimeType = new HashMap<>();

    static {
        // Markup, script, style, data and query types all share the blue code glyph.
        FileIconTreeCell.iconsByMimeType.put("text/html", new ColoredGlyph(FontAwesome.Glyph.FILE_CODE_ALT, BLUE));
        FileIconTreeCell.iconsByMimeType.put("application/xml", new ColoredGlyph(FontAwesome.Glyph.FILE_CODE_ALT, BLUE));
        FileIconTreeCell.iconsByMimeType.put("application/javascript", new ColoredGlyph(FontAwesome.Glyph.FILE_CODE_ALT, BLUE));
        FileIconTreeCell.iconsByMimeType.put("text/css", new ColoredGlyph(FontAwesome.Glyph.FILE_CODE_ALT, BLUE));
        FileIconTreeCell.iconsByMimeType.put("application/rss+xml", new ColoredGlyph(FontAwesome.Glyph.FILE_CODE_ALT, BLUE));
        FileIconTreeCell.iconsByMimeType.put("text/csv", new ColoredGlyph(FontAwesome.Glyph.FILE_CODE_ALT, BLUE));
        FileIconTreeCell.iconsByMimeType.put("application/json", new ColoredGlyph(FontAwesome.Glyph.FILE_CODE_ALT, BLUE));
        FileIconTreeCell.iconsByMimeType.put("application/x-sql", new ColoredGlyph(FontAwesome.Glyph.FILE_CODE_ALT, BLUE));

        FileIconTreeCell.iconsByMimeType.put("application/pdf", new ColoredGlyph(FontAwesome.Glyph.FILE_PDF_ALT, RED));

        FileIconTreeCell.iconsByMimeType.put("text/plain", new ColoredGlyph(FontAwesome.Glyph.FILE_TEXT_ALT, BLUE));

        FileIconTreeCell.iconsByMimeType.put("application/msword", new ColoredGlyph(FontAwesome.Glyph.FILE_WORD_ALT, BLUE));
        // The two Word types share a glyph but differ in colour: application/msword is blue and
        // the wordprocessingml type is navy.
        FileIconTreeCell.iconsByMimeType.put("application/vnd.openxmlformats-officedocument.wordprocessingml.document", new ColoredGlyph(FontAwesome.Glyph.FILE_WORD_ALT, NAVY));

        FileIconTreeCell.iconsByMimeType.put("image/bmp", new ColoredGlyph(FontAwesome.Glyph.FILE_IMAGE_ALT, MAGENTA));
        FileIconTreeCell.iconsByMimeType.put("image/gif", new ColoredGlyph(FontAwesome.Glyph.FILE_IMAGE_ALT, MAGENTA));
        FileIconTreeCell.iconsByMimeType.put("image/jpeg", new ColoredGlyph(FontAwesome.Glyph.FILE_IMAGE_ALT, MAGENTA));
        FileIconTreeCell.iconsByMimeType.put("image/png", new ColoredGlyph(FontAwesome.Glyph.FILE_IMAGE_ALT, MAGENTA));
        FileIconTreeCell.iconsByMimeType.put("image/tiff", new ColoredGlyph(FontAwesome.Glyph.FILE_IMAGE_ALT, MAGENTA));
        FileIconTreeCell.iconsByMimeType.put("image/svg+xml", new ColoredGlyph(FontAwesome.Glyph.FILE_IMAGE_ALT, MAGENTA));
        FileIconTreeCell.iconsByMimeType.put("image/vnd.adobe.photoshop", new ColoredGlyph(FontAwesome.Glyph.FILE_IMAGE_ALT, MAGENTA));
        FileIconTreeCell.iconsByMimeType.put("image/x-icon", new ColoredGlyph(FontAwesome.Glyph.FILE_IMAGE_ALT, MAGENTA));

        FileIconTreeCell.iconsByMimeType.put("application/zip", new ColoredGlyph(FontAwesome.Glyph.FILE_ZIP_ALT, AMBER));
        FileIconTreeCell.iconsByMimeType.put("application/x-gzip", new ColoredGlyph(FontAwesome.Glyph.FILE_ZIP_ALT, AMBER));

        FileIconTreeCell.iconsByMimeType.put("audio/mpeg", new ColoredGlyph(FontAwesome.Glyph.FILE_AUDIO_ALT, TEAL));
        FileIconTreeCell.iconsByMimeType.put("audio/x-wav", new ColoredGlyph(FontAwesome.Glyph.FILE_AUDIO_ALT, TEAL));

        FileIconTreeCell.iconsByMimeType.put("application/x-shockwave-flash", new ColoredGlyph(FontAwesome.Glyph.FILE_VIDEO_ALT, ORANGE_RED));

        FileIconTreeCell.iconsByMimeType.put("application/vnd.ms-powerpoint", new ColoredGlyph(FontAwesome.Glyph.FILE_POWERPOINT_ALT, Color.color(0.76, 0.18, 0.11)));
    }

    /**
     * Runs once per new cell and sets up a listener instead of acting now. Whenever the selection
     * state flips, the listener re-runs updateCell. A selected cell's icon turns white, and on
     * deselection a freshly built glyph brings back the normal colour. Cells with no item are left
     * alone.
     */
    @Override
    public final void decorate(final MultiLineTreeTableCell cell, final CellSelectionHandler handler, final Supplier col) {
        ((TreeTableCell) cell).selectedProperty().addListener((__, o, n) -> {
            if (cell.getItem() != null) {
                updateCell(cell);
            }
        });
    }

    @Override
    public final void decorate(final MultiLineTreeTableCell cell) {
        updateCell(cell);
    }

    /**
     * isTimestamp is checked first, so it wins over both the directory case and the file case.
     */
    protected abstract boolean isTimestamp(S value);

    protected abstract String getMimeType(S value);

    /**
     * countChildren is only asked for rows treated as directories.
     */
    protected abstract int countChildren(TreeItem<S> item);

    /**
     * Works from the row's tree item, not from the cell's own item. A row with no tree item keeps
     * whatever graphic it already has.
     */
    private void updateCell(final TreeTableCell<S, T> cell) {
        final TreeTableRow<S> row = cell.getTableRow();

        final TreeItem<S> item = row.getTreeItem();

        if (item == null) {
            return;
        }

        if (isTimestamp(item.getValue())) {
            cell.setGraphic(clockIcon());
        } else {
            final String name = cell.getText();
            // The cell's text decides the case: text ending in "/", such as "images/", is treated
            // as a directory.
            if (name.endsWith("/")) {
                // Directory
                final int numberOfChildren = countChildren(item);
                // An expanded folder with no children shows as closed, so the open icon only
                // appears when something is under it.
                if (item.isExpanded() && numberOfChildren > 0) {
                    cell.setGraphic(openFolderIcon());
                } else {
                    cell.setGraphic(folderIcon());
                }
            } else {
                // File
                cell.setGraphic(fileIcon(getMimeType(item.getValue())));
            }
        }

        // Every branch above sets a Glyph, which makes the cast hold; white replaces the colour
        // that was just applied.
        if (cell.isSelected()) {
            ColourConverter.applyColour((Glyph) cell.getGraphic(), Color.WHITE);
        }
    }

    private static Node folderIcon() {
        final Glyph folder = glyph(FontAwesome.Glyph.FOLDER);
        ColourConverter.applyColour(folder, LIGHT_BLUE);
        return folder;
    }

    private static Node openFolderIcon() {
        final Glyph folderOpen = glyph(FontAwesome.Glyph.FOLDER_OPEN);
        ColourConverter.applyColour(folderOpen, LIGHT_BLUE);
        return folderOpen;
    }

    private static Node clockIcon() {
        final Glyph clock = glyph(FontAwesome.Glyph.CLOCK_ALT);
        ColourConverter.applyColour(clock, GREY);
        return clock;
    }

    /**
     * The raw type is normalised before lookup, and any type with no entry gets the plain FILE
     * glyph in grey. A type that normalises to "image/png" gives the magenta image glyph.
     */
    private static Node fileIcon(final String rawMimeType) {
        final String mimeType = MimeTypes.normalise(rawMimeType);

        final ColoredGlyph pair = iconsByMimeType.getOrDefault(
                mimeType, new ColoredGlyph(FontAwesome.Glyph.FILE, GREY)
        );

        final Glyph file = glyph(pair.getGlyph());
        ColourConverter.applyColour(file, pair.getColor());
        return file;
    }
}

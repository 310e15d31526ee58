package uk.co.mivotor.utils.ui.table;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import javafx.scene.Node;
import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableColumnBase;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableRow;
import javafx.scene.paint.Color;

import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.utils.ui.fontawesome.FontAwesomeUtils;
import uk.co.mivotor.utils.utils.ContentTypeGuessingUtils;

/**
 * Generic table cell behaviour for presenting path cells with
 * font awesome and content-type based coloured icons.
 *
 * @param <S> Table element class (list)
 * @param <T> Table column class (string, path ...)
 */
public abstract class AbstractPathWithIconCellBehaviour<S, T> implements TableCellBehaviour<S, T> {

    /* Colours used to colour icons. */
    private static final Color folderColor         = Color.color(0.45, 0.68, 0.85);
    private static final Color grayColor           = Color.color(0.45, 0.45, 0.45);
    private static final Color darkBlueColor       = Color.color(0.15, 0.25, 0.53);
    private static final Color audioColor          = Color.color(0.08, 0.56, 0.78);
    private static final Color videoColor          = Color.color(0.88, 0.26, 0.14);
    private static final Color archiveColor        = Color.color(0.96, 0.65, 0.11);
    private static final Color imageColor          = Color.color(0.86, 0.00, 0.39);
    private static final Color pdfColor            = Color.color(0.80, 0.05, 0.09);
    private static final Color documentColor       = Color.color(0.08, 0.40, 0.98);

    /* Map of known content types along with associated glyph and color */
    private static final Map<String, IconStyle> iconsByContentType = new HashMap<>();

    static {
        //             Document Types            //
        iconsByContentType.put("text/html",
                new IconStyle(FontAwesome.Glyph.FILE_CODE_ALT, documentColor));
        // Several code-like text formats share the code file glyph and document colour.
        iconsByContentType.put("application/xml",
                new IconStyle(FontAwesome.Glyph.FILE_CODE_ALT, documentColor));
        iconsByContentType.put("application/javascript",
                new IconStyle(FontAwesome.Glyph.FILE_CODE_ALT, documentColor));
        iconsByContentType.put("text/css",
                new IconStyle(FontAwesome.Glyph.FILE_CODE_ALT, documentColor));
        iconsByContentType.put("application/rss+xml",
                new IconStyle(FontAwesome.Glyph.FILE_CODE_ALT, documentColor));
        iconsByContentType.put("text/csv",
                new IconStyle(FontAwesome.Glyph.FILE_CODE_ALT, documentColor));
        iconsByContentType.put("application/json",
                new IconStyle(FontAwesome.Glyph.FILE_CODE_ALT, documentColor));
        iconsByContentType.put("application/x-sql",
                new IconStyle(FontAwesome.Glyph.FILE_CODE_ALT, documentColor));
        iconsByContentType.put("application/pdf",
                new IconStyle(FontAwesome.Glyph.FILE_PDF_ALT, pdfColor));
        iconsByContentType.put("text/plain",
                new IconStyle(FontAwesome.Glyph.FILE_TEXT_ALT, documentColor));
        iconsByContentType.put("application/msword",
                new IconStyle(FontAwesome.Glyph.FILE_WORD_ALT, documentColor));
        iconsByContentType.put("application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                new IconStyle(FontAwesome.Glyph.FILE_WORD_ALT, darkBlueColor));
        iconsByContentType.put("image/bmp",
                new IconStyle(FontAwesome.Glyph.FILE_IMAGE_ALT, imageColor));
        iconsByContentType.put("image/gif",
                new IconStyle(FontAwesome.Glyph.FILE_IMAGE_ALT, imageColor));
        iconsByContentType.put("image/jpeg",
                new IconStyle(FontAwesome.Glyph.FILE_IMAGE_ALT, imageColor));
        iconsByContentType.put("image/png",
                new IconStyle(FontAwesome.Glyph.FILE_IMAGE_ALT, imageColor));
        iconsByContentType.put("image/tiff",
                new IconStyle(FontAwesome.Glyph.FILE_IMAGE_ALT, imageColor));
        iconsByContentType.put("image/svg+xml",
                new IconStyle(FontAwesome.Glyph.FILE_IMAGE_ALT, imageColor));
        iconsByContentType.put("image/vnd.adobe.photoshop",
                new IconStyle(FontAwesome.Glyph.FILE_IMAGE_ALT, imageColor));
        iconsByContentType.put("image/x-icon",
                new IconStyle(FontAwesome.Glyph.FILE_IMAGE_ALT, imageColor));
        iconsByContentType.put("application/zip",
                new IconStyle(FontAwesome.Glyph.FILE_ZIP_ALT, archiveColor));
        iconsByContentType.put("application/x-gzip",
                new IconStyle(FontAwesome.Glyph.FILE_ZIP_ALT, archiveColor));
        iconsByContentType.put("audio/mpeg",
                new IconStyle(FontAwesome.Glyph.FILE_AUDIO_ALT, audioColor));
        iconsByContentType.put("audio/x-wav",
                new IconStyle(FontAwesome.Glyph.FILE_AUDIO_ALT, audioColor));
        iconsByContentType.put("application/x-shockwave-flash",
                new IconStyle(FontAwesome.Glyph.FILE_VIDEO_ALT, videoColor));
        // PowerPoint uses its own inline colour, not one of the shared constants.
        iconsByContentType.put("application/vnd.ms-powerpoint",
                new IconStyle(FontAwesome.Glyph.FILE_POWERPOINT_ALT, Color.color(0.76, 0.18, 0.11)));
    }

    /**
     * Initialize the cell by assigning a listener to the
     * {@code cell's} selected property that will update the cell's graphics
     * using {@link #updateGraphic} when the cell is not empty.
     *
     * @param cell Cell to be initialized
     */
    @Override
    public void init(final IndexedCell<T> cell,
                     final TableSelectionModel<S> model,
                     final Supplier<TableColumnBase<?, ?>> getColumn) {
        // Selection changes the icon colour, so the graphic is rebuilt whenever the selected state
        // flips, but only for cells holding an item.
        cell.selectedProperty().addListener((observable, oldValue, newValue) -> {
            if (cell.getItem() != null) {
                // The cast assumes this behaviour is only installed on tree table cells; any other
                // cell type fails here.
                updateGraphic(((TreeTableCell<S, T>) cell));
            }
        });
    }

    /**
     * Update the cell's graphics.
     *
     * @param cell Cell which graphics to update
     */
    @Override
    public void updateTableCell(final IndexedCell<T> cell) {
        updateGraphic(((TreeTableCell<S, T>) cell));
    }

    /**
     * Whether the {@code element} is empty (vs path or folder)
     *
     * @param element Element to be tested
     * @return true if {@code element} is an empty node
     */
    protected abstract boolean isEmpty(S element);

    /**
     * Retrieves the path of {@code element} to be used in icon colouring
     *
     * @param element Element whose path is required
     * @return full path of {@code element}
     */
    protected abstract String getPath(S element);

    /**
     * Get the number of children of {@code item}.
     * This will allow to display the proper open/closed
     * folder icons.
     *
     * @param item Item whose number of children is required
     * @return number of child nodes for the {@code item}
     */
    protected abstract int getChildCount(TreeItem<S> item);

    /**
     * Update the cell's graphics. It will display
     * folder icons and file icons. File icons will have a
     * colour set according to their content-type.
     *
     * @param cell Cell which graphics to update
     */
    private void updateGraphic(final TreeTableCell<S, T> cell) {
        // The icon depends on the row's tree item, not on the cell's own item, so a row with no
        // tree item keeps its current graphic.
        final TreeTableRow<S> row = cell.getTableRow();
        final TreeItem<S> item = row.getTreeItem();

        // Exit when item is null
        if (item == null) return;

        // Display an icon for empty node
        if (isEmpty(item.getValue())) {
            cell.setGraphic(emptyIcon());

        // Display a folder or file icon
        } else {
            final String cellText = cell.getText();
            // Folders are recognised by a trailing slash in the displayed text, so the text must
            // be set before this runs; null text would throw.
            if (cellText.endsWith("/")) {
                final int children = getChildCount(item);
                // An expanded folder with no children still shows the closed icon, so an open icon
                // always means visible children.
                cell.setGraphic((item.isExpanded() && children > 0) ?
                        openFolderIcon()
                        : folderIcon());
            } else {
                cell.setGraphic(fileIcon(getPath(item.getValue())));
            }

        }

        // Force icon colour to be white when cell is currently selected
        if (cell.isSelected()) {
            // Every branch above sets a Glyph, so the cast holds; the white colour is applied
            // after the icon is built so it overrides the type colour.
            final Glyph glyph = (Glyph) cell.getGraphic();
            glyph.setColor(Color.WHITE);
        }
    }

    /**
     * @return folder icon
     */
    private static Node folderIcon() {
        final Glyph res = FontAwesomeUtils.create(FontAwesome.Glyph.FOLDER);
        res.setColor(folderColor);
        return res;
    }

    /**
     * @return open folder icon
     */
    private static Node openFolderIcon() {
        final Glyph res = FontAwesomeUtils.create(FontAwesome.Glyph.FOLDER_OPEN);
        res.setColor(folderColor);
        return res;
    }

    /**
     * @return empty icon
     */
    private static Node emptyIcon() {
        final Glyph res = FontAwesomeUtils.create(FontAwesome.Glyph.CLOCK_ALT);
        res.setColor(grayColor);
        return res;
    }

    /**
     * Generate an icon representing the content-type of {@code path}.
     * <p>
     * If an icon is not avialable, a generic grey icon is displayed
     *
     * @param path Path whom content-type will be used to choose the icon
     * @return icon representing the content-type at {@code path}
     */
    private static Node fileIcon(final String path) {
        final String contentType = ContentTypeGuessingUtils.guessContentType(path);
        // Unknown or unguessed content types fall back to a plain grey file icon; a new fallback
        // style is created on each call.
        final IconStyle res = iconsByContentType.getOrDefault(contentType, new IconStyle(FontAwesome.Glyph.FILE, grayColor));

        final Glyph glyph = FontAwesomeUtils.create(res.glyph());
        glyph.setColor(res.color());
        return glyph;
    }

    /**
     * Utility class to represent an icon
     */
    private static final class IconStyle {
        private final FontAwesome.Glyph glyph;
        private final Color color;

        private IconStyle(final FontAwesome.Glyph glyph, final Color color) {
            this.glyph = glyph;
            this.color = color;
        }

        public final FontAwesome.Glyph glyph() {
            return glyph;
        }

        public final Color color() {
            return color;
        }
    }
}

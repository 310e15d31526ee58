/*
 * Gives tree-table cells a FontAwesome icon chosen from their row. A row whose value counts as
 * empty gets a clock. Cell text ending in a slash gets a folder, shown open only when the row is
 * expanded and has children. Anything else gets a file glyph picked from the content type guessed
 * from its path. Subclasses decide what empty means, how the path is found and how children are
 * counted. The icon is rebuilt on each item update and on each selection change, and a selected
 * cell's glyph turns white.
 */
package uk.co.mivotor.utils.ui.table;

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

import uk.co.mivotor.utils.ui.fontawesome.FontAwesomeUtils;
import uk.co.mivotor.utils.utils.ContentTypeGuessingUtils;

public abstract class AbstractPathWithIconCellBehaviour<S, T> implements TableCellBehaviour<S, T> {

    /**
     * RGB parts as fractions from 0 to 1, at full opacity.
     */
    private static final Color folderColor = Color.color(.45, .68, .85);
    private static final Color clockColor = Color.color(.45, .45, .45);
    private static final Color wordColor = Color.color(.15, .25, .53);
    private static final Color audioColor = Color.color(.08, .56, .78);
    private static final Color videoColor = Color.color(.88, .26, .14);
    private static final Color archiveColor = Color.color(.96, .65, .11);
    private static final Color imageColor = Color.color(.86, 0, .39);
    private static final Color pdfColor = Color.color(.8, .05, .09);
    private static final Color codeColor = Color.color(.08, .4, .98);

    /**
     * Keyed by the exact content type string and filled once in the static block, then only read.
     * A type not listed here falls back in fileIcon to the plain FILE glyph in clockColor.
     */
    private static final Map<String, IconStyle> contentTypeIcons = new HashMap<>();

    static {
        contentTypeIcons.put("text/html", new IconStyle(FontAwesome.Glyph.FILE_CODE_ALT, codeColor));
        contentTypeIcons.put("application/xml", new IconStyle(FontAwesome.Glyph.FILE_CODE_ALT, codeColor));
        contentTypeIcons.put("application/javascript", new IconStyle(FontAwesome.Glyph.FILE_CODE_ALT, codeColor));
        contentTypeIcons.put("text/css", new IconStyle(FontAwesome.Glyph.FILE_CODE_ALT, codeColor));
        contentTypeIcons.put("application/rss+xml", new IconStyle(FontAwesome.Glyph.FILE_CODE_ALT, codeColor));
        contentTypeIcons.put("text/csv", new IconStyle(FontAwesome.Glyph.FILE_CODE_ALT, codeColor));
        contentTypeIcons.put("application/json", new IconStyle(FontAwesome.Glyph.FILE_CODE_ALT, codeColor));
        contentTypeIcons.put("application/x-sql", new IconStyle(FontAwesome.Glyph.FILE_CODE_ALT, codeColor));

        contentTypeIcons.put("application/pdf", new IconStyle(FontAwesome.Glyph.FILE_PDF_ALT, pdfColor));
        contentTypeIcons.put("text/plain", new IconStyle(FontAwesome.Glyph.FILE_TEXT_ALT, codeColor));
        contentTypeIcons.put("application/msword", new IconStyle(FontAwesome.Glyph.FILE_WORD_ALT, codeColor));
        contentTypeIcons.put("application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            new IconStyle(FontAwesome.Glyph.FILE_WORD_ALT, wordColor));

        contentTypeIcons.put("image/bmp", new IconStyle(FontAwesome.Glyph.FILE_IMAGE_ALT, imageColor));
        contentTypeIcons.put("image/gif", new IconStyle(FontAwesome.Glyph.FILE_IMAGE_ALT, imageColor));
        contentTypeIcons.put("image/jpeg", new IconStyle(FontAwesome.Glyph.FILE_IMAGE_ALT, imageColor));
        contentTypeIcons.put("image/png", new IconStyle(FontAwesome.Glyph.FILE_IMAGE_ALT, imageColor));
        contentTypeIcons.put("image/tiff", new IconStyle(FontAwesome.Glyph.FILE_IMAGE_ALT, imageColor));
        contentTypeIcons.put("image/svg+xml", new IconStyle(FontAwesome.Glyph.FILE_IMAGE_ALT, imageColor));
        contentTypeIcons.put("image/vnd.adobe.photoshop", new IconStyle(FontAwesome.Glyph.FILE_IMAGE_ALT, imageColor));
        contentTypeIcons.put("image/x-icon", new IconStyle(FontAwesome.Glyph.FILE_IMAGE_ALT, imageColor));

        contentTypeIcons.put("application/zip", new IconStyle(FontAwesome.Glyph.FILE_ZIP_ALT, archiveColor));
        contentTypeIcons.put("application/x-gzip", new IconStyle(FontAwesome.Glyph.FILE_ZIP_ALT, archiveColor));

        contentTypeIcons.put("audio/mpeg", new IconStyle(FontAwesome.Glyph.FILE_AUDIO_ALT, audioColor));
        contentTypeIcons.put("audio/x-wav", new IconStyle(FontAwesome.Glyph.FILE_AUDIO_ALT, audioColor));

        contentTypeIcons.put("application/x-shockwave-flash", new IconStyle(FontAwesome.Glyph.FILE_VIDEO_ALT, videoColor));

        contentTypeIcons.put("application/vnd.ms-powerpoint",
            new IconStyle(FontAwesome.Glyph.FILE_POWERPOINT_ALT, Color.color(.76, .18, .11)));
    }

    private static final class IconStyle {

        private final FontAwesome.Glyph mGlyph;
        private final Color mColor;

        private IconStyle(FontAwesome.Glyph theGlyph, Color theColor) {
            mGlyph = theGlyph;
            mColor = theColor;
        }

        public final FontAwesome.Glyph getGlyph() {
            return mGlyph;
        }

        public final Color getColor() {
            return mColor;
        }
    }

    @Override
    public void init(IndexedCell<T> cell, TableSelectionModel<S> tableSelectionModel,
        Supplier<TableColumnBase<?, ?>> tableColumnSupplier) {
        // Precondition: the cell must be a TreeTableCell, since refreshCell casts it. This
        // listener repaints on selection changes as well as on item updates, so the glyph switches
        // between its type colour and white. It does nothing while the cell holds no item.
        cell.selectedProperty().addListener((p, b1, b2) -> {

            if (cell.getItem() != null) {
                refreshCell((TreeTableCell<S, T>) cell);
            }

        });
    }

    /**
     * Runs after ComposableCell has seeded the text from the item, which refreshCell needs in
     * order to spot folders.
     */
    @Override
    public void updateTableCell(IndexedCell<T> cell) {
        refreshCell((TreeTableCell<S, T>) cell);
    }

    /**
     * True picks the clock icon, ahead of any folder or file choice.
     */
    protected abstract boolean isEmpty(S theValue);

    /**
     * Only asked for rows whose cell text does not end with a slash.
     */
    protected abstract String getPath(S theValue);

    /**
     * Read together with the expanded flag: an expanded folder with zero children still shows the
     * closed icon.
     */
    protected abstract int getChildCount(TreeItem<S> theValue);

    private void refreshCell(TreeTableCell<S, T> cell) {

        // The TreeItem comes from the row because the hooks need its expansion state and children.
        // A row not yet bound to an item leaves the graphic as it is.
        final TreeItem<S> rowItem = cell.getTreeTableRow().getTreeItem();
        if (rowItem == null) {
            return;
        }

        if (isEmpty(rowItem.getValue())) {
            cell.setGraphic(clockIcon());
        } else {

            // Example: text "docs/" picks a folder icon, while "docs/a.png" asks getPath and the
            // content-type table.
            final String text = cell.getText();
            if (text.endsWith("/")) {
                final int children = getChildCount(rowItem);
                if (rowItem.isExpanded() && children > 0) {
                    cell.setGraphic(openFolderIcon());
                } else {
                    cell.setGraphic(folderIcon());
                }
            } else {
                cell.setGraphic(fileIcon(getPath(rowItem.getValue())));
            }

        }

        // Each branch above sets a Glyph, so this cast holds. Because a fresh glyph is built on
        // every refresh, deselecting brings back the type colour.
        if (cell.isSelected()) {
            Glyph glyph = (Glyph) cell.getGraphic();
            glyph.setColor(Color.WHITE);
        }
    }

    /**
     * These helpers build a new Glyph on every call, since one scene graph node cannot sit in
     * several cells at once.
     */
    private static Node folderIcon() {
        final Glyph folderIcon = FontAwesomeUtils.create(FontAwesome.Glyph.FOLDER);
        folderIcon.setColor(folderColor);
        return folderIcon;
    }

    private static Node openFolderIcon() {
        final Glyph folderIcon = FontAwesomeUtils.create(FontAwesome.Glyph.FOLDER_OPEN);
        folderIcon.setColor(folderColor);
        return folderIcon;
    }

    private static Node clockIcon() {
        final Glyph pending = FontAwesomeUtils.create(FontAwesome.Glyph.CLOCK_ALT);
        pending.setColor(clockColor);
        return pending;
    }

    private static Node fileIcon(String thePath) {
        final String contentType = ContentTypeGuessingUtils.guessContentType(thePath);

        // Example: a path guessed as image/png gets FILE_IMAGE_ALT in imageColor. A type missing
        // from the map, including null, gets FILE in clockColor.
        final IconStyle iconStyle =
            contentTypeIcons.getOrDefault(contentType, new IconStyle(FontAwesome.Glyph.FILE, clockColor));
        final Glyph glyph = FontAwesomeUtils.create(iconStyle.getGlyph());
        glyph.setColor(iconStyle.getColor());

        return glyph;
    }
}

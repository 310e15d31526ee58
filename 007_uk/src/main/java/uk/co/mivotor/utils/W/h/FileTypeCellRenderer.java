/*
 * Draws a file-type glyph as the graphic of a tree-table cell, chosen from the row's tree item.
 * Both update and the selection listener added in install route to updateGraphic. That method
 * picks a clock for date rows, an open or closed folder for cells whose text ends in a slash, and
 * otherwise a glyph looked up by MIME type in the static ICONS table. Subclasses supply the three
 * hooks that classify a row value: whether it is a date, its MIME type, and its child count.
 * Selected cells get their glyph repainted white.
 */
package uk.co.mivotor.utils.W.h;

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

import uk.co.mivotor.utils.W.c.CellRenderer;
import uk.co.mivotor.utils.W.e.FontAwesomeGlyphs;
import uk.co.mivotor.utils.utils.MimeUtils;

public abstract class FileTypeCellRenderer<S, T> implements CellRenderer<S, T> {

  private static final Color FOLDER_COLOR = Color.color(0.45, 0.68, 0.85);
  private static final Color GRAY = Color.color(0.45, 0.45, 0.45);
  private static final Color DARK_BLUE = Color.color(0.15, 0.25, 0.53);
  private static final Color TEAL = Color.color(0.08, 0.56, 0.78);
  private static final Color ORANGE_RED = Color.color(0.88, 0.26, 0.14);
  private static final Color ORANGE = Color.color(0.96, 0.65, 0.11);
  private static final Color PINK = Color.color(0.86, 0, 0.39);
  private static final Color RED = Color.color(0.8, 0.05, 0.09);
  private static final Color BLUE = Color.color(0.08, 0.4, 0.98);

  /**
   * Maps a MIME type string to its glyph and color. It is filled once in the static block and only
   * read afterwards by iconFor, so any type not listed here falls back to the gray plain-file
   * glyph.
   */
  private static final Map<String, FileTypeIcon> ICONS;

  static {
    ICONS = new HashMap<>();
    ICONS.put("text/html", new FileTypeIcon(FontAwesome.Glyph.FILE_CODE_ALT, BLUE));
    ICONS.put("application/xml", new FileTypeIcon(FontAwesome.Glyph.FILE_CODE_ALT, BLUE));
    ICONS.put("application/javascript", new FileTypeIcon(FontAwesome.Glyph.FILE_CODE_ALT, BLUE));
    ICONS.put("text/css", new FileTypeIcon(FontAwesome.Glyph.FILE_CODE_ALT, BLUE));
    ICONS.put("application/rss+xml", new FileTypeIcon(FontAwesome.Glyph.FILE_CODE_ALT, BLUE));
    ICONS.put("text/csv", new FileTypeIcon(FontAwesome.Glyph.FILE_CODE_ALT, BLUE));
    ICONS.put("application/json", new FileTypeIcon(FontAwesome.Glyph.FILE_CODE_ALT, BLUE));
    ICONS.put("application/x-sql", new FileTypeIcon(FontAwesome.Glyph.FILE_CODE_ALT, BLUE));
    ICONS.put("application/pdf", new FileTypeIcon(FontAwesome.Glyph.FILE_PDF_ALT, RED));
    ICONS.put("text/plain", new FileTypeIcon(FontAwesome.Glyph.FILE_TEXT_ALT, BLUE));
    ICONS.put("application/msword", new FileTypeIcon(FontAwesome.Glyph.FILE_WORD_ALT, BLUE));
    ICONS.put("application/vnd.openxmlformats-officedocument.wordprocessingml.document", new FileTypeIcon(FontAwesome.Glyph.FILE_WORD_ALT, DARK_BLUE));
    ICONS.put("image/bmp", new FileTypeIcon(FontAwesome.Glyph.FILE_IMAGE_ALT, PINK));
    ICONS.put("image/gif", new FileTypeIcon(FontAwesome.Glyph.FILE_IMAGE_ALT, PINK));
    ICONS.put("image/jpeg", new FileTypeIcon(FontAwesome.Glyph.FILE_IMAGE_ALT, PINK));
    ICONS.put("image/png", new FileTypeIcon(FontAwesome.Glyph.FILE_IMAGE_ALT, PINK));
    ICONS.put("image/tiff", new FileTypeIcon(FontAwesome.Glyph.FILE_IMAGE_ALT, PINK));
    ICONS.put("image/svg+xml", new FileTypeIcon(FontAwesome.Glyph.FILE_IMAGE_ALT, PINK));
    ICONS.put("image/vnd.adobe.photoshop", new FileTypeIcon(FontAwesome.Glyph.FILE_IMAGE_ALT, PINK));
    ICONS.put("image/x-icon", new FileTypeIcon(FontAwesome.Glyph.FILE_IMAGE_ALT, PINK));
    ICONS.put("application/zip", new FileTypeIcon(FontAwesome.Glyph.FILE_ZIP_ALT, ORANGE));
    ICONS.put("application/x-gzip", new FileTypeIcon(FontAwesome.Glyph.FILE_ZIP_ALT, ORANGE));
    ICONS.put("audio/mpeg", new FileTypeIcon(FontAwesome.Glyph.FILE_AUDIO_ALT, TEAL));
    ICONS.put("audio/x-wav", new FileTypeIcon(FontAwesome.Glyph.FILE_AUDIO_ALT, TEAL));
    ICONS.put("application/x-shockwave-flash", new FileTypeIcon(FontAwesome.Glyph.FILE_VIDEO_ALT, ORANGE_RED));
    ICONS.put("application/vnd.ms-powerpoint", new FileTypeIcon(FontAwesome.Glyph.FILE_POWERPOINT_ALT, Color.color(0.76, 0.18, 0.11)));
  }

  @Override
  public final void install(final IndexedCell<T> cell, final ColumnSelection<S> sm, final Supplier<TableColumnBase<?, ?>> colProvider) {
    // Only tree-table cells are accepted because updateGraphic casts to TreeTableCell and reads
    // the row's tree item; any other cell type fails here at install time rather than on first
    // render.
    if (!(cell instanceof TreeTableCell)) {
      throw new IllegalArgumentException("Expected a TreeTableCell but received: " + cell.getClass().getName());
    }

    // A selection change does not call update, so this listener redraws the graphic to switch
    // between the white selected glyph and the normal color; cells with a null item are skipped.
    cell.selectedProperty().addListener((observable, oldValue, newValue) -> {
      if (cell.getItem() != null) {
        updateGraphic(cell);
      }
    });
  }

  @Override
  public final void update(final IndexedCell<T> cell) {
    updateGraphic(cell);
  }

  /**
   * The graphic is left in place; the next update or selection change replaces it.
   */
  @Override
  public final void reset(final IndexedCell<T> cell) {
    // do nothing
  }

  protected abstract boolean isDate(S s);

  protected abstract String mimeTypeOf(S s);

  /**
   * Used only to choose between the open and closed folder glyph: an expanded item with zero
   * children still shows the closed folder.
   */
  protected abstract int childCount(final TreeItem<S> treeItem);

  private void updateGraphic(final IndexedCell<T> cell) {
    final var treeCell = (TreeTableCell<?, ?>) cell;
    // The tree item comes from the row rather than the cell, so every column rendered by this
    // class reflects the same row value. Rows without an item keep whatever graphic they already
    // have.
    final TreeItem<?> treeItem = treeCell.getTableRow().getTreeItem();

    if (treeItem == null) {
      return;
    }

    if (isDate((S) treeItem.getValue())) {
      treeCell.setGraphic(timeIcon());
    } else {
      final String text = treeCell.getText();
      // A trailing slash in the displayed text is what marks a folder here; the MIME type is not
      // consulted for such rows.
      if (text.endsWith("/")) {
        final var count = childCount((TreeItem<S>) treeItem);
        if (treeItem.isExpanded() && count > 0) {
          treeCell.setGraphic(openFolderIcon());
        } else {
          treeCell.setGraphic(folderIcon());
        }
      } else {
        treeCell.setGraphic(iconFor(mimeTypeOf((S) treeItem.getValue())));
      }
    }


    // The cast holds because every icon helper below returns a Glyph. Each helper builds a new
    // glyph on every call, so turning this one white leaves other cells' icons untouched.
    if (treeCell.isSelected()) {
      final Glyph glyph = (Glyph) treeCell.getGraphic();
      glyph.setColor(Color.WHITE);
    }
  }

  private static Node folderIcon() {
    final Glyph glyph = FontAwesomeGlyphs.glyph(FontAwesome.Glyph.FOLDER);
    glyph.setColor(FOLDER_COLOR);

    return glyph;
  }

  private static Node openFolderIcon() {
    final Glyph glyph = FontAwesomeGlyphs.glyph(FontAwesome.Glyph.FOLDER_OPEN);
    glyph.setColor(FOLDER_COLOR);

    return glyph;
  }

  private static Node timeIcon() {
    final Glyph glyph = FontAwesomeGlyphs.glyph(FontAwesome.Glyph.CLOCK_ALT);
    glyph.setColor(GRAY);

    return glyph;
  }

  private static Node iconFor(final String mimeType) {
    final String mt = MimeUtils.normalize(mimeType);
    // Example: "image/png" gets the pink image glyph, while a type absent from ICONS after
    // normalization gets the gray FILE glyph.
    final FileTypeIcon fti = ICONS.getOrDefault(mt, new FileTypeIcon(FontAwesome.Glyph.FILE, GRAY));
    final Glyph glyph = FontAwesomeGlyphs.glyph(fti.glyph());
    glyph.setColor(fti.color());

    return glyph;
  }

}

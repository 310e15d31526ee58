package uk.co.mivotor.utils.ace_editor;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

import uk.co.mivotor.utils.ui.theme.Theme;
import uk.co.mivotor.utils.utils.ProductDirs;

/**
 * Builder to configure and create {@link AceEditor} objects.
 */
public class AceEditorBuilder {

    /**
     * Fields are package-private so that AceEditor can read the configuration directly.
     */
    final ProductDirs productDirs;
    final String tempDataDir;
    final ObjectProperty<Theme> themeProperty;
    final String editorMode;

    boolean readOnly;
    boolean wrapText;
    boolean disableDefaultFind;
    boolean showLineNumbers;
    boolean showPrintMargin;
    String textColor;
    Runnable changeListener;

    /**
     * Configures an {@link AceEditor} builder with default settings.
     * <p>
     * readOnly defaults to false.
     * <p>
     * DisableDefaultFind defaults to false.
     * <p>
     * Use {@link #readOnly(boolean)} or {@link #disableDefaultFind()} to set otherwise.
     *
     * @param productDirs The {@link ProductDirs} are required for the HTML editor.
     * @param tempDataDir The temporary sub dir where resources are copied.
     * @param theme The {@link Theme} to use (eg DARK).
     * @param editorMode The editor configuration for which formatter to use in Ace Editor.
     */
    public AceEditorBuilder(final ProductDirs productDirs, final String tempDataDir, final Theme theme, final String editorMode) {
        // Wraps a fixed theme in a property that nothing else holds, so the theme never changes
        // after build.
        this(productDirs, tempDataDir, new SimpleObjectProperty<>(theme), editorMode);
    }

    /**
     * Configures an {@link AceEditor} builder with default settings.
     * <p>
     * readOnly defaults to false.
     * <p>
     * Use {@link #readOnly(boolean)} to set otherwise.
     *
     * @param productDirs The {@link ProductDirs} are required for the HTML editor.
     * @param tempDataDir The temporary sub dir where resources are copied.
     * @param themeProperty The {@link Theme} property to read the theme from, so that it gets updated.
     * @param editorMode The editor configuration for which formatter to use in Ace Editor.
     */
    public AceEditorBuilder(final ProductDirs productDirs, final String tempDataDir, final ObjectProperty<Theme> themeProperty, final String editorMode) {
        this.productDirs = productDirs;
        this.tempDataDir = tempDataDir;
        this.themeProperty = themeProperty;
        this.editorMode = editorMode;
        this.readOnly = false;
        this.wrapText = false;
        this.disableDefaultFind = false;
        // Line numbers and the print margin default on, and their builder methods can only switch
        // them off.
        this.showLineNumbers = true;
        this.showPrintMargin = true;
        // An empty string means no colour override is applied.
        this.textColor = "";
        this.changeListener = null;
    }

    /**
     * Makes the editor read only.
     *
     * @param readOnly Not used; calling this always makes the editor read only.
     * @return The {@link AceEditorBuilder}.
     */
    public final AceEditorBuilder readOnly(final boolean readOnly) {
        // The argument is ignored, so readOnly(false) still makes the editor read only.
        this.readOnly = true;
        return this;
    }

    /**
     * Enables wrapping of the text in Ace Editor.
     *
     * @param wrapText Not used; calling this always enables wrapping.
     * @return The {@link AceEditorBuilder}.
     */
    public final AceEditorBuilder wrapText(final boolean wrapText) {
        // The argument is ignored, so wrapText(false) still turns wrapping on.
        this.wrapText = true;
        return this;
    }

    /**
     * Disables the native find within Ace Editor
     * <p>
     * Required by some implementations of Ace Editor to prevent usage of the native search functionality.
     * </p>
     * @return The {@link AceEditorBuilder}.
     */
    public final AceEditorBuilder disableDefaultFind() {
        this.disableDefaultFind = true;
        return this;
    }

    /**
     * Hides the line numbers within Ace Editor.
     *
     * @param showLineNumbers Not used; calling this always hides the line numbers.
     * @return The {@link AceEditorBuilder}.
     */
    public final AceEditorBuilder showLineNumbers(final boolean showLineNumbers) {
        // The argument is ignored, so calling this with true still hides the line numbers.
        this.showLineNumbers = false;
        return this;
    }

    /**
     * Hides the print margin within Ace Editor.
     *
     * @param showPrintMargin Not used; calling this always hides the print margin.
     * @return The {@link AceEditorBuilder}.
     */
    public final AceEditorBuilder showPrintMargin(final boolean showPrintMargin) {
        // The argument is ignored, so calling this with true still hides the print margin.
        this.showPrintMargin = false;
        return this;
    }

    /**
     * Sets the color of the text within the editor.
     * <p>
     * If not set, the default color for the web view is used.
     *
     * @param textColor The color of the text to set.
     * @return The {@link AceEditorBuilder}.
     */
    public final AceEditorBuilder setTextColor(final String textColor) {
        this.textColor = textColor;
        return this;
    }

    /**
     * Supplies the builder with a change listener ({@link Runnable}) to use when changes occur.
     *
     * @param changeListener The {@link Runnable} to supply.
     * @return The {@link AceEditorBuilder}.
     */
    public final AceEditorBuilder setChangeListener(final Runnable changeListener) {
        this.changeListener = changeListener;
        return this;
    }

    /**
     * Builds an {@link AceEditor} object using the builder config.
     * <p>
     * The object is not usable until it has been started and the ready function has
     * triggered.
     *
     * @return the {@link AceEditor} object.
     */
    public final AceEditor build() {
        // The editor keeps this builder and reads it again on every ready(), so later changes to
        // the builder take effect on a restart.
        return new AceEditor(this);
    }
}

/*
 * Fluent, mutable settings for one embedded Ace editor. The public constructor wraps the given
 * theme in a new property, the setters change a flag and return the same instance, and build hands
 * this object to an AceEditorController, which reads the package-private fields directly. Defaults
 * are: editable, no wrapping, default find kept, line numbers and print margin shown, no text
 * color, no change listener and no preferred size.
 */
package uk.co.mivotor.utils.ace_editor;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

import uk.co.mivotor.utils.W.i.Theme;
import uk.co.mivotor.utils.utils.AppDirs;

public final class AceEditorConfig {
    final AppDirs parent;
    final String name;
    final ObjectProperty<Theme> themeProperty;
    final String mode;
    /**
     * A null width or height means no preferred size is set on the view.
     */
    Double width;
    Double height;

    boolean readOnly;
    boolean disableDefaultFind;
    boolean wrapText;
    boolean showLineNumbers;
    boolean showPrintMargin;
    /**
     * The empty string means the editor's own color is left as is.
     */
    String textColor;
    /**
     * When non-null, this is run on the FX thread after each content change the editor reports.
     */
    Runnable changeListener;

    public AceEditorConfig(AppDirs parent,
                           String name,
                           Theme themeProperty,
                           String mode) {
        this(parent, name, new SimpleObjectProperty<>(themeProperty), mode);
    }

    private AceEditorConfig(AppDirs parent,
            String name,
            ObjectProperty<Theme> themeProperty,
            String mode) {
        this.parent = parent;
        this.name = name;
        this.themeProperty = themeProperty;
        this.mode = mode;
        this.readOnly = false;
        this.wrapText = false;
        this.disableDefaultFind = false;
        this.showLineNumbers = true;
        this.showPrintMargin = true;
        this.textColor = "";
        this.changeListener = null;
        width = null;
        height = null;
    }

    public final AceEditorConfig setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        return this;
    }

    /**
     * The sense is inverted: passing true turns line numbers off.
     */
    public final AceEditorConfig hideLineNumbers(boolean hideLineNumbers) {
        this.showLineNumbers = !hideLineNumbers;
        return this;
    }

    public final AceEditorConfig hidePrintMargin(boolean hidePrintMargin) {
        this.showPrintMargin = !hidePrintMargin;
        return this;
    }

    public final AceEditorConfig setTextColor(String textColor) {
        this.textColor = textColor;
        return this;
    }

    /**
     * Size, readOnly and the theme are read while the controller is being built. The other flags
     * are read only when the page reports ready, so setter calls made after build still affect
     * them.
     */
    public final AceEditorController build() {
        return new AceEditorController(this);
    }
}

package uk.co.mivotor.utils.ace_editor;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

import uk.co.mivotor.utils.V.k.id247932021;
import uk.co.mivotor.utils.utils.id649765253;

/**
 * Builder for configuring and creating an AceEditor.
 *
 */
public class AceEditorBuilder {
    /**
     * These fields are package-private so that AceEditor can read them directly while building the
     * editor.
     */
    final id649765253 config;
    final String name;
    final ObjectProperty<id247932021> themeProperty;
    final String editorMode;
    boolean readOnly;
    boolean wrapText;
    boolean disableDefaultFind;
    boolean showLineNumbers;
    boolean showPrintMargin;
    String textColor;
    Runnable changeListener;

    /**
     * Create a new configuration for the Ace editor to be built.
     *
     * @param config     the configuration
     * @param name       ace editor name
     * @param theme      ace editor theme
     * @param editorMode ace editor mode
     */
    public AceEditorBuilder(id649765253 config, String name, id247932021 theme, String editorMode) {
        this(config, name, new SimpleObjectProperty<>(theme), editorMode);
    }

    /**
     * Create a new configuration for the Ace editor to be built.
     *
     * @param config        the configuration
     * @param name          ace editor name
     * @param themeProperty editor theme
     * @param editorMode    ace editor mode
     */
    public AceEditorBuilder(id649765253 config, String name,
                            ObjectProperty<id247932021> themeProperty,
                            String editorMode) {
        this.config = config;
        this.name = name;
        this.themeProperty = themeProperty;
        this.editorMode = editorMode;

        this.readOnly = false;
        this.wrapText = false;
        this.disableDefaultFind = false;
        // Line numbers and the print margin are shown by default. The other flags are off and the
        // text colour is empty, which means the page default.
        this.showLineNumbers = true;
        this.showPrintMargin = true;
        this.textColor = "";
        this.changeListener = null;
    }

    public final AceEditorBuilder readOnly(boolean readOnly) {
        // Read-only is set to the argument passed.
        this.readOnly = readOnly; return this;
    }

    public final AceEditorBuilder wrapText(boolean wrapText) {
        // Whatever argument is passed, wrapping is turned on.
        this.wrapText = true; return this;
    }

    public final AceEditorBuilder disableDefaultFind() {
        this.disableDefaultFind = true; return this;
    }

    public final AceEditorBuilder hideLineNumbers(boolean showLineNumbers) {
        // Whatever argument is passed, line numbers are hidden.
        this.showLineNumbers = false; return this;
    }

    public final AceEditorBuilder hidePrintMargin(boolean showPrintMargin) {
        // Whatever argument is passed, the print margin is hidden.
        this.showPrintMargin = false; return this;
    }

    public final AceEditorBuilder textColor(String textColor) {
        // Null must not be passed, because AceEditor calls isEmpty on this value when it applies
        // the settings.
        this.textColor = textColor; return this;
    }

    public final AceEditorBuilder changeListener(Runnable updateListener) {
        // A non-null listener also enables change notifications in the page once the editor is
        // ready.
        this.changeListener = updateListener; return this;
    }

    public final AceEditor build() {
        // The editor takes this builder, keeps it and reads it again in ready(), so changes made
        // before start still take effect.
        return new AceEditor(this);
    }
}

package uk.co.mivotor.utils.ui;

import javafx.scene.control.Labeled;

public final class JavaFxIds {

    private JavaFxIds() {
    }

    /* Progress dialog */
    public static final String PROGRESS_DIALOG_ID = "progress_dialog";

    /** Eula dialog */
    public static final String EULA_DIALOG_ID = "eula_dialog";

    public static final String INPUT_DIALOG_OK = "input_dialog_ok";

    /** Info Dialog */
    public static final String INFO_DIALOG = "info_dialog";

    /** Confirm dialog */
    public static final String CONFIRM_DIALOG = "confirm_dialog";

    /** Success dialog */
    public static final String SUCCESS_DIALOG = "success_dialog";

    /** Dialog buttons */
    public static final String DIALOG_OK = "dialog_ok";
    public static final String DIALOG_CANCEL = "dialog_cancel";
    public static final String DIALOG_CLOSE = "dialog_close";
    public static final String DIALOG_APPLY = "dialog_apply";
    public static final String DIALOG_YES = "dialog_yes";
    public static final String DIALOG_NO = "dialog_no";
    public static final String DIALOG_EXPORT = "dialog_export";
    public static final String DIALOG_SAVE = "dialog_save";

    public static final String INCLUDE_TEXTAREA = "include_textarea";

    public static final String BOT_VERIFICATION_DROPDOWN = "bot_verification_dropdown";

    /** Error Dialog */
    public static final String ERROR_DIALOG = "error_dialog";

    /** Warning Dialog */
    public static final String WARNING_DIALOG = "warning_dialog";

    public static final String FILE_DIALOG = "file_dialog";

    /** Top Bar */
    public static final String HELP_MENU = "help_menu";
    public static final String HELP_DEBUG = "help_debug";

    /** Table Columns Context Menu */
    public static final String COLUMN_CONTEXT_MENU_BUTTON = "column_context_menu_button";
    public static final String COLUMN_CONTEXT_MENU = "column_context_menu";

    /** Debug Dialog */
    public static final String DEBUG_DIALOG_DEBUG_OPTIONS_LIST_VIEW = "debug_dialog_debug_options_list_view";

    /** List Selection View */
    public static final String LIST_SELECTION_VIEW_TO_TARGET_BUTTON = "list_selection_view_to_target_button";
    public static final String LIST_SELECTION_VIEW_TO_SOURCE_BUTTON = "list_selection_view_to_source_button";
    public static final String LIST_SELECTION_VIEW_ALL_TO_TARGET_BUTTON = "list_selection_view_all_to_target_button";
    public static final String LIST_SELECTION_VIEW_ALL_TO_SOURCE_BUTTON = "list_selection_view_all_to_source_button";

    public static final String SAVE_LOCATION_CHOOSER_NAME = "save_location_chooser_name";
    public static final String SAVE_LOCATION_CHOOSER_TYPE = "save_location_chooser_type";
    public static final String SAVE_LOCATION_CHOOSER_DIRECTORY = "save_location_chooser_directory";

    public static final String OVERWRITE_FILE_DIALOG_CANCEL = "overwrite_file_dialog_cancel";

    public static final String CONFIG_UI_TREE_VIEW = "config_ui_tree_view";

    public static final String SYSTEM_CONFIG_MEMORY_SPINNER = "system_config_memory_spinner";

    public static final String ADVANCED_CONFIG_SCROLL_PANE = "advanced_config_scroll_pane";
    public static final String ADVANCED_CONFIG_SEARCH = "advanced_config_search";

    /**
     * Info box warning
     */
    public static final String INFO_BOX_WARNING = "info_box_warning";

    /**
     * Placeholder text
     */
    public static final String PLACEHOLDER_TEXT = "placeholder_text";

    /**
     * Filter the string down to the chars that are valid java identifier parts,
     * checked char by char, so without support for UTF16 code points. This is
     * used for generating readable ids from human facing literals
     *
     * @param literal
     * @return the filtered string
     */
    public static String fromUserFacingString(String literal) {
        // Spaces and punctuation are dropped, e.g. "Save As..." gives "SaveAs". Different labels
        // may therefore map to the same id.
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < literal.length(); ++i) {
            char c = literal.charAt(i);
            // Chars are tested one at a time, so a surrogate pair is judged per half rather than
            // as one code point.
            if (Character.isJavaIdentifierPart(c)) {
                b.append(c);
            }
        }
        return b.toString();
    }

    /**
     * Set the id of the labeled node according to {@link #fromUserFacingString}
     *
     * @param labeled the labeled node
     */
    public static void setIdFromUserFacingString(Labeled labeled) {
        // Takes the text as set when this runs; later text changes do not update the id.
        labeled.setId(fromUserFacingString(labeled.getText()));
    }

    /**
     * Get the id of the settings node for use in a config UI.
     *
     * @param userFacingLabelText the label that would be set with {@link #setIdFromUserFacingString}
     * @return the filtered label text followed by "_settings"
     */
    public static String getSettingsId(String userFacingLabelText) {
        // Must stay in step with setIdFromUserFacingString so the settings node can be found from
        // its label's text, e.g. "Memory" gives "Memory_settings".
        return fromUserFacingString(userFacingLabelText) + "_settings";
    }
}

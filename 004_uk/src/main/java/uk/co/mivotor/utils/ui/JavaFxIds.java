/*
 * Fixed JavaFX node id strings, set on nodes so they can be found again by id, plus a way to
 * derive ids from user-facing text. fromUserFacingString keeps only the characters Java allows
 * inside identifiers, and setIdFromUserFacingString applies that to a labelled control's current
 * text.
 */
package uk.co.mivotor.utils.ui;

import javafx.scene.control.Labeled;

public class JavaFxIds
{
    public static final String PROGRESS_DIALOG_ID = "progress_dialog";
    public static final String EULA_DIALOG_ID = "eula_dialog";
    public static final String INPUT_DIALOG_OK = "input_dialog_ok";
    public static final String INFO_DIALOG = "info_dialog";
    public static final String CONFIRM_DIALOG = "confirm_dialog";
    public static final String DIALOG_OK = "dialog_ok";
    public static final String DIALOG_YES = "dialog_yes";
    public static final String DIALOG_NO = "dialog_no";
    public static final String DIALOG_SAVE = "dialog_save";
    public static final String INCLUDE_TEXTAREA = "include_textarea";
    public static final String BOT_VERIFICATION_DROPDOWN = "bot_verification_dropdown";
    public static final String ERROR_DIALOG = "error_dialog";
    public static final String FILE_DIALOG = "file_dialog";
    public static final String HELP_MENU = "help_menu";
    public static final String HELP_DEBUG = "help_debug";
    public static final String COLUMN_CONTEXT_MENU_BUTTON = "column_context_menu_button";
    public static final String COLUMN_CONTEXT_MENU = "column_context_menu";
    public static final String DEBUG_DIALOG_DEBUG_OPTIONS_SCROLLPANE = "debug_dialog_debug_options_scrollpane";
    public static final String LIST_SELECTION_VIEW_TO_TARGET_BUTTON = "list_selection_view_to_target_button";
    public static final String LIST_SELECTION_VIEW_TO_SOURCE_BUTTON = "list_selection_view_to_source_button";
    public static final String LIST_SELECTION_VIEW_ALL_TO_TARGET_BUTTON = "list_selection_view_all_to_target_button";
    public static final String LIST_SELECTION_VIEW_ALL_TO_SOURCE_BUTTON = "list_selection_view_all_to_source_button";
    public static final String SAVE_LOCATION_CHOOSER_NAME = "save_location_chooser_name";
    public static final String SAVE_LOCATION_CHOOSER_TYPE = "save_location_chooser_type";
    public static final String SAVE_LOCATION_CHOOSER_DIRECTORY = "save_location_chooser_directory";

    private JavaFxIds()
    {
    }

    /**
     * Drops every character that is not a Java identifier part, such as spaces and punctuation,
     * and keeps letters, digits, underscores and currency signs: Save As... gives SaveAs. Texts
     * that differ only in dropped characters give the same id, and empty text gives an empty id.
     */
    public static String fromUserFacingString(String pText)
    {
        StringBuilder lId = new StringBuilder();
        for(int lIndex = 0; lIndex < pText.length(); lIndex++)
        {
            char lC = pText.charAt(lIndex);
            if(Character.isJavaIdentifierPart(lC))
            {
                lId.append(lC);
            }
        }

        return lId.toString();
    }

    /**
     * Reads the text once, so a later text change doesn't update the id; call this after the text
     * is set.
     */
    public static void setIdFromUserFacingString(Labeled pLabeled)
    {
        pLabeled.setId(fromUserFacingString(pLabeled.getText()));
    }
}

package uk.co.mivotor.seospider.mcp.tools;

/**
 * Whether a tool shows a popup.
 */
public enum PopupMode {
    /**
     * Passed to a tool's base constructor to state whether running it shows a popup.
     */
    SHOWS_POPUP_TRUE,
    SHOWS_POPUP_FALSE,
}

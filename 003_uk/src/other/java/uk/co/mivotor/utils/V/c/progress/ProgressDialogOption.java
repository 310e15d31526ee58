package uk.co.mivotor.utils.V.c.progress;

/**
 * Options for {@link ProgressDialog}.
 *
 */
public enum ProgressDialogOption {

    /**
     * Option to add an estimated time remaining label to the dialog.
     */
    DETERMINATE,
    /**
     * Option to add a cancel button to the dialog.
     */
    CANCELLABLE,
    /**
     * Option to add a content area to the dialog.
     */
    EXTENDED_INFO,
    /**
     * Option to add an OK button to the dialog.
     */
    CONFIRMABLE
}

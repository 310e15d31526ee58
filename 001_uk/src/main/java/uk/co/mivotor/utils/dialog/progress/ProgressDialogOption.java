package uk.co.mivotor.utils.dialog.progress;

/**
 * Options controlling which controls are shown in the <code>ProgressDialog</code>.
 */
public enum ProgressDialogOption
{
    /**
     * Displays an estimate of the time remaining.
     */
    DETERMINATE,

    /**
     * Displays a button allowing the cancellation of the running task.
     */
    CANCELLABLE,

    /**
     * Displays the addition of an additional panel with custom content in the
     * dialog.
     */
    EXTENDED_INFO,

    /**
     * Adds an OK button which runs the confirmable action when pressed.
     */
    CONFIRMABLE,

    /**
     * Shows a second progress bar and message for the current task.
     */
    CURRENT_TASK_PROGRESS
}

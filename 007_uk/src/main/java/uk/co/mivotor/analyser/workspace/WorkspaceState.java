package uk.co.mivotor.analyser.workspace;

import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Interface to describe the state of the workspace, including the Workspace Path preference
 */
public interface WorkspaceState {
    String getSaved();
    String getCurrent();
    void setCurrent(String current);
    String getOriginal();
    /**
     * The diff is taken between the current and original values, not the saved one, while
     * isModified compares against the saved value.
     */
    default ValidationResult diff() {
        return uk.co.mivotor.db.utils.DatabaseFileValidator.validate(getCurrent(), getOriginal());
    }
    default void reset() {
        // Reset goes back to the saved value, so after it isModified returns false.
        setCurrent(getSaved());
    }
    default boolean isModified() {
        // getCurrent must not be null, or this comparison throws.
        return !getCurrent().equals(getSaved());
    }

    /**
     * True when the current path passes the check but is not an existing directory yet.
     */
    default boolean needsCreating() {
        return diff().isValid() && !new java.io.File(getCurrent()).isDirectory();
    }
}

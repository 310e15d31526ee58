/*
 * Lock state for project dialog controls: locked only in EXISTING mode, with a translated
 * cannot-modify tooltip, and it gives no help key.
 */
package uk.co.mivotor.ui.javafx.l;

public final class ProjectModeStatus extends uk.co.mivotor.utils.f.LockedControl {

    private final ProjectMode mode;

    public ProjectModeStatus(ProjectMode mode) {
        this.mode = mode;
    }

    @Override
    public final boolean isLocked() {
        return mode == ProjectMode.EXISTING;
    }

    @Override
    public final String getHelpKey() {
        // Throws on every call, so callers must not ask this status for a help key.
        throw new UnsupportedOperationException();
    }

    @Override
    protected final String getTooltipKey() {
        return uk.co.mivotor.ui.a.Translations.translate("dialog.project.cannot_modify.component");
    }

}

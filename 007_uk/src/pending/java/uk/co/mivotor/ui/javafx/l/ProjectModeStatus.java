package uk.co.mivotor.ui.javafx.l;

public final class ProjectModeStatus extends uk.co.mivotor.utils.f.id1162298492 {

    private final ProjectMode mode;

    public ProjectModeStatus(ProjectMode mode) {
        this.mode = mode;
    }

    @Override
    public final boolean id1162298492() {
        // Only existing projects report this status, which locks their components.
        return mode == ProjectMode.EXISTING;
    }

    @Override
    public final String id() {
        // Always throws; this status supplies no text of its own.
        throw new UnsupportedOperationException();
    }

    @Override
    protected final String id1088776601() {
        return uk.co.mivotor.ui.a.Translations.translate("dialog.project.cannot_modify.component");
    }

}

package uk.co.mivotor.ui.javafx.l.a;

import java.util.List;

import javafx.scene.Node;

import javax.annotation.Nonnull;

import uk.co.mivotor.analyser.project.config.BackEndConfig;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.ui.javafx.l.ProjectInfo;
import uk.co.mivotor.ui.javafx.l.ProjectMode;

/**
 * Page for the include patterns, one per line.
 */
public final class IncludePage extends TextListPage {

    /**
     * Wizard mode: text edited here is saved to the wizard's config when the page is left.
     */
    public IncludePage(@Nonnull ProjectInfo wizard) {
        this(ProjectMode.NEW, wizard.getProjectConfig());
    }

    /**
     * Existing-project mode: lines are shown but not saved back.
     */
    public IncludePage(@Nonnull ProjectConfig projectConfig) {
        this(ProjectMode.EXISTING, projectConfig);
    }

    private IncludePage(ProjectMode mode, @Nonnull ProjectConfig projectConfig) {
        super(mode, projectConfig, "dialog.project.new.include.title", "dialog.project.new.include.help");
    }

    @Override
    final List<String> loadLines(BackEndConfig projectConfig) {
        return projectConfig.getIncludeConfig().getIncludeRegexList();
    }

    @Override
    final void saveLines(BackEndConfig projectConfig, String contents) {
        projectConfig.getIncludeConfig().setIncludeRegexes(contents);
    }

    @Override
    final String textAreaId() {
        return "include_textarea";
    }

    @Override
    final String indicatorId() {
        return "include_textarea_indicator";
    }

    @Override
    public final Node getHeaderGraphic() {
        return uk.co.mivotor.utils.W.e.Glyphs.glyph(uk.co.mivotor.utils.W.e.Icon.CHECK_CIRCLE);
    }
}

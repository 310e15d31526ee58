/*
 * Supplies the exclude patterns to the shared text-list editor in TextListPage. loadLines reads
 * the back-end's exclude regex list when the page is built, and saveLines writes the edited text
 * back as one string. The two ids name the editor and its indicator. The wizard constructor
 * selects NEW mode and the project constructor selects EXISTING mode, and both go through the
 * private constructor.
 */
package uk.co.mivotor.ui.javafx.l.a;

import java.util.List;

import javafx.scene.Node;

import javax.annotation.Nonnull;

import uk.co.mivotor.analyser.project.config.BackEndConfig;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.ui.javafx.l.ProjectInfo;
import uk.co.mivotor.ui.javafx.l.ProjectMode;

/**
 * Page for the exclude patterns, one per line.
 */
public final class ExcludePage extends TextListPage {

    public ExcludePage(@Nonnull ProjectInfo wizard) {
        this(ProjectMode.NEW, wizard.getProjectConfig());
    }

    public ExcludePage(@Nonnull ProjectConfig projectConfig) {
        this(ProjectMode.EXISTING, projectConfig);
    }

    /**
     * Fixes the title and help translation keys. The superclass constructor calls loadLines before
     * this constructor body runs.
     */
    private ExcludePage(ProjectMode mode, @Nonnull ProjectConfig projectConfig) {
        super(mode, projectConfig, "dialog.project.new.exclude.title", "dialog.project.new.exclude.help");
    }

    @Override
    final List<String> loadLines(BackEndConfig projectConfig) {
        return projectConfig.getExcludeConfig().getExcludeRegexList();
    }

    @Override
    final void saveLines(BackEndConfig projectConfig, String contents) {
        // Receives the whole joined text rather than a list, unlike loadLines.
        projectConfig.getExcludeConfig().setExcludeRegexes(contents);
    }

    @Override
    final String textAreaId() {
        return "exclude_textarea";
    }

    @Override
    final String indicatorId() {
        return "exclude_textarea_indicator";
    }

    @Override
    public final Node getHeaderGraphic() {
        return uk.co.mivotor.utils.W.e.Glyphs.glyph(uk.co.mivotor.utils.W.e.Icon.TIMES_CIRCLE);
    }
}

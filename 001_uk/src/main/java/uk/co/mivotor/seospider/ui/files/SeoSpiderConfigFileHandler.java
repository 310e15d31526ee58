package uk.co.mivotor.seospider.ui.files;

import java.io.File;

import seo.spider.ui.menu.MainMenuBar;
import uk.co.mivotor.utils.ui.dnd.ExtensionFileFilter;

/**
 * An {@link ExtensionFilter} implementation for seospiderconfig files, which
 * receives a File and loads the configuration within.
 */
final class SeoSpiderConfigFileHandler extends ExtensionFileFilter {
    /**
     * Matches files with the seospiderconfig extension.
     */
    SeoSpiderConfigFileHandler(MainMenuBar owner) {
        super("seospiderconfig");
        this.owner = owner;
    }

    private final MainMenuBar owner;

    @Override
    public final void handle(File file) {
        // Loading goes through the view menu, so a dropped config file loads the same way as one
        // loaded from the menu.
        owner.getReportMenu().loadConfig(file);
    }
}

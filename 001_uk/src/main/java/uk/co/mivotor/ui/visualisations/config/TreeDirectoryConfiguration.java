/*
 * Tree directory visualisation settings that add nothing to AbstractTreeConfiguration beyond a
 * config name and a copy() built through the private copy constructor.
 */
package uk.co.mivotor.ui.visualisations.config;

import uk.co.mivotor.utils.theme.ThemeStyle;

public final class TreeDirectoryConfiguration extends AbstractTreeConfiguration {

    public TreeDirectoryConfiguration(ThemeStyle theme) {
        super(theme);
    }

    private TreeDirectoryConfiguration(TreeDirectoryConfiguration other) {
        super(other);
    }

    @Override
    public final String getConfigName() {
        return "TreeDirectoryVisConfiguration";
    }

    /**
     * Copies through AbstractTreeConfiguration's copy constructor, so the result is a separate
     * instance with the same settings.
     */
    @Override
    public final VisConfiguration copy() {
        return new TreeDirectoryConfiguration(this);
    }

}

/*
 * Directory information detail tab, a FlaggedUrlDetailsTab set up with its own state name, a
 * DirectoriesPropertyProvider and the URL-selection placeholder keys.
 */
package uk.co.mivotor.ui.javafx.directories;

import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.u.ProjectContext;

public final class DirectoryInfoTab extends uk.co.mivotor.ui.javafx.q.d.FlaggedUrlDetailsTab
{
   public DirectoryInfoTab(MainWindow mainWindow, ProjectContext dto)
   {
      super("DirectoriesDirectoryInfoTab", new DirectoriesPropertyProvider(),
            mainWindow, dto, "table.placeholder.url.none_selected",
            "table.placeholder.url.multiple_selected", "table.placeholder.url.too_many_selected");
   }
}

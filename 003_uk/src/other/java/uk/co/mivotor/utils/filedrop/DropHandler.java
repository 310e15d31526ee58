/*
 * Supplies the file actions a drop may use and whether drops are accepted at all.
 */
package uk.co.mivotor.utils.filedrop;

import java.util.List;
import uk.co.mivotor.utils.ui.dnd.FileHandler;

public interface DropHandler {

    List<FileHandler> getActions();

    boolean isEnabled();
}

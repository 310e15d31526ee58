package uk.co.mivotor.utils.filedrop;

import java.util.List;

/**
 * Supplies the drop actions, in priority order, and says whether drops are currently allowed.
 */
public interface DropHandler {

    List<FileAction> getActions();

    boolean isEnabled();
}

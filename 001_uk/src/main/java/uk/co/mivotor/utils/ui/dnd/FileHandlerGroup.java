package uk.co.mivotor.utils.ui.dnd;

import java.util.List;

/**
 * A source of drop handlers whose isActive flag gates drag acceptance, but not the drop itself.
 */
public interface FileHandlerGroup {

  /**
   * Returns a list of the {@link FileHandler} instances belonging to whatever implementing class is
   * being examined.
   * 
   * @return the handlers for this category
   */
  List<FileHandler> getHandlers();

  /**
   * Returns whether dropped files should currently be accepted by the associated
   * {@link #getHandlers()}.
   *
   * @return whether the handlers are "active"
   */
  boolean isActive();

}

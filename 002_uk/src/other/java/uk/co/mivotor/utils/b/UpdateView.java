/*
 * Methods the rest of the app uses to place the update button and control checking.
 */
package uk.co.mivotor.utils.b;

import javafx.scene.Node;

public interface UpdateView {

   /**
    * @return the node for this UpdateView.
    */
   Node getNode();

   void checkForUpdatesOnStartup();

   void cancelUpdate();

   void setAutoUpdateEnabled(boolean value);
}

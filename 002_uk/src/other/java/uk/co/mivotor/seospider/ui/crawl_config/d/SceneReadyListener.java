/*
 * Listens for a change to a node's scene and, on that change, builds an id1426977862 from
 * authPanel.id1434253325 and the window looked up from box, stores it in authPanel.id247932021,
 * then removes itself.
 */
package uk.co.mivotor.seospider.ui.crawl_config.d;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Scene;
import javafx.scene.layout.VBox;

import seo.spider.ui.id1426977862;

final class SceneReadyListener implements ChangeListener<Scene> {
   private VBox box;
   private id406866189 authPanel;

   SceneReadyListener(id406866189 authPanel, VBox box) {
      this.authPanel = authPanel;
      this.box = box;
   }

   // Runs once, on the first scene change, then detaches itself
   @Override
   public final void changed(ObservableValue<? extends Scene> observable, Scene oldScene, Scene newScene) {
      this.authPanel.id247932021 = new id1426977862(this.authPanel.id1434253325, uk.co.mivotor.utils.V.g.id142006137.id1986286646(this.box));
      observable.removeListener(this);
   }
}

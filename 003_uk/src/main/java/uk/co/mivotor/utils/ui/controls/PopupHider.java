/*
 * Implements the ready signal by hiding the stage held by the splash preloader.
 */
package uk.co.mivotor.utils.ui.controls;

import uk.co.mivotor.utils.bg.controls.ReadySignal;
import uk.co.mivotor.utils.bg.controls.SplashPreloader;

public final class PopupHider implements ReadySignal {

  @Override
  public void signal() {
    SplashPreloader.getStage().hide();
  }
}

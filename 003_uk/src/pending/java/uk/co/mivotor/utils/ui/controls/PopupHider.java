package uk.co.mivotor.utils.ui.controls;

import uk.co.mivotor.utils.bg.controls.ReadySignal;

public final class PopupHider implements ReadySignal {

  @Override
  public void signal() {
    // Any progress update hides the splash stage.
    SplashScreen.splashStage.hide();
  }
}

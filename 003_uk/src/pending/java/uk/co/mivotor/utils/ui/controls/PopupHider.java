package uk.co.mivotor.utils.ui.controls;

public final class PopupHider implements ProgressNotification {

  @Override
  public void updateProgress() {
    // Any progress update hides the splash stage.
    SplashScreen.splashStage.hide();
  }
}

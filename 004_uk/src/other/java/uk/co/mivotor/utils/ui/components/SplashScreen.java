/*
 * JavaFX preloader showing an undecorated, draggable white window with a splash image, a progress
 * bar and a label. init must run before the application launches: it stores the image and
 * stylesheet paths and names this class in the javafx.preloader system property so the runtime
 * creates it. start then builds the stage and widgets and keeps them in static fields. The
 * application sends ProgressSplashNotification or CloseSplashNotification objects, and
 * handleApplicationNotification runs each one's doAction, which updates the bar and label or hides
 * the stage.
 */
package uk.co.mivotor.utils.ui.components;

import javafx.application.Preloader;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.image.ImageView;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import uk.co.mivotor.utils.ui.AppIcons;
import uk.co.mivotor.utils.utils.DontObfuscate;
import uk.co.mivotor.utils.utils.Progress;

/*
    Undecorated preloader stage showing the splash image, a progress bar
    and a progress label on a white background.
 */
@DontObfuscate
public class SplashScreen extends Preloader {
    /**
     * Static because the JavaFX runtime constructs the preloader itself through the no-argument
     * constructor, so init cannot hand values to an instance.
     */
    private static String mSplashImagePath;
    private static String mCssPath;
    /**
     * Static so notifications and getStage can reach it; it stays null until start has run.
     */
    private static Stage mStage;

    private static Label mProgressLabel;
    private static ProgressBar mProgressBar;

    public SplashScreen() {
        super();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    // creates the app's splash screen
    ////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void start(Stage stage) {
        // add icons to the stage
        stage.getIcons().addAll(AppIcons.getImages());

        mStage = stage;

        // create splash screen progress handling labels
        mProgressLabel = new Label("");
        // Both widgets must exist before getScene is called, since getScene styles and positions
        // them.
        mProgressBar = new ProgressBar(0.0f);

        // The style must be set before show, because JavaFX rejects initStyle once the stage has
        // been shown.
        mStage.initStyle(StageStyle.UNDECORATED);
        mStage.setScene(getScene());
        mStage.centerOnScreen();
        mStage.show();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    // callback function for when the splash-screen backing process wants to update the progbar
    ////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void handleApplicationNotification(PreloaderNotification info) {
        ((SplashNotification) info).doAction();
    }

    // registers this class as the JavaFX preloader
    public static void init(String splashImagePath) {
        // A null stylesheet path makes getScene add no extra stylesheet.
        init(splashImagePath, null);
    }

    public static void init(String splashImagePath, String cssPath) {
        mSplashImagePath = splashImagePath;
        mCssPath = cssPath;
        // The canonical name is the class name the runtime loads as the preloader.
        System.setProperty("javafx.preloader", SplashScreen.class.getCanonicalName());
    }

    public static Stage getStage() {
        return mStage;
    }

    private Scene getScene() {
        /* setup the panes. stackpane ensures resizing */
        StackPane stackPane = new StackPane();
        // The handler is not stored; the mouse handlers it installs on the pane keep it alive.
        new WindowDragHandler(stackPane, mStage);

        /* background colour */
        stackPane.setStyle("-fx-background-color: white;");

        /* splash image */
        stackPane.getChildren().add(new ImageView(mSplashImagePath));

        /*
         * install, align and style the progress bar
         */

        mProgressBar.getStylesheets().add(SplashScreen.class.getResource("/css/splash_progress.css").toExternalForm());
        // The bar sits 60 px above the bottom edge and the label 23 px, so the label shows below
        // the bar, both centred.
        mProgressBar.setMaxWidth(350);
        StackPane.setMargin(mProgressBar, new Insets(0.0d, 0.0d, 60.0d, 0.0d));
        StackPane.setAlignment(mProgressBar, Pos.BOTTOM_CENTER);
        stackPane.getChildren().add(mProgressBar);

        /*
         * install, align and style the progress label
         */

        mProgressLabel.setTextFill(Color.WHITE);
        StackPane.setMargin(mProgressLabel, new Insets(0.0d, 0.0d, 23.0d, 0.0d));
        StackPane.setAlignment(mProgressLabel, Pos.BOTTOM_CENTER);
        stackPane.getChildren().add(mProgressLabel);

        /* Set the root and fill for the scene before returning */
        Scene scene = new Scene(stackPane);
        scene.setFill(javafx.scene.paint.Color.WHITE);

        if (mCssPath != null) {
            // If the path is not found, getResource returns null and this line throws.
            scene.getStylesheets().add(SplashScreen.class.getResource(mCssPath).toExternalForm());
        }
        return scene;
    }

    /**
     * Allows drags to be used to move the stage
     */
    final class WindowDragHandler {
        private double anchorX;
        private double anchorY;

        public WindowDragHandler(final Node target, final Stage stage) {
            target.setOnMousePressed(event -> {
                // The press point is stored in scene coordinates so the drag keeps it under the
                // pointer: pressing at scene (40, 10) and dragging to screen (500, 300) moves the
                // stage to (460, 290).
                anchorX = event.getSceneX();
                anchorY = event.getSceneY();
            });

            target.setOnMouseDragged(event -> {
                stage.setX(event.getScreenX() - anchorX);
                stage.setY(event.getScreenY() - anchorY);
            });
        }
    }

    public interface SplashNotification extends PreloaderNotification {
        void doAction();
    }

    public static class CloseSplashNotification implements SplashNotification {
        @Override
        public void doAction() {
            // Relies on start having stored the stage; before that mStage is null.
            mStage.hide();
        }
    }

    public static class ProgressSplashNotification implements SplashNotification {

        private final Progress progress;

        public ProgressSplashNotification(String msg, double progress) {
            this.progress = new Progress((float) progress, msg);
        }

        @Override
        public void doAction() {
            // A negative value, such as the -1 sent in indeterminate mode, makes the ProgressBar
            // show its indeterminate animation.
            mProgressBar.setProgress(progress.getProgressAsFloat());
            mProgressLabel.setText(progress.getMsg());
        }

        public Progress getProgress() {
            return progress;
        }
    }
}

/*
 * JavaFX Preloader that shows an undecorated, draggable splash window with an image, a progress
 * bar and a message label. initSplash must run before the application launches. It stores the
 * image path and user model id in static fields and names this class in the javafx.preloader
 * property, because JavaFX creates the preloader instance itself. The application then sends
 * SplashNotification objects. handleApplicationNotification runs each one's doAction, which
 * updates the static bar and label or hides the stage.
 */
package uk.co.mivotor.utils.ui.components;

import java.util.Objects;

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

import uk.co.mivotor.utils.jna.AppUserModelID;
import uk.co.mivotor.utils.ui.AppIcons;
import uk.co.mivotor.utils.ui.theme.StyleSheetsManager;
import uk.co.mivotor.utils.utils.Progress;

public class SplashScreen extends Preloader {

    private static String imagePath;
    private static String appUserModelId;
    private static Stage splashStage;
    private static Label messageLabel;
    private static ProgressBar progressBar;

    public SplashScreen() {
    }

    @Override
    public void init() throws Exception {
        // Applies the id stored by initSplash, before start shows any window.
        AppUserModelID.setIfSupported(appUserModelId);
    }

    @Override
    public void start(Stage stage) {
        stage.getIcons().addAll(AppIcons.getImages());
        splashStage = stage;

        messageLabel = new Label("");
        progressBar = new ProgressBar(0);

        splashStage.initStyle(StageStyle.UNDECORATED);
        var contentPane = new StackPane();
        // The handler installs mouse handlers on the pane and is not kept; the handlers keep it
        // alive.
        new DragHandler(contentPane, splashStage);
        contentPane.setStyle("-fx-background-color: white;");
        contentPane.getChildren().add(new ImageView(imagePath));

        progressBar.getStylesheets()
                .add(Objects.requireNonNull(SplashScreen.class.getResource("/css/splash_progress.css")).toExternalForm());
        progressBar.setMaxWidth(350);

        // Both controls sit at the bottom centre: the bar 60 px up and the label 23 px up, so the
        // message appears below the bar.
        StackPane.setMargin(progressBar, new Insets(0, 0, 60, 0));
        StackPane.setAlignment(progressBar, Pos.BOTTOM_CENTER);
        contentPane.getChildren().add(progressBar);

        messageLabel.setTextFill(Color.WHITE);
        StackPane.setMargin(messageLabel, new Insets(0, 0, 23, 0));
        StackPane.setAlignment(messageLabel, Pos.BOTTOM_CENTER);
        contentPane.getChildren().add(messageLabel);

        Scene scene = new Scene(contentPane);
        scene.setFill(Color.WHITE);
        scene.getStylesheets()
                .addAll(Objects.requireNonNull(SplashScreen.class.getResource("/css/splash_text.css")).toExternalForm(),
                        StyleSheetsManager.getFallbackStyleSheet());
        splashStage.setScene(scene);
        splashStage.centerOnScreen();
        splashStage.show();
    }

    /**
     * Every notification is cast, so sending one that is not a SplashNotification throws
     * ClassCastException.
     */
    @Override
    public void handleApplicationNotification(PreloaderNotification pn) {
        ((SplashNotification) pn).doAction();
    }

    public interface SplashNotification extends PreloaderNotification {
        void doAction();
    }

    public static void initSplash(String imagePath, String appUserModelId) {
        SplashScreen.imagePath = imagePath;
        SplashScreen.appUserModelId = appUserModelId;
        System.setProperty("javafx.preloader", SplashScreen.class.getCanonicalName());
    }

    public static class CloseSplashNotification implements SplashNotification {
        @Override
        public void doAction() {
            // Hides the stage without discarding it; getStage still returns it.
            splashStage.hide();
        }
    }

    public static class ProgressSplashNotification implements SplashNotification {
        private final Progress progress;

        /**
         * The value is narrowed to float. A negative value such as -1 reaches the ProgressBar,
         * which shows it as indeterminate.
         */
        public ProgressSplashNotification(String message, double value) {
            this.progress = new Progress((float) value, message);
        }

        @Override
        public void doAction() {
            progressBar.setProgress(progress.getProgressAsFloat());
            messageLabel.setText(progress.getMessage().orElse(""));
        }

        public Progress getProgress() {
            return progress;
        }
    }

    /**
     * Records where the press landed inside the scene, then moves the stage to keep that offset
     * under the pointer. A press at (100,40) followed by a drag to screen (700,500) puts the stage
     * at (600,460).
     */
    final class DragHandler {
        private double pressX;
        private double pressY;

        public DragHandler(Node node, Stage stage) {
            node.setOnMousePressed(mouseEvent -> {
                pressX = mouseEvent.getSceneX();
                pressY = mouseEvent.getSceneY();
            });
            node.setOnMouseDragged(mouseEvent -> {
                stage.setX(mouseEvent.getScreenX() - pressX);
                stage.setY(mouseEvent.getScreenY() - pressY);
            });
        }
    }

    public static Stage getStage() {
        return splashStage;
    }
}

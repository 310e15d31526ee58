package uk.co.mivotor.utils.ui.controls;

import java.util.Arrays;
import java.util.Objects;

import javafx.application.Preloader;
import javafx.geometry.Insets;
import javafx.geometry.Point2D;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.image.ImageView;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import uk.co.mivotor.utils.jna.WindowsAppUserModel;
import uk.co.mivotor.utils.ui.ColourConverter;
import uk.co.mivotor.utils.ui.Icons;
import uk.co.mivotor.utils.ui.theme.AccentManager;

/**
 * JavaFX preloader that shows a draggable splash image with a progress bar
 * and a message label during the startup of the application.
 */
@SuppressWarnings("WeakerAccess")
public class SplashPreloader extends Preloader {
    static Stage splashStage;
    static Label messageLabel;
    static ProgressBar progressBar;

    private static Point2D position;
    private static String imageUrl;
    private static String title;

    public SplashPreloader() { super(); }

    @Override
    public void init() {
        // init reads the title passed to register, so register must be called before the preloader
        // starts.
        WindowsAppUserModel.register(title);
    }

    @Override
    public void start(Stage primaryStage) {
        // Set the application icons.
        primaryStage.getIcons().addAll(Icons.getAppIcons());

        splashStage = primaryStage;
        // The label and bar are static so that handleApplicationNotification and other classes can
        // reach them once start has run.
        ColourConverter.setTextColour(messageLabel = new Label(""), Color.WHITE);
        progressBar = new ProgressBar(0);

        splashStage.initStyle(StageStyle.UNDECORATED);

        final Stage splash = splashStage;
        final StackPane root = new StackPane();

        // Make the splash draggable and give it a white background.
        new WindowDragger(root, splashStage);
        root.setStyle("-fx-background-color: white;");
        root.getChildren().add(new ImageView(imageUrl));

        // requireNonNull fails fast with an exception if the stylesheet resource is missing from
        // the classpath.
        progressBar.getStylesheets().add(
                Objects.requireNonNull(SplashPreloader.class.getResource("/css/splash_progress.css")).toExternalForm());

        progressBar.setMaxWidth(350);
        StackPane.setMargin(progressBar, new Insets(0, 0, 60, 0));
        StackPane.setAlignment(progressBar, Pos.BOTTOM_CENTER);
        root.getChildren().add(progressBar);

        StackPane.setMargin(messageLabel, new Insets(0, 0, 23, 0));
        StackPane.setAlignment(messageLabel, Pos.BOTTOM_CENTER);
        root.getChildren().add(messageLabel);

        final Scene scene = new Scene(root);
        scene.setFill(Color.WHITE);
        scene.getStylesheets().addAll(Arrays.asList(
                Objects.requireNonNull(SplashPreloader.class.getResource("/css/splash_text.css")).toExternalForm(),
                AccentManager.getStylesheet()));
        splash.setScene(scene);
        // Calling centerOnScreen next overrides the X and Y set here, so the stored position has
        // no lasting effect apart from needing to be non-null.
        splashStage.setX(position.getX());
        splashStage.setY(position.getY());
        splashStage.centerOnScreen();
        splashStage.show();
    }

    @Override
    public void handleApplicationNotification(PreloaderNotification info) {
        // Preloader's own ProgressNotification shadows this package's one, so the name is qualified.
        ((uk.co.mivotor.utils.ui.controls.ProgressNotification)info).updateProgress();
    }

    /**
     * Registers this class as the JavaFX preloader and stores the values used
     * when it is started.
     */
    @SuppressWarnings("SameParameterValue")
    public static void register(Point2D p, String url, String s) {
        position = p;
        imageUrl = url;
        title = s;
        // The JavaFX launcher reads this property when the application is launched, so this must
        // be called before launch.
        System.setProperty("javafx.preloader", SplashPreloader.class.getCanonicalName());
    }

    /**
     * Provides access to the main loading stage for use by client code.
     *
     * This method will return an instance only after the `start` method
     * is called on the initial stage.
     */
    public static Stage getSplashStage() {
        return splashStage;
    }
}

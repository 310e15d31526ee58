/*
 * JavaFX preloader that shows an undecorated splash window with an image, a progress bar and a
 * status label while the application starts. configure must run first: it stores the position,
 * image and native name in static fields and names this class as the preloader through a system
 * property. The framework then calls init and start, and calls handleApplicationNotification for
 * each notification, which runs that notification's handle. The stage, label and bar are static so
 * that notifications and getStage can reach them.
 */
package uk.co.mivotor.utils.W.b;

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

public class SplashPreloader extends Preloader {

    private static Point2D position;
    private static String imageUrl;
    private static String nativeName;

    /**
     * Set by start and null until then.
     */
    static Stage stage;
    static Label statusLabel;
    static ProgressBar progressBar;

    @Override
    public void init() {
        // Uses the name stored by configure, so configure must have run before the preloader
        // starts.
        uk.co.mivotor.utils.jna.AppUserModelId.setAppUserModelId(nativeName);
    }

    @Override
    public void start(Stage primaryStage) {
        stage = primaryStage;

        stage.getIcons().addAll(
                uk.co.mivotor.utils.W.AppIcons.icons()
        );

        statusLabel = new Label(uk.co.mivotor.utils.x.Messages.getString("splash.initialising"));
        uk.co.mivotor.utils.W.Colours.setTextFill(statusLabel, Color.WHITE);
        progressBar = new ProgressBar(0);

        // Style to undecorated without buttons in the top window bar
        stage.initStyle(StageStyle.UNDECORATED);
        // The scene is built after the label and bar exist, because buildScene adds both to the
        // layout.
        stage.setScene(buildScene());

        stage.setX(position.getX());
        stage.setY(position.getY());

        stage.centerOnScreen();

        // Display the stage
        stage.show();
    }

    @Override
    public void handleApplicationNotification(PreloaderNotification info) {
        // Every notification sent to the preloader must be a SplashNotification, or the cast
        // throws a ClassCastException.
        SplashNotification splash = (SplashNotification) info;
        splash.handle();
    }

    public static void configure(Point2D position, String imageUrl, String nativeName) {
        SplashPreloader.position = position;
        SplashPreloader.imageUrl = imageUrl;
        SplashPreloader.nativeName = nativeName;

        // getCanonicalName gives the fully qualified class name that the javafx.preloader property
        // takes.
        System.setProperty("javafx.preloader", SplashPreloader.class.getCanonicalName());
    }

    public static Stage getStage() {
        return stage;
    }

    private Scene buildScene() {
        // Create the layout for the stage
        StackPane stackPane = new StackPane();

        // Relies on stage, which start assigns before calling buildScene.
        new WindowDragger(this, stackPane, stage);

        stackPane.setStyle("-fx-background-color: white;");
        stackPane.getChildren().add(new ImageView(imageUrl));

        // requireNonNull fails at once with a NullPointerException if the stylesheet is not on the
        // classpath.
        progressBar.getStylesheets().add(
                Objects.requireNonNull(SplashPreloader.class.getResource("/css/splash_progress.css")).toExternalForm()
        );
        progressBar.setMaxWidth(350);
        // The bar sits 60 pixels and the label 23 pixels above the bottom edge, so the label
        // appears below the bar.
        StackPane.setMargin(progressBar, new Insets(0, 0, 60, 0));
        StackPane.setAlignment(progressBar, Pos.BOTTOM_CENTER);
        stackPane.getChildren().add(progressBar);

        StackPane.setMargin(statusLabel, new Insets(0, 0, 23, 0));
        StackPane.setAlignment(statusLabel, Pos.BOTTOM_CENTER);
        stackPane.getChildren().add(statusLabel);

        // create scene
        Scene splashScene = new Scene(stackPane);
        splashScene.setFill(Color.WHITE);
        splashScene.getStylesheets().addAll(
                Objects.requireNonNull(SplashPreloader.class.getResource("/css/splash_text.css")).toExternalForm(),
                uk.co.mivotor.utils.W.i.DefaultThemeService.defaultStylesheet()
        );

        return splashScene;
    }

}

/*
 * Serves as the JavaFX preloader: it shows an undecorated splash stage with a background image, a
 * progress bar and a status label stacked at the bottom. configure must run before the application
 * is launched, because it stores the position, image URL and app name that init and start read,
 * and it sets the javafx.preloader system property to this class's name. The stage, label and bar
 * are kept in static fields so other code in the package can update or reach them. Each
 * application notification is cast to ReadySignal and signalled.
 */
package uk.co.mivotor.utils.bg.controls;

import java.util.Objects;

import javafx.application.Preloader;
import javafx.application.Preloader.PreloaderNotification;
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
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.ui.AppIcons;
import uk.co.mivotor.utils.ui.ColorUtils;
import uk.co.mivotor.utils.theme.ThemeManager;

public class SplashPreloader extends Preloader {
    private static Point2D position;

    private static String imageUrl;

    private static String appName;

    /**
     * Set in start and read through getStage. Until start has run it is null.
     */
    static Stage stage;

    static Label statusLabel;
    static ProgressBar progressBar;

    @Override
    public void init() {
        // Runs before start, so the app user model id is set from the configured app name before
        // the splash window appears.
        WindowsAppUserModel.setAppUserModelId(appName);
    }

    @Override
    public void start(Stage primaryStage) {
        primaryStage.getIcons().addAll(AppIcons.getImages());
        stage = primaryStage;

        statusLabel = new Label(UiStrings.translate("splash.initialising"));
        ColorUtils.setTextFill(statusLabel, Color.WHITE);
        progressBar = new ProgressBar(0);

        stage.initStyle(StageStyle.UNDECORATED);

        Stage splashStage = stage;
        StackPane splashLayout = new StackPane();
        // Created for its side effects on the layout and stage; the splash has no title bar, so
        // this is how it can be moved.
        new WindowDragger(this, splashLayout, stage);

        splashLayout.setStyle("-fx-background-color: white;");
        splashLayout.getChildren().add(new ImageView(imageUrl));

        // requireNonNull makes a missing stylesheet resource fail here with a
        // NullPointerException.
        progressBar.getStylesheets().add(Objects.requireNonNull(SplashPreloader.class.getResource("/css/splash_progress.css")).toExternalForm());
        progressBar.setMaxWidth(350);
        StackPane.setMargin(progressBar, new Insets(0, 0, 60, 0));
        StackPane.setAlignment(progressBar, Pos.BOTTOM_CENTER);
        splashLayout.getChildren().add(progressBar);
        StackPane.setMargin(statusLabel, new Insets(0, 0, 23, 0));
        StackPane.setAlignment(statusLabel, Pos.BOTTOM_CENTER);
        splashLayout.getChildren().add(statusLabel);

        Scene splashScene = new Scene(splashLayout);
        splashScene.setFill(Color.WHITE);
        splashScene.getStylesheets().addAll(
            Objects.requireNonNull(SplashPreloader.class.getResource("/css/splash_text.css")).toExternalForm(),
            ThemeManager.getLightStylesheetUrl()
        );
        splashStage.setScene(splashScene);
        // position comes from configure; if configure was not called it is null and this line
        // throws.
        stage.setX(position.getX());
        stage.setY(position.getY());
        stage.centerOnScreen();
        stage.show();
    }

    @Override
    public void handleApplicationNotification(PreloaderNotification pn) {
        // Any notification that is not a ReadySignal fails this cast with a ClassCastException.
        ReadySignal readySignal = (ReadySignal)pn;
        readySignal.signal();
    }

    public static void configure(Point2D position, String imageUrl, String appName) {
        SplashPreloader.position = position;
        SplashPreloader.imageUrl = imageUrl;
        SplashPreloader.appName = appName;

        // The launcher reads this property at launch, so setting it after launch has no effect on
        // the current run.
        System.setProperty("javafx.preloader", SplashPreloader.class.getCanonicalName());
    }

    public static Stage getStage() {
        return stage;
    }
}

package uk.co.mivotor.utils.ui.customisabletabs;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.stage.Window;

public final class StageShowingWaiter {

    private StageShowingWaiter() {
    }

    /**
     * Waits for the node to be present on a Stage, then waits for the Stage
     * to be showing. Then runs the provided runnable.
     * @param node the node to check is present on a Stage
     * @param runnable the Runnable to execute eventually
     */
    public static void runAfterStageIsShowing(Node node, Runnable runnable) {
        // waiting for Scene to be present
        if (node.getScene() == null) {
            ChangeListener<? super Scene> changeListener = new ChangeListener<Scene>() {
                @Override
                public void changed(ObservableValue<? extends Scene> observable, Scene oldValue, Scene newValue) {
                    // Starts again from the new scene; the listener then removes itself so it
                    // fires only once.
                    runAfterStageIsShowing(node, runnable);
                    node.sceneProperty().removeListener(this);
                }
            };
            node.sceneProperty().addListener(changeListener);
        }
        else {
            // Scene is present, use it to wait for Window
            whenSceneReady(node.getScene(), runnable);
        }
    }

    /**
     * Waits for the Window to be present on this scene, then waits for it
     * to be showing before running the runnable.
     * @param scene the scene to wait on for a Window
     * @param runnable the Runnable to execute eventually
     */
    private static void whenSceneReady(Scene scene, Runnable runnable) {
        if (scene.getWindow() == null) {
            ChangeListener<? super Window> changeListener = new ChangeListener<Window>() {
                @Override
                public void changed(ObservableValue<? extends Window> observable, Window oldValue, Window newValue) {
                    // Removes itself after the first change so the runnable is not queued more
                    // than once.
                    whenSceneReady(scene, runnable);
                    scene.windowProperty().removeListener(this);
                }
            };
            // window not yet present, listen for it
            scene.windowProperty().addListener(changeListener);
        }
        else {
            // the Stage is present, check if it is showing
            whenWindowShowing(scene.getWindow(), runnable);
        }
    }

    /**
     * Checks if the window is showing, if it is not waits for the showing property to change.
     * @param window the window to check is showing
     * @param runnable the Runnable to execute eventually
     */
    private static void whenWindowShowing(Window window, Runnable runnable) {
        // Runs the runnable at most once per call, either right away or on the first change to
        // showing.
        if (!window.isShowing()) {
            // not yet showing, wait for the showing property to change
            StageShowingWaiter$3 changeListener = new StageShowingWaiter$3(window, runnable);

            window.showingProperty().addListener(changeListener);
        }
        else {
            // already showing, run now
            runnable.run();
        }
    }

}

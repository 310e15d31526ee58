/*
 * Loads window icon images from the classpath: iconFileNames builds the resource names, and each
 * resource that is found becomes a JavaFX Image through its external URL form.
 */
package uk.co.mivotor.utils.W;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javafx.scene.image.Image;

import uk.co.mivotor.utils.utils.GuiTests;

/**
 * Supplies the window icons, largest first, or an empty list when GuiTests.areRunning() is
 * true.
 */
public final class AppIcons {

    private AppIcons() {
    }

    public static List<Image> icons() {

        List<Image> images = new ArrayList<>();
        if (!GuiTests.areRunning()) {
            final List<String> fileNames = iconFileNames();
            // Resources the class loader cannot find are dropped rather than failing, so the list
            // may hold fewer than four images, and toList makes it unmodifiable.
            images = fileNames.stream()
                    .map(filename -> AppIcons.class.getClassLoader().getResource(filename))
                    .filter(Objects::nonNull)
                    .map(url -> new Image(url.toExternalForm()))
                    .toList();
        }
        return images;
    }

    private static List<String> iconFileNames() {

        // The order of these sizes sets the largest-first order of the returned list; for 32 the
        // name is META-INF/icons/frog_32x32.png.
        final int[] iconSizes = new int[] { 128, 64, 32, 16 };
        final List<String> fileNames = new ArrayList<>(iconSizes.length);

        for (int i = 0; i < iconSizes.length; i++) {
            fileNames.add("META-INF/icons/frog_" + iconSizes[i] + "x" + iconSizes[i] + ".png");
        }

        return fileNames;
    }
}

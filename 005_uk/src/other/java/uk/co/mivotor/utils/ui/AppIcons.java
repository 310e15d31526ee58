/*
 * Builds the window icon list: four PNG images from 128 down to 16 pixels square, or an empty list
 * while GUI tests are running.
 */
package uk.co.mivotor.utils.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.image.Image;

import uk.co.mivotor.utils.utils.GuiTests;

public final class AppIcons {

    private AppIcons() {}

    public static List<Image> getImages() {
        // No icons in unit tests.
        List<Image> result = new ArrayList<>();

        if (!GuiTests.areRunning()) {
            int[] sizes = new int[] {128, 64, 32, 16};
            List<String> dirPaths = new ArrayList<>(sizes.length);
            for (int i = 0; i < sizes.length; ++i) {
                // Example: size 32 gives META-INF/icons/frog_32x32.png; the list keeps the order
                // of the sizes array, largest first.
                dirPaths.add("META-INF/icons/frog_" + sizes[i] + "x" + sizes[i] + ".png");
            }

            // Each path is loaded with the Image(String) constructor, which treats a path without
            // a scheme as a classpath resource.
            result = dirPaths.stream()
                             .map(Image::new)
                             .collect(Collectors.toList());
        }
        return result;
    }
}

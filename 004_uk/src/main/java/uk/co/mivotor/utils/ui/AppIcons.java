/*
 * Supplies the application's window icons as JavaFX images loaded from classpath PNGs in four
 * sizes, largest first, or an empty list while GUI tests run.
 */
package uk.co.mivotor.utils.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.image.Image;

import uk.co.mivotor.utils.utils.GuiTests;

public final class AppIcons
{
    private AppIcons()
    {
    }

    /*
     * Note: no images are loaded while GUI tests are running
     */
    public static List<Image> getImages()
    {
        List<Image> lImages = new ArrayList<>();
        if(!GuiTests.areRunning())
        {
            // Image's string constructor treats a path without a scheme as a classpath resource
            // and loads it straight away.
            lImages = getIconPaths().stream().map(Image::new).collect(Collectors.toList());
        }

        return lImages;
    }

    private static List<String> getIconPaths()
    {
        int[] lSizes = new int[]{128, 64, 32, 16};
        List<String> lPaths = new ArrayList<>(lSizes.length);

        for(int lIndex = 0; lIndex < lSizes.length; lIndex++)
        {
            lPaths.add("META-INF/icons/frog_" + lSizes[lIndex] + "x" + lSizes[lIndex] + ".png");
        }

        return lPaths;
    }
}

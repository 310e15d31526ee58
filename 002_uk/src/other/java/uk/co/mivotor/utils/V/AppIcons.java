/*
 * Builds the list of window icon images from classpath resources, or returns an empty list when
 * id1193039905.id1986286646() is true.
 */
package uk.co.mivotor.utils.V;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.image.Image;

import uk.co.mivotor.utils.utils.id1193039905;

public final class AppIcons {

  public static List<Image> loadIcons() {
    List<Image> images = new ArrayList<>();
    if (!id1193039905.id1986286646()) {
      final int[] iconSizes = { 128, 64, 32, 16 };
      List<String> normalIconLocations = new ArrayList<>(iconSizes.length);
      for (int id = 0; id < iconSizes.length; id++) {
        // For size 32 this gives META-INF/icons/frog_32x32.png. The list order follows the array,
        // so the largest icon comes first.
        normalIconLocations.add("META-INF/icons/frog_" + iconSizes[id] + "x"
          + iconSizes[id] + ".png");
      }
      images = normalIconLocations.stream().map(Image::new).collect(Collectors.toList());
    }
    return images;
  }

}

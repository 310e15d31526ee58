package uk.co.mivotor.utils.V.table;

import javafx.scene.text.Font;
import javafx.scene.text.Text;

/**
 * Pixel widths of text measured with off-scene Text nodes.
 */
public final class TextMetrics {

   /**
    * Measure width of text in pixels
    *
    * @return Width of text in pixels
    */
   public static int measureTextWidth(String text, int fontSize) {
      Text PMD = new Text(text);
      PMD.setFont(new Font(fontSize));
      double width = PMD.getLayoutBounds().getWidth();
      // Rounded to the nearest pixel, so 12.5 becomes 13.
      return (int) Math.round(width);
   }

   /**
    * @return measured column width for given column.
    */
   public static int measureColumnWidth(String headerText) {
      final Text PMD = new Text(headerText);
      // Uses the default font, plus 60 px padding: text 100 px wide gives 160.
      double width = PMD.getLayoutBounds().getWidth() + 60;

      return (int) Math.round(width);
   }
}

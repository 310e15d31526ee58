package uk.co.mivotor.utils.W.j;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javafx.scene.paint.Color;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Loads the {@code <path>} elements from a simple SVG file (each {@code <path d="…">},
 * optionally coloured with a {@code fill}).
 */
public final class SvgPathLoader {

  /**
   * Parses the {@code <path>} elements of {@code resource}, looked up through
   * {@code anchor}. Returns an empty list if the resource can't be found, parsed,
   * or has no paths.
   */
  public static List<SvgPath> loadPaths(Class<?> anchor, String resource) {
    // Any failure, including a parse error or a non-element cast, gives an empty list, never an
    // exception.
    try (InputStream in = anchor.getResourceAsStream(resource)) {
      if (in == null) {
        return List.of();
      }
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // Refusing DOCTYPE declarations blocks external entity and entity-expansion input.
      factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      DocumentBuilder builder = factory.newDocumentBuilder();
      Document doc = builder.parse(in);

      NodeList nodes = doc.getElementsByTagName("path");
      List<SvgPath> result = new ArrayList<>(nodes.getLength());
      for (int i = 0; i < nodes.getLength(); i++) {
        Element e = (Element) nodes.item(i);
        String data = e.getAttribute("d");
        // getAttribute returns "" when the attribute is absent, so paths without d are skipped.
        if (data.isEmpty()) {
          continue;
        }
        result.add(new SvgPath(data, parseColor(e.getAttribute("fill"))));
      }
      return List.copyOf(result);
    } catch (Exception e) {
      return List.of();
    }
  }

  private static Color parseColor(String css) {
    // A null result means no fill, for an empty value, "none" or an unparseable colour.
    if (css == null || css.isEmpty() || "none".equals(css)) {
      return null;
    }
    try {
      return Color.web(css);
    } catch (IllegalArgumentException e) {
      return null;
    }
  }
}

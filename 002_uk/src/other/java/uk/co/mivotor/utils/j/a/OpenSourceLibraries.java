/*
 * Holds named constants for third-party projects, each an OpenSourceProject that pairs a display
 * name with a web address, plus a method that returns a chosen subset as a list. The constants are
 * created once when the class loads and are shared as immutable values. Code can refer to any of
 * them directly, whether or not it appears in the list.
 */
package uk.co.mivotor.utils.j.a;

import java.util.Arrays;
import java.util.List;

public final class OpenSourceLibraries {
   /**
    * Constants compare by both name and address through OpenSourceProject.equals, so a match does
    * not need the same instance.
    */
   public static final OpenSourceProject JSOUP = new OpenSourceProject("jsoup", "https://jsoup.org/");
   public static final OpenSourceProject HTML_CLEANER = new OpenSourceProject("HtmlCleaner", "http://htmlcleaner.sourceforge.net/");
   public static final OpenSourceProject OPENCSV = new OpenSourceProject("opencsv", "http://opencsv.sourceforge.net/");
   public static final OpenSourceProject GUAVA = new OpenSourceProject("The Guava project", "https://code.google.com/p/guava-libraries/");
   public static final OpenSourceProject APACHE = new OpenSourceProject("Apache Software Foundation", "https://apache.org/");
   public static final OpenSourceProject GSON = new OpenSourceProject("Gson", "https://github.com/google/gson");
   public static final OpenSourceProject ROBOTSTXT = new OpenSourceProject("google/robotstxt", "https://github.com/google/robotstxt");
   public static final OpenSourceProject TWELVE_MONKEYS = new OpenSourceProject("TwelveMonkeys ImageIO", "https://haraldk.github.io/TwelveMonkeys/");
   public static final OpenSourceProject LANGUAGE_TOOL = new OpenSourceProject("LanguageTool", "https://www.languagetool.org");
   public static final OpenSourceProject CHROME_DEVTOOLS = new OpenSourceProject("Chrome DevTools Java Client", "https://github.com/kklisura/chrome-devtools-java-client");
   public static final OpenSourceProject JAVA_DIFF_UTILS = new OpenSourceProject("Java Diff Utils", "https://github.com/java-diff-utils/java-diff-utils");
   public static final OpenSourceProject JAVAFX = new OpenSourceProject("JavaFX", "https://openjfx.io");
   public static final OpenSourceProject JSONLD_JAVA = new OpenSourceProject("JSONLD-Java", "https://github.com/jsonld-java/jsonld-java");
   public static final OpenSourceProject TOPBRAID_SHACL = new OpenSourceProject("TopBraid SHACL API", "https://github.com/TopQuadrant/shacl");
   public static final OpenSourceProject MINHASH = new OpenSourceProject("MinHash Library", "https://github.com/codelibs/minhash");
   public static final OpenSourceProject ANTLR = new OpenSourceProject("ANTLR v4", "https://github.com/antlr/antlr4");
   public static final OpenSourceProject ROBOTO = new OpenSourceProject("Roboto", "https://fonts.google.com/specimen/Roboto");
   public static final OpenSourceProject FORCE_GRAPH_3D = new OpenSourceProject("3d-force-graph", "https://github.com/vasturiano/3d-force-graph");
   public static final OpenSourceProject DAT_GUI = new OpenSourceProject("dat.gui", "https://github.com/dataarts/dat.gui");
   public static final OpenSourceProject ACE = new OpenSourceProject("Ace", "https://github.com/dataarts/dat.gui");
   public static final OpenSourceProject PH_CSS = new OpenSourceProject("ph-css", "https://github.com/phax/ph-css");
   public static final OpenSourceProject JWARC = new OpenSourceProject("jwarc", "https://github.com/iipc/jwarc");
   public static final OpenSourceProject SAXON_HE = new OpenSourceProject("Saxon-HE", "https://github.com/Saxonica/Saxon-HE");

   /**
    * Returns only three of the constants, in the order OPENCSV, GUAVA, APACHE, and the others are
    * reachable only by name. Arrays.asList gives a new fixed-size list on each call, so set works
    * but add or remove throws UnsupportedOperationException.
    */
   public static List<OpenSourceProject> libraries() {
      return Arrays.asList(OPENCSV, GUAVA, APACHE);
   }
}

/*
 * Creates an XMLOutputFactory while the javax.xml.stream.XMLOutputFactory system property briefly
 * names the JDK-internal implementation class, then restores the property.
 */
package uk.co.mivotor.utils.xml;

import javax.xml.stream.XMLOutputFactory;

public class XMLOutputFactoryUtils {
   XMLOutputFactoryUtils() {
   }

   // Temporarily forces the JDK's built-in implementation, then restores the previous property value
   public static XMLOutputFactory getDefaultXMLOutputFactory() {
      String previousFactory = System.getProperty("javax.xml.stream.XMLOutputFactory");
      setFactoryProperty("com.sun.xml.internal.stream.XMLOutputFactoryImpl");
      XMLOutputFactory result = XMLOutputFactory.newInstance();
      setFactoryProperty(previousFactory);
      return result;
   }

   private static void setFactoryProperty(String value) {
      if (value != null) {
         System.setProperty("javax.xml.stream.XMLOutputFactory", value);
      } else {
         // A null previous value means the property was unset, so it is cleared rather than set.
         System.clearProperty("javax.xml.stream.XMLOutputFactory");
      }

   }
}

package uk.co.mivotor.utils.Z;

import javax.xml.stream.XMLOutputFactory;

/**
 * Factory for XML Output factories.
 *
 */
public final class XmlOutputFactories {

    /**
     * Creates an XML Output factory.
     *
     * @return XMLOutputFacory
     */
    public static XMLOutputFactory createFactory() {
        // The caller's setting is saved so that the global system property can be put back after
        // the default implementation is forced.
        String oldProperty = System.getProperty("javax.xml.stream.XMLOutputFactory");

        // Force default implementation
        setOrClearProperty("com.sun.xml.internal.stream.XMLOutputFactoryImpl");

        // Create new instance using default implementation
        XMLOutputFactory outputFactory = XMLOutputFactory.newInstance();

        // Restore old property setting
        setOrClearProperty(oldProperty);

        return outputFactory;
    }

    /**
     * A null value means the property was unset before, so it is cleared rather than set to null.
     */
    private static void setOrClearProperty(String property) {
        if (property != null) {
            System.setProperty("javax.xml.stream.XMLOutputFactory", property);
        } else {
            System.clearProperty("javax.xml.stream.XMLOutputFactory");
        }
    }
}

package uk.co.mivotor.utils.bootstrap;

/**
 * Lifts the JDK's limits on the number of operators in an XPath expression (JDK 18 and later), so
 * that long user-written XPath expressions are evaluated instead of refused.
 */
public final class XpathOperatorLimitFix {

    private XpathOperatorLimitFix() {
    }

    /**
     * Sets the operator limits to 0 (no limit); run before the first XPath expression is compiled.
     */
    public static void doFix() {
        // System properties apply to the whole JVM, so every later XPath evaluation in the process
        // runs without these limits.
        System.setProperty("jdk.xml.xpathExprOpLimit", "0");
        System.setProperty("jdk.xml.xpathTotalOpLimit", "0");
    }
}

package uk.co.mivotor.utils.R;

/**
 * One startup check. message is shown before check runs, and the result decides whether the loader
 * continues.
 */
public interface SplashStep {

    id950495942 check();

    String message();
}

/*
 * Five boolean display flags, each read through its own getter.
 */
package seo.spider.ui;

public interface DisplayOptions {
    boolean isOptionOne();
    boolean isOptionTwo();
    boolean isOptionThree();
    boolean isOptionFour();
    boolean isOptionFive();
}

package seo.spider.ui;

/**
 * Five boolean options, each read through its own getter.
 */
public interface OptionFlags {

   boolean isOption1();

   boolean isOption2();

   boolean isOption3();

   boolean isOption4();

   boolean isOption5();
}

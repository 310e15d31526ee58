/*
 * Measures text in a named font family and size, returning an int.
 */
package seo.spider.j;

interface TextMeasurer {
    int measure(String text, String fontFamily, int fontSize);
}

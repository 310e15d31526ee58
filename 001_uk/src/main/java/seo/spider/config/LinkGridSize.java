package seo.spider.config;

/**
 * Grid dimensions plus a ratio.
 *
 * @param columns number of columns in the grid
 * @param rows    number of rows in the grid
 * @param ratio   ratio applied to the grid
 */
public record LinkGridSize(int columns, int rows, double ratio) {}

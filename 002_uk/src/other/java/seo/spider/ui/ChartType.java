package seo.spider.ui;

/**
 * Chart type
 */
enum ChartType {

    /**
     * Line chart type instance
     */
    LINE,

    /**
     * Bar chart type instance
     */
    BAR
}

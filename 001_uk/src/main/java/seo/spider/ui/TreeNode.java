package seo.spider.ui;

/**
 * Base interface that allows to extract generic information from a node: its name and its depth.
 */
public interface TreeNode {

    String getName();

    int getDepth();
}

package uk.co.mivotor.ui.crawls;

/**
 * Determines whether nodes are expanded
 */
enum ExpandNodesOption {

    EXPAND_NODES_TRUE,
    EXPAND_NODES_FALSE
}

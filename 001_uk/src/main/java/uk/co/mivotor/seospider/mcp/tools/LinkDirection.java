package uk.co.mivotor.seospider.mcp.tools;

/**
 * Direction of links, with the name it is written as
 */
enum LinkDirection {
    DIRECTION_INLINKS_ENUM("inlinks"),
    DIRECTION_OUTLINKS_ENUM("outlinks"),
    DIRECTION_UNIQUE_OUTLINKS_ENUM("unique_outlinks");

    private final String label;

    LinkDirection(final String label) {
        this.label = label;
    }

    /**
     * The label, not the constant name, is what toString returns, so string conversion yields
     * "inlinks", "outlinks" or "unique_outlinks".
     */
    @Override
    public final String toString() {
        return label;
    }
}

package uk.co.mivotor.seospider.markdown;

/**
 * Single responsibility: transform the rendered token stream.
 */
interface MarkdownTransform
{
    /**
     * Transforms the given token buffer.
     *
     * @param tokens input buffer
     * @return the transformed buffer
     */
    LineBuffer transform(LineBuffer tokens);
}

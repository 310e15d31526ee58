package uk.co.mivotor.seospider.structured.data.nodes;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.structured.data.nodes.visitor.NodeVisitor2;
import uk.co.mivotor.seospider.structured.data.issues.ErrorMessageIssue;

/**
 * Leaf node standing in for input that could not be parsed; it carries exactly one ErrorMessageIssue item
 * built from the message.
 */
public final class ParseErrorNode extends StructuredNode {

    private static final String PARSE_ERROR_TITLE = "Parse Error";

    public ParseErrorNode(final String message) {
        // Empty prefix, so the qualified name is just the fixed title.
        super("", PARSE_ERROR_TITLE);
        addItem(new ErrorMessageIssue(message));
    }

    @Override
    public final void accept(final NodeVisitor2 visitor) {
        visitor.visit(this);
    }

    @Override
    public final String getDisplayName() {
        return Messages.translate("details.structureddata.parse_error");
    }

    @Override
    public final String getText() {
        final StringBuilder builder = new StringBuilder();
        // Messages are joined with no separator; with the single item set in the constructor this
        // is just that message.
        getItems().forEach(item -> builder.append(item.getTitle()));
        return builder.toString();
    }
}

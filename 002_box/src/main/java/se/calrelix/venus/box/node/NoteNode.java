/*
 * Shows a note element whose text is the node name. The name is shortened for the display name and
 * turned into HTML for the short description.
 */
package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

/**
 * BoxNode for representing a Venus note node.
 *
 */
public class NoteNode extends AbstractBoxNode {

    private static final int LIMIT = 70;

    public NoteNode(XmlNode xmlNode) {
        super(xmlNode);
    }

    @Override
    protected void setup() {
        setName(getXmlNode().getText());
        setIcon("page");
    }

    public String getDisplayName() {
        // Names over 70 characters are cut at the last space before index 70; for example, a space
        // at index 65 keeps the first 65 characters.
        if (getName().length() > LIMIT) {
            int end = getName().substring(0, LIMIT).lastIndexOf(" ");
            // no word boundary within the limit: cut at the limit
            return getName().substring(0, end < 0 ? LIMIT : end);
        } else {
            return getName();
        }
    }

    public String getShortDescription() {
        StringBuilder sb = new StringBuilder("<html>");
        int lineCount = 0;
        for (String line : getXmlNode().getText().split("\n")) {
            // The post-increment skips the break before the first line, so "a\nb" gives
            // "<html>a<br/>b</html>".
            if ((lineCount++) > 0) {
                sb.append("<br/>");
            }
            sb.append(line);
        }
        sb.append("</html>");
        return sb.toString();
    }

}

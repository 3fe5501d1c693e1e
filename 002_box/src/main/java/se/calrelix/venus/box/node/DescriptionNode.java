package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

/**
 * BoxNode for representing a Venus description node.
 */
public class DescriptionNode extends AbstractBoxNode {

	private static final int LIMIT = 70;

	public DescriptionNode(XmlNode xmlNode) {
		super(xmlNode);
	}

	@Override
	protected void setup() {
		setName(getXmlNode().getText());
		setIcon("page_white_text");
	}
	
	public String getDisplayName() {
        // The [[ and ]] markers are stripped before measuring, so they don't count toward LIMIT.
        String text = getName().replaceAll("\\[\\[", "").replaceAll("\\]\\]", "");
		if (text.length() > LIMIT) {
			// Cut at the last space within the first LIMIT chars, e.g. a 100-char text whose last
			// such space is at index 64 yields 64 chars.
			int end = text.substring(0, LIMIT).lastIndexOf(" ");
			// no word boundary within the limit: cut at the limit
			return text.substring(0, end < 0 ? LIMIT : end);
		} else {
			return text;
		}
	}
}

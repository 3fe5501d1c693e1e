package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

public class CommentsNode extends AbstractBoxNode {

	private static final int LIMIT = 70;
	
	public CommentsNode(XmlNode xmlNode) {
		super(xmlNode);
	}

	@Override
	protected void setup() {
		setName(getXmlNode().getText());
		setIcon("comment");
	}
	
	@Override
	public String getDisplayName() {
		if (getName().length() <= LIMIT) {
			return getName();
		}
		// Cut at the last space within the limit, or hard at the limit if there is none
		int cut = getName().substring(0, LIMIT).lastIndexOf(" ");
		// For example, a 100-character text whose last space before 70 is at 64 shows 64
		// characters.
		return getName().substring(0, cut >= 0 ? cut : LIMIT);
	}
	
}

package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

/**
 * BoxNode for representing a Venus homepage node.
 */
public class HomepageNode extends AbstractBoxNode {

	public HomepageNode(XmlNode xmlNode) {
		super(xmlNode);
	}

	@Override
	protected void setup() {
		// The URL text is shown as is.
		setName(getXmlNode().getText());
		setIcon("link");
	}

}

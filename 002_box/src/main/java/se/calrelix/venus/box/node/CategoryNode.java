/*
 * Category node named by its XmlNode's text, shown with the tag_green icon.
 */
package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

public class CategoryNode extends AbstractBoxNode {

	public CategoryNode(XmlNode node) {
		super(node);
	}

	@Override
	protected void setup() {
		setName(getXmlNode().getText());
		setIcon("tag_green");
	}

}

/*
 * Shows a zip element by its text and lets the user rename it. A new value goes to setNodeText
 * before the tree node's own name changes.
 */
package se.calrelix.venus.box.node;

import se.calrelix.venus.box.action.RenameNodeAction;
import se.digitman.lightxml.XmlNode;

/**
 * BoxNode for representing a Venus zip node.
 */
public class ZipNode extends AbstractBoxNode {

	public ZipNode(XmlNode xmlNode) {
		super(xmlNode);
	}

	@Override
	protected void setup() {
		// setup calls the overridden setName, so the current text is also written back through
		// setNodeText.
		setName(getXmlNode().getText());
		setIcon("direction");
		addAction(new RenameNodeAction(this));
	}

	@Override
	public void setName(String name) {
		setNodeText(name);
		super.setName(name);
	}

	@Override
	public boolean canRename() {
		return true;
	}

}

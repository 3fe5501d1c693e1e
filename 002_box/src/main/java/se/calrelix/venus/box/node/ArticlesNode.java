/*
 * Top "Artiklar" node, whose context menu offers a NodeImportAction on its XmlNode.
 */
package se.calrelix.venus.box.node;

import se.calrelix.venus.box.action.NodeImportAction;
import se.digitman.lightxml.XmlNode;

public class ArticlesNode extends AbstractBoxNode {

	public ArticlesNode(XmlNode node) {
		super(node);
	}

	@Override
	protected void setup() {
		setName("Artiklar");
		setIcon("books");
		addAction(new NodeImportAction(getXmlNode()));
	}

}

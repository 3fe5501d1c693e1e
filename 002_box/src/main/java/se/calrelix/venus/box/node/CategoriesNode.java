/*
 * Fixed folder node labelled "Kategorier", shown with the three_green_tags icon.
 */
package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

public class CategoriesNode extends AbstractBoxNode {

	public CategoriesNode(XmlNode node) {
		super(node);
	}

	@Override
	protected void setup() {
		setName("Kategorier");
		setIcon("three_green_tags");
	}

}

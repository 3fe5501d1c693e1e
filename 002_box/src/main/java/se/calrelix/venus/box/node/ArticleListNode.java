/*
 * Names an article-list node "name - date" from its attributes.
 */
package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

public class ArticleListNode extends AbstractBoxNode {

	public ArticleListNode(XmlNode node) {
		super(node);
	}

	@Override
	protected void setup() {
		setName(getXmlNode().getAttribute("name") + " - " + getXmlNode().getAttribute("date"));
		setIcon("books");
	}

}

/*
 * Names an article-data node from its optional number and name attributes.
 */
package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

public class ArticleDataNode extends AbstractBoxNode {

	public ArticleDataNode(XmlNode node) {
		super(node);
	}

	@Override
	protected void setup() {
		StringBuilder builder = 
			new StringBuilder();
		if(getXmlNode().hasAttribute("number") && !getXmlNode().getAttribute("number").equals("")) {
			builder.append(getXmlNode().getAttribute("number"));
		}
		// The separator is added only after a non-empty number. For example, number 12 with name X
		// shows "12 - X", while a node with only a name shows just the name.
		if(!builder.toString().equals("")) {
			builder.append(" - ");
		}
		if(getXmlNode().hasAttribute("name")) {
			builder.append(getXmlNode().getAttribute("name"));
		}
		setName(builder.toString());
		setIcon("book");
	}

}

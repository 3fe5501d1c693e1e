/*
 * Names an event entry "date - type" and appends ": amount" unless the amount attribute is exactly
 * "0.0".
 */
package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

public class BusinessEventNode extends AbstractBoxNode {

	public BusinessEventNode(XmlNode node) {
		super(node);
	}

	@Override
	protected void setup() {
		StringBuilder builder = new StringBuilder();
		builder.append(getXmlNode().getAttribute("date"));
		builder.append(" - ");
		builder.append(getXmlNode().getAttribute("type"));
		// The test compares text, so "0.0" hides the amount while "125.5" adds ": 125.5".
		if(!getXmlNode().getAttribute("amount").equals("0.0")) {
			builder.append(": ");
			builder.append(getXmlNode().getAttribute("amount"));
		}
		setName(builder.toString());
		setIcon("page");
	}

}

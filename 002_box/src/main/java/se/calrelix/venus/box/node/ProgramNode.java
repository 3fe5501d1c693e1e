/*
 * Shows the program element that produced the data, named after its name attribute or empty when
 * that attribute is absent.
 */
package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

/**
 * BoxNode for representing a Venus programnode.
 * 
 */
public class ProgramNode extends AbstractBoxNode {

	public ProgramNode(XmlNode xmlNode) {
		super(xmlNode);
	}

	@Override
	protected void setup() {
		setName(getXmlNode().hasAttribute("name") ? getXmlNode().getAttribute("name") : "");
		setIcon("computer");
	}
	
	public String getDisplayName() {
        StringBuilder sb = new StringBuilder();
        // For example, name X and version 2 give "Exporterat från X - version 2"; with neither
        // attribute the result is empty.
        if (getXmlNode().hasAttribute("name")) {
            sb.append("Exporterat från ");
        }
        sb.append(getName());
        if (getXmlNode().hasAttribute("version")) {
            sb.append(" - version ");
            sb.append(getXmlNode().getAttribute("version"));
        }
		return sb.toString();
	}

}

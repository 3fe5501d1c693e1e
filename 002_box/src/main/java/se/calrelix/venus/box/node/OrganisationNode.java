/*
 * Represents an organisation element whose name attribute is the node name. Each rename writes the
 * attribute back and publishes the name through a lookup shared by all instances, which callers
 * read via getNameLookup. Import and rename actions and a help topic are attached.
 */
package se.calrelix.venus.box.node;

import java.util.Collections;

import javax.swing.SwingUtilities;

import org.openide.util.HelpCtx;
import org.openide.util.Lookup;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;

import se.calrelix.venus.box.action.NodeImportAction;
import se.calrelix.venus.box.action.RenameNodeAction;
import se.calrelix.venus.support.manual.ManualItem;
import se.digitman.lightxml.XmlNode;

/**
 * BoxNode for representing a Venus organisation node.
 */
public class OrganisationNode extends AbstractBoxNode {

	/**
	 * The content is static, so the lookup holds only the most recently set name of any
	 * OrganisationNode.
	 */
	private final static InstanceContent nameContent = new InstanceContent();
	private final static Lookup nameLookup = new AbstractLookup(nameContent);

	public OrganisationNode(XmlNode xmlNode) {
		super(xmlNode);
	}

	@Override
	protected void setup() {
		setName(getXmlNode().getAttribute("name"));
		setIcon("building");
		addAction(new NodeImportAction(getXmlNode()));
		addAction(CONTEXT_DELIMITER);
		addAction(new RenameNodeAction(this));
	}
	
	@Override
	public void setName(final String name) {
		super.setName(name);
        setAttribute("name", name);
		// The lookup content is replaced later, on the Swing event thread, after the name and the
		// attribute have already changed.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				nameContent.set(Collections.singletonList(name), null);
			}
		});
	}
	
	public boolean canRename() {
		return true;
	}
	
	@Override
	public boolean isImportEnabled() {
		return getImportAction().isEnabled();
	}

	public static Lookup getNameLookup() {
		return nameLookup;
	}

    @Override
    public HelpCtx getHelpCtx() {
        return new HelpCtx(ManualItem.Importera_organisation_via_SIEfil.getId());
    }

}

/*
 * Base for the import-view tree nodes. Each node wraps one XmlNode, takes its name, icon and
 * actions from the subclass's setup, and writes edits back into that XmlNode. Children come lazily
 * from BoxNodeChildFactory, unless every child of the XmlNode is CDATA (or it has none), in which
 * case the node is a leaf.
 */
package se.calrelix.venus.box.node;

import java.awt.Image;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.util.HelpCtx;

import se.calrelix.venus.box.action.NodeImportAction;
import se.calrelix.venus.support.gui.VenusIcon;
import se.calrelix.venus.support.manual.ManualItem;
import se.digitman.lightxml.XmlNode;

public abstract class AbstractBoxNode extends AbstractNode {
	
	private final XmlNode xmlNode;
	private String iconName;
	private List<Action> actionList = new ArrayList<Action>();
	
	/**
	 * A null entry in a NetBeans action array is drawn as a menu separator, so adding this splits
	 * a context menu.
	 */
	public static final Action CONTEXT_DELIMITER = null;
	
	protected static final String FIELD_SEPARATOR = "  \u2012  ";		// The first character is U+2012,
																	// which is "FIGURE DASH" 
	
	public AbstractBoxNode(XmlNode xmlNode) {
		// The true flag makes Children.create build the children on a background thread. setup
		// then runs inside this constructor, before any subclass field initializers, so setup must
		// not rely on subclass instance fields.
		super(isLeafNode(xmlNode) ? Children.LEAF : Children.create(new BoxNodeChildFactory(xmlNode), true));
		this.xmlNode = xmlNode;
		init();
	}

	private void init() {
		setup();
	}
	
	public XmlNode getXmlNode() {
		return xmlNode;
	}

	protected abstract void setup();
	
	protected void setIcon(String iconName) {
		this.iconName = iconName;
	}
	
	public Image getOpenedIcon(int type) {
		return getIcon(type);
	}
	
	public Image getIcon(int type) {
		return new VenusIcon(iconName).getImage();
	}

	@Override
	public void setName(String name) {
		// Names are stored trimmed, so padded XML text still gives a clean label.
		super.setName(name.trim());
	}
	
	protected void setNodeText(String text) {
		xmlNode.clearText();
		xmlNode.addText(text);
	}
	
	protected void setAttribute(String attributeName, String text) {
		xmlNode.addAttribute(attributeName, text);
	}
	
	/**
	 * The context flag is ignored, and each call returns a new array copied from the list.
	 */
	public Action[] getActions(boolean context) {
		return actionList.toArray(new Action[actionList.size()]);
	}
	
	protected void addAction(Action action) {
		actionList.add(action);
	}
	
	protected void setActions(Collection<Action> actions) {
		actionList.addAll(actions);
	}
	
	private static boolean isLeafNode(XmlNode xmlNode) {
		for (XmlNode child : xmlNode.getChildren()) {
			if (!child.isCdata()) {
				return false;
			}
		}
		return true;
	}
	
	public boolean isImportEnabled() {
		return false;
	}
	
	public Action getImportAction() {
		return new NodeImportAction(xmlNode);
	}
	
	public static String getFieldSeparator() {
		return FIELD_SEPARATOR;
	}
	
	@Override
	public HelpCtx getHelpCtx() {
		return new HelpCtx(ManualItem.Importera_organisation_via_SIEfil.getId());
	}

}

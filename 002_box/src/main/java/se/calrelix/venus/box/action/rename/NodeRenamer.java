package se.calrelix.venus.box.action.rename;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

import se.calrelix.venus.box.node.AbstractBoxNode;

/**
 * Lets the user edit the value a preview node shows; the node writes an accepted value back into
 * the box document through its setName.
 */
public abstract class NodeRenamer {

	private final AbstractBoxNode node;

	protected NodeRenamer(AbstractBoxNode node) {
		this.node = node;
	}

	protected AbstractBoxNode getNode() {
		return node;
	}

	/**
	 * Shows the node's value in an input dialog; OK writes the edited value to the node.
	 */
	public void rename() {
		NotifyDescriptor.InputLine inputLine = new NotifyDescriptor.InputLine(getLabel(), "Redigera");
		inputLine.setInputText(node.getName());
		if (NotifyDescriptor.OK_OPTION.equals(DialogDisplayer.getDefault().notify(inputLine))) {
			node.setName(inputLine.getInputText());
		}
	}

	/**
	 * @return the label of the input field
	 */
	protected abstract String getLabel();
}

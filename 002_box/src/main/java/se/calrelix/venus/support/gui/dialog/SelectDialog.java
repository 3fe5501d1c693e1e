package se.calrelix.venus.support.gui.dialog;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.openide.DialogDescriptor;

/**
 * A message and a list to choose one item from. The items are shown by their toString.
 */
public class SelectDialog {

	private final JComboBox<Object> comboBox;
	private final DialogDescriptor descriptor;
	private VenusDialog.Result result = VenusDialog.Result.CANCEL;

	SelectDialog(String message, List<Object> items, Object selectedItem) {
		comboBox = new JComboBox<Object>(items.toArray());
		comboBox.setSelectedItem(selectedItem);
		JPanel panel = new JPanel(new BorderLayout(0, 6));
		panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		panel.add(new JLabel(message), BorderLayout.NORTH);
		panel.add(comboBox, BorderLayout.CENTER);
		descriptor = new DialogDescriptor(panel, "Välj");
	}

	void show() {
		result = DialogDescriptor.OK_OPTION.equals(VenusDialog.notify(descriptor)) ? VenusDialog.Result.OK : VenusDialog.Result.CANCEL;
	}

	public VenusDialog.Result getResult() {
		return result;
	}

	/**
	 * @return the chosen item, or null when the dialog was cancelled
	 */
	public Object getSelectedItem() {
		return VenusDialog.Result.OK.equals(result) ? comboBox.getSelectedItem() : null;
	}
}

/*
 * Reusable modal picker: a caller takes the shared instance, may set a message, calls
 * setVisible(true), which blocks, and then reads getResult and getSelectedOrganisation. Each show
 * resets the result to CANCEL and reloads the list. The Ok and Avbryt buttons store their result
 * and hide the window, which ends the block.
 */
package se.calrelix.venus.base.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import org.openide.windows.WindowManager;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.support.gui.dialog.VenusDialog;

/**
 * Modal choice of one of the current user's organisations.
 */
public final class SelectOrganisationDialog extends JDialog {

	/**
	 * One shared dialog, created lazily by getInstance; the message label keeps its text between
	 * uses until setMessage changes it.
	 */
	private static SelectOrganisationDialog instance;

	private final JLabel messageLabel = new JLabel();
	private final JList<Organisation> organisationList = new JList<Organisation>();
	/**
	 * Stays CANCEL unless a button sets it, so closing the window by its frame counts as cancel.
	 */
	private VenusDialog.Result result = VenusDialog.Result.CANCEL;

	private SelectOrganisationDialog() {
		// Modal with the main window as owner, so setVisible(true) blocks the caller until the
		// dialog hides.
		super(WindowManager.getDefault().getMainWindow(), "Välj organisation", true);
		organisationList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		organisationList.setCellRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				// The list holds Organisation objects; the renderer passes their name to the
				// default renderer instead of their toString.
				return super.getListCellRendererComponent(list, ((Organisation) value).getName(), index, isSelected, cellHasFocus);
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(createButton("Ok", VenusDialog.Result.OK));
		buttons.add(createButton("Avbryt", VenusDialog.Result.CANCEL));
		JPanel panel = new JPanel(new BorderLayout(0, 6));
		panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 6, 12));
		panel.add(messageLabel, BorderLayout.NORTH);
		panel.add(new JScrollPane(organisationList), BorderLayout.CENTER);
		panel.add(buttons, BorderLayout.SOUTH);
		setContentPane(panel);
	}

	/**
	 * The button records its result before hiding, so the caller blocked in setVisible(true) reads
	 * the right one when it resumes.
	 */
	private JButton createButton(String text, final VenusDialog.Result buttonResult) {
		JButton button = new JButton(text);
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				result = buttonResult;
				setVisible(false);
			}
		});
		return button;
	}

	/**
	 * Synchronized so two first calls cannot build two dialogs.
	 */
	public static synchronized SelectOrganisationDialog getInstance() {
		if (instance == null) {
			instance = new SelectOrganisationDialog();
		}
		return instance;
	}

	public void setMessage(String message) {
		messageLabel.setText(message);
	}

	/**
	 * Showing lists the organisations anew and blocks until the user answers.
	 */
	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			// Reset before each show so an earlier OK does not carry over into this one.
			result = VenusDialog.Result.CANCEL;
			// setListData installs a new model, which also clears the previous selection.
			organisationList.setListData(HandlerFactory.getLicenceHandler().getOrganisationService()
					.findByUserId(HandlerFactory.getUserHandler().getCurrentUser().getId()).toArray(new Organisation[0]));
			// Packed and centred on each show because the list length may differ.
			pack();
			setLocationRelativeTo(getOwner());
		}
		super.setVisible(visible);
	}

	public VenusDialog.Result getResult() {
		return result;
	}

	public Organisation getSelectedOrganisation() {
		// Null when nothing is selected, even if the result is OK.
		return organisationList.getSelectedValue();
	}
}

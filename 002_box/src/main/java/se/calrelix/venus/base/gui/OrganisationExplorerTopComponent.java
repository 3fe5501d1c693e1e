/*
 * Shows a NetBeans explorer tree whose root is rebuilt from scratch on each refresh. Organisations
 * lists the current user's organisations and makes each one an OrganisationNode. Only
 * organisations whose database name matches the active session's get a FinancialYears child
 * factory. Opening the window, the organisation service's observer callback and every
 * session-handler property change all trigger refresh, which always swaps the root on the event
 * thread. Popup actions are built per request from open and delete plus factories found in the
 * default Lookup.
 */
package se.calrelix.venus.base.gui;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Action;

import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.explorer.view.BeanTreeView;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.ChildFactory;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.Lookup;
import org.openide.util.Mutex;
import org.openide.windows.TopComponent;

import se.calrelix.venus.base.action.DeleteOrganisationAction;
import se.calrelix.venus.base.action.OpenOrganisationAction;
import se.calrelix.venus.base.model.pluggable.FinancialYearActionsFactory;
import se.calrelix.venus.base.model.pluggable.OrganisationActionsFactory;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.service.exception.LicenceException;
import se.calrelix.venus.support.gui.VenusIcon;
import se.calrelix.venus.support.gui.dialog.VenusDialog;
import se.calrelix.venus.support.util.DateFormatFactory;

/**
 * The organisation explorer: the current user's organisations, each with open, delete and the
 * actions of every registered OrganisationActionsFactory. The open organisation lists its financial
 * years with the actions of every registered FinancialYearActionsFactory. The tree is built anew
 * when an organisation is saved or deleted, another one is opened, or a year is added.
 */
@TopComponent.Description(preferredID = OrganisationExplorerTopComponent.ID, persistenceType = TopComponent.PERSISTENCE_NEVER)
@TopComponent.Registration(mode = "explorer", openAtStartup = false, position = 10)
public final class OrganisationExplorerTopComponent extends TopComponent implements ExplorerManager.Provider {

	/**
	 * Registered as the preferredID, so WindowManager.findTopComponent with this value finds the
	 * window.
	 */
	public static final String ID = "OrganisationExplorerTopComponent";

	/**
	 * Holds the root context and selection; BeanTreeView finds it through the
	 * ExplorerManager.Provider ancestor, so the tree shows whatever refresh sets here.
	 */
	private final ExplorerManager explorerManager = new ExplorerManager();

	public OrganisationExplorerTopComponent() {
		setName("Organisationer");
		setIcon(VenusIcon.getImage("building"));
		setLayout(new BorderLayout());
		BeanTreeView treeView = new BeanTreeView();
		// The root is a bare AbstractNode wrapper, so hiding it makes the organisations the
		// top-level rows.
		treeView.setRootVisible(false);
		add(treeView, BorderLayout.CENTER);
		// Puts the selected nodes into this window's lookup, so global actions and other
		// components see the tree's selection.
		associateLookup(ExplorerUtils.createLookup(explorerManager, getActionMap()));
		// Called after each save and delete of an organisation; the service already notifies on
		// the event thread.
		HandlerFactory.getLicenceHandler().getOrganisationService().addObserver(new Observer() {
			@Override
			public void update(Observable o, Object arg) {
				refresh();
			}
		});
		// Reacts to every property the session handler fires, both active-session changes and
		// financial-year events, with a full rebuild.
		HandlerFactory.getSessionHandler().addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				refresh();
			}
		});
	}

	@Override
	public ExplorerManager getExplorerManager() {
		return explorerManager;
	}

	@Override
	protected void componentOpened() {
		// Builds the tree each time the window opens, since the window is never persisted.
		refresh();
	}

	private void refresh() {
		// Listeners may call in from other threads, so the root is replaced through Mutex.EVENT on
		// the event dispatch thread; Children.create with true lets the factory compute its keys
		// off that thread.
		Mutex.EVENT.writeAccess(new Runnable() {
			@Override
			public void run() {
				explorerManager.setRootContext(new AbstractNode(Children.create(new Organisations(), true)));
			}
		});
	}

	/**
	 * True only when a session is active and its organisation has the same database name; with no
	 * open organisation every node is closed.
	 */
	private static boolean isOpen(Organisation organisation) {
		Session session = HandlerFactory.getSession();
		return session != null && session.getOrganisation().getDatabaseName().equals(organisation.getDatabaseName());
	}

	private static final class Organisations extends ChildFactory<Organisation> {

		@Override
		protected boolean createKeys(List<Organisation> keys) {
			// On a LicenceException the message is shown and, since findByUserId threw before
			// anything was added, the tree stays empty; returning true marks the key list
			// complete, so it is not asked for again.
			try {
				keys.addAll(HandlerFactory.getLicenceHandler().getOrganisationService()
						.findByUserId(HandlerFactory.getUserHandler().getCurrentUser().getId()));
			} catch (LicenceException ex) {
				VenusDialog.showMessageDialog(ex.getMessage());
			}
			return true;
		}

		@Override
		protected Node createNodeForKey(Organisation organisation) {
			// isOpen is read when the node is made; a change of active session shows only because
			// the listener rebuilds all nodes.
			return new OrganisationNode(organisation, isOpen(organisation));
		}
	}

	private static final class OrganisationNode extends AbstractNode {

		private final Organisation organisation;
		private final boolean open;

		OrganisationNode(Organisation organisation, boolean open) {
			// Only an open organisation gets a child factory; all others are leaves with no expand
			// handle.
			super(open ? Children.create(new FinancialYears(organisation), true) : Children.LEAF);
			this.organisation = organisation;
			this.open = open;
			setDisplayName(organisation.getName());
			setIconBaseWithExtension(VenusIcon.PATH + "building.png");
		}

		@Override
		public String getHtmlDisplayName() {
			// Null makes the tree use the plain display name. & is escaped before < so the &lt; it
			// adds is not escaped again, e.g. "A & B<" becomes "<b>A &amp; B&lt;</b>".
			return !open ? null : "<b>" + getDisplayName().replace("&", "&amp;").replace("<", "&lt;") + "</b>";
		}

		@Override
		public Action[] getActions(boolean context) {
			// Open and delete come first, then each registered factory's actions in lookup order;
			// null entries from addSeparator become separators.
			List<Action> actions = new ArrayList<Action>();
			actions.add(new OpenOrganisationAction(organisation));
			actions.add(new DeleteOrganisationAction(organisation.getDatabaseName()));
			for (OrganisationActionsFactory factory : Lookup.getDefault().lookupAll(OrganisationActionsFactory.class)) {
				actions.addAll(factory.getActions(organisation));
			}
			return actions.toArray(new Action[0]);
		}
	}

	private static final class FinancialYears extends ChildFactory<FinancialYear> {

		private final Organisation organisation;

		FinancialYears(Organisation organisation) {
			this.organisation = organisation;
		}

		@Override
		protected boolean createKeys(List<FinancialYear> keys) {
			// getSession creates and caches the session for this database name on first use; years
			// keep the order the service returns.
			keys.addAll(HandlerFactory.getSessionHandler().getSession(organisation.getDatabaseName()).getFinancialYearService().findAll());
			return true;
		}

		@Override
		protected Node createNodeForKey(FinancialYear year) {
			return new FinancialYearNode(year);
		}
	}

	private static final class FinancialYearNode extends AbstractNode {

		private final FinancialYear year;

		FinancialYearNode(FinancialYear year) {
			super(Children.LEAF);
			this.year = year;
			// Start and stop dates in DateFormatFactory's format, joined by an en dash.
			setDisplayName(DateFormatFactory.getDateFormat().format(year.getStartDate()) + " – "
					+ DateFormatFactory.getDateFormat().format(year.getStopDate()));
			setIconBaseWithExtension(VenusIcon.PATH + "calendar_view_month.png");
		}

		@Override
		public Action[] getActions(boolean context) {
			// Only plugin actions; with no registered FinancialYearActionsFactory the popup is
			// empty.
			List<Action> actions = new ArrayList<Action>();
			for (FinancialYearActionsFactory factory : Lookup.getDefault().lookupAll(FinancialYearActionsFactory.class)) {
				actions.addAll(factory.getActions(year));
			}
			return actions.toArray(new Action[0]);
		}
	}
}

/*
 * Shows a parsed BOX document as a tree and lets the user import its organisation or close the
 * view. The document arrives as an XmlNode in the BoxViewContext lookup. Each change builds a new
 * OrganisationImportInvoker from the node's "organisation" child, roots the explorer tree at a
 * BoxNode, and enables the import button only when the invoker allows import. Changes in the
 * organisation name lookup and notifications from the organisation service rerun that check, so
 * the shared invoker field drives both the button and the click handler. Closing the window, and
 * each new document, closes the SIE and BOX source view windows.
 */
package se.calrelix.venus.box.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.openide.awt.Mnemonics;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.explorer.view.BeanTreeView;
import org.openide.explorer.view.TreeView;
import org.openide.util.HelpCtx;
import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.box.importing.ImportInvoker;
import se.calrelix.venus.box.importing.OrganisationImportInvoker;
import se.calrelix.venus.box.lookup.BoxViewContext;
import se.calrelix.venus.box.node.BoxNode;
import se.calrelix.venus.box.node.OrganisationNode;
import se.calrelix.venus.support.gui.LAFProperties;
import se.calrelix.venus.support.gui.VenusIcon;
import se.calrelix.venus.support.gui.dialog.VenusDialog;
import se.digitman.lightxml.XmlNode;

@TopComponent.Description(preferredID = "BoxPreviewTopComponent", persistenceType = TopComponent.PERSISTENCE_ALWAYS)
@TopComponent.Registration(mode = "editor", openAtStartup = false)
public final class BoxPreviewTopComponent extends TopComponent implements ExplorerManager.Provider {

   /**
    * Supplies the nodes shown by the tree view; the same manager also backs the component's lookup
    * and its help context.
    */
   private ExplorerManager explorerManager = new ExplorerManager();
   private Lookup.Result<XmlNode> lookupResult;
   /**
    * Null until a document has been published; setupConfirmImportButton treats null as import not
    * allowed.
    */
   private ImportInvoker invoker;
   private LookupListener nameLookupListener;
   private final Lookup.Result<String> nameResult = OrganisationNode.getNameLookup().lookupResult(String.class);

   /**
    * Set from outside through setOpen. While it is false, componentOpened closes the window at
    * once, so the window only stays open after a prior setOpen(true).
    */
   private boolean open = false;

   public BoxPreviewTopComponent() {
      initComponents();
      setIcon(VenusIcon.getImage("box"));
      setName(NbBundle.getMessage(BoxPreviewTopComponent.class, "CTL_BoxPreviewTopComponent"));
      setToolTipText(NbBundle.getMessage(BoxPreviewTopComponent.class, "HINT_BoxPreviewTopComponent"));

      // Must run after initComponents, because it adds the tree view to treePanel, which
      // initComponents creates.
      initialize();
      // The lookup publishes the explorer manager's selected nodes together with the action map to
      // the platform.
      associateLookup(ExplorerUtils.createLookup(explorerManager, getActionMap()));
   }

   public void setOpen(boolean open) {
      this.open = open;
   }

   private void initialize() {
      // Result for the published document; the listener registered below reacts each time a new
      // XmlNode is published.
      lookupResult = BoxViewContext.getLookup().lookupResult(XmlNode.class);

      TreeView treeView = new BeanTreeView();
      treePanel.add(treeView, BorderLayout.CENTER);
      treeView.setRootVisible(true);

      nameLookupListener = new LookupListener() {
         @Override
         public void resultChanged(LookupEvent le) {
            // A renamed organisation is imported under its new name, so the invoker reads the
            // document again.
            if (!lookupResult.allInstances().isEmpty()) {
               invoker = new OrganisationImportInvoker(lookupResult.allInstances().iterator().next().getChild("organisation"));
            }
            // Runs even when no document is present, which keeps the button disabled while invoker
            // is still null.
            setupConfirmImportButton();
         }
      };
      // Any notification from the licence handler's organisation service rechecks whether the
      // current invoker may import.
      HandlerFactory.getLicenceHandler().getOrganisationService().addObserver(new Observer() {
         @Override
         public void update(Observable o, Object arg) {
            setupConfirmImportButton();
         }
      });
      nameResult.addLookupListener(nameLookupListener);
      lookupResult.addLookupListener(new LookupListener() {
         @Override
         public void resultChanged(LookupEvent le) {
            // Only the first published XmlNode is used. An empty result leaves the tree and the
            // invoker as they were.
            if (!lookupResult.allInstances().isEmpty()) {
               closeSiblingTopComponents();
               XmlNode boxNode = lookupResult.allInstances().iterator().next();
               invoker = new OrganisationImportInvoker(boxNode.getChild("organisation"));
               confirmImportButton.setEnabled(invoker.mayImport());
               // When import is refused, the info label turns into a white, bold error message,
               // and the button gets a tooltip saying fiscal years can still be imported into an
               // existing organisation.
               if (!invoker.mayImport()) {
                  infoLabel.setBackground(Color.WHITE);
                  infoLabel.setOpaque(true);
                  infoLabel.setIcon(VenusIcon.getIcon("error"));
                  infoLabel.setFont(new Font("Ubuntu", Font.BOLD, 14));
                  infoLabel.setText("Du har redan de antal organisationer din licens tillåter. Du kan fortfarande importera räkenskapsår till en befintlig organsiation.");
                  confirmImportButton.setToolTipText("<html>Du har redan de antal organisationer din licens tillåter.<br/>Du kan fortfarande importera räkenskapsår till en befintlig organisation.</html>");
               }
               explorerManager.setRootContext(new BoxNode(boxNode));
               // Setting the explored context to the root makes the tree open on the whole
               // document.
               explorerManager.setExploredContext(explorerManager.getRootContext());
            }
         }
      });
   }

   private void setupConfirmImportButton() {
      // The button is enabled only when an invoker exists and its mayImport is true. For example,
      // a null invoker leaves the button disabled.
      confirmImportButton.setEnabled(invoker != null && invoker.mayImport());
   }

   /**
    * Places the buttons at the bottom, the tree in the centre and the info label at the top. The
    * info panel's vertical group fixes the label at 32 pixels inside a panel whose preferred
    * height is 36.
    */
   private void initComponents() {

      buttonPanel = new JPanel();
      confirmImportButton = new JButton();
      cancelButton = new JButton();
      treePanel = new JPanel();
      infoPanel = new JPanel();
      infoLabel = new JLabel();

      setLayout(new BorderLayout());

      Mnemonics.setLocalizedText(confirmImportButton, NbBundle.getMessage(BoxPreviewTopComponent.class, "BoxPreviewTopComponent.confirmImportButton.text")); // NOI18N
      confirmImportButton.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            confirmImportButtonActionPerformed(evt);
         }
      });
      buttonPanel.add(confirmImportButton);

      Mnemonics.setLocalizedText(cancelButton, NbBundle.getMessage(BoxPreviewTopComponent.class, "BoxPreviewTopComponent.cancelButton.text")); // NOI18N
      cancelButton.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            cancelButtonActionPerformed(evt);
         }
      });
      buttonPanel.add(cancelButton);

      add(buttonPanel, BorderLayout.SOUTH);

      treePanel.setLayout(new BorderLayout());
      add(treePanel, BorderLayout.CENTER);

      infoPanel.setPreferredSize(new Dimension(751, 36));

      infoLabel.setForeground(LAFProperties.getInstance().getLabelColor());
      Mnemonics.setLocalizedText(infoLabel, NbBundle.getMessage(BoxPreviewTopComponent.class, "BoxPreviewTopComponent.infoLabel.text")); // NOI18N

      GroupLayout infoPanelLayout = new GroupLayout(infoPanel);
      infoPanel.setLayout(infoPanelLayout);
      infoPanelLayout.setHorizontalGroup(
         infoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(infoPanelLayout.createSequentialGroup()
            .addContainerGap()
            .addComponent(infoLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addContainerGap())
      );
      infoPanelLayout.setVerticalGroup(
         infoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(infoPanelLayout.createSequentialGroup()
            .addComponent(infoLabel, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      );

      add(infoPanel, BorderLayout.PAGE_START);
   }

   private void confirmImportButtonActionPerformed(ActionEvent evt) {

      // Checks mayImport again at click time; if import is refused, a message dialog is shown
      // instead of starting the import.
      if (invoker.mayImport()) {
         invoker.start();
      } else {
         VenusDialog.showMessageDialog("Importen kan inte utföras. Du har redan max antal tillåtna organisationer för din licens.");
      }
   }

   private void cancelButtonActionPerformed(ActionEvent evt) {
      close();
   }

   @Override
   public void componentOpened() {
      if (!open) {
         close();
      }
   }

   @Override
   public void componentClosed() {
      // Closing the preview also closes the SIE and BOX source view windows.
      closeSiblingTopComponents();
   }

   private void closeSiblingTopComponents() {
      // findTopComponent looks these windows up by preferred ID, so these strings must match the
      // IDs in their @TopComponent.Description.
      WindowManager.getDefault().findTopComponent("SieSourceViewTopComponent").close();
      WindowManager.getDefault().findTopComponent("BoxSourceViewTopComponent").close();
   }

   /**
    * Stores only a version marker in the persisted window state.
    */
   void writeProperties(Properties p) {
      p.setProperty("version", "1.0");
   }

   void readProperties(Properties p) {
      p.getProperty("version");
   }

   @Override
   public ExplorerManager getExplorerManager() {
      return explorerManager;
   }

   @Override
   public HelpCtx getHelpCtx() {
      // Takes help from the first selected node, or from the root node when nothing is selected.
      // For example, with two nodes selected, the first one's help is returned.
      return explorerManager.getSelectedNodes() != null && explorerManager.getSelectedNodes().length > 0 ? explorerManager.getSelectedNodes()[0].getHelpCtx() : explorerManager.getRootContext().getHelpCtx();
   }

   private JPanel buttonPanel;
   private JButton cancelButton;
   private JButton confirmImportButton;
   private JLabel infoLabel;
   private JPanel infoPanel;
   private JPanel treePanel;
}

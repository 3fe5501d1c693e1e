/*
 * Lets the user pick a begin date and an end date in two date pickers and hands them back through
 * getters. One shared instance is created when the class loads and is owned by the application's
 * main window. It is modal, so setVisible(true) blocks until Accept, Cancel or closing hides it. A
 * caller preloads dates with setBegins and setEnds, shows the dialog, then checks getResultChanged
 * before trusting getBegins and getEnds. The picker listeners copy each committed date into the
 * fields at once, while Accept reads both pickers again and marks the result.
 */
package se.calrelix.venus.box.gui;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;

import org.jdesktop.swingx.JXDatePicker;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

import se.calrelix.venus.support.gui.LAFProperties;
import se.calrelix.venus.support.gui.VenusIcon;
import se.calrelix.venus.support.util.DateFormatFactory;

/**
 * Modal dialog for choosing the begin and end dates of a financial year.
 */
public class FinancialYearNodeDialog extends JDialog {

   /**
    * Built eagerly in the static initializer, so loading the class already needs the window
    * manager's main window. Every caller of getInstance shares the same dates and result flag, so
    * one caller's values stay visible to the next.
    */
   private static FinancialYearNodeDialog INSTANCE = new FinancialYearNodeDialog();
   
   public static FinancialYearNodeDialog getInstance() {
      return INSTANCE;
   }
   
   /**
    * These hold the last dates taken from the pickers, whether through a picker's own action,
    * Accept or the setters, and they are not cleared between showings.
    */
   private Date begins;
   private Date ends;
   // Set to true when the current showing has been accepted; each showing starts at false.
   private boolean resultChanged = false;
   private JButton acceptButton;
   private JXDatePicker beginsDatePicker;
   private JLabel beginsLabel;
   private JButton cancelButton;
   private JXDatePicker endsDatePicker;
   private JLabel endsLabel;

   /**
    * Private, so getInstance is the only way in. initComponents must run before init, because init
    * configures the pickers that initComponents creates.
    */
   private FinancialYearNodeDialog() {
      super(WindowManager.getDefault().getMainWindow(), true);
      setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
      initComponents();
      init();
   }

   @SuppressWarnings("unchecked")
   private void initComponents() {
      beginsLabel = new JLabel();
      beginsDatePicker = new JXDatePicker();
      endsLabel = new JLabel();
      endsDatePicker = new JXDatePicker();
      cancelButton = new JButton();
      acceptButton = new JButton();
      // Closing by the window frame disposes the dialog without touching the dates or the flag, so
      // getResultChanged reads false after such a close.
      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      beginsLabel.setForeground(LAFProperties.getInstance().getLabelColor());
      beginsLabel.setText(NbBundle.getMessage(FinancialYearNodeDialog.class, "FinancialYearNodeDialog.beginsLabel.text")); // NOI18N
      // Committing a date in the picker updates begins immediately, so getBegins can differ from
      // what the caller set even when the user later cancels; only getResultChanged says whether
      // the values were accepted.
      beginsDatePicker.addActionListener(new ActionListener() {

         public void actionPerformed(ActionEvent evt) {
            beginsDatePickerActionPerformed(evt);
         }
      });
      endsLabel.setForeground(LAFProperties.getInstance().getLabelColor());
      endsLabel.setText(NbBundle.getMessage(FinancialYearNodeDialog.class, "FinancialYearNodeDialog.endsLabel.text")); // NOI18N
      endsDatePicker.addActionListener(new ActionListener() {

         public void actionPerformed(ActionEvent evt) {
            endsDatePickerActionPerformed(evt);
         }
      });
      cancelButton.setIcon(new VenusIcon("cross"));
      cancelButton.setText(NbBundle.getMessage(FinancialYearNodeDialog.class, "FinancialYearNodeDialog.cancelButton.text")); // NOI18N
      cancelButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            cancelButtonActionPerformed(evt);
         }
      });
      acceptButton.setIcon(new VenusIcon("tick"));
      acceptButton.setText(NbBundle.getMessage(FinancialYearNodeDialog.class, "FinancialYearNodeDialog.acceptButton.text")); // NOI18N
      acceptButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            acceptButtonActionPerformed(evt);
         }
      });
      GroupLayout layout = new GroupLayout(getContentPane());
      getContentPane().setLayout(layout);
      layout.setHorizontalGroup(
         layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
               .addGroup(layout.createSequentialGroup()
                  .addContainerGap()
                  .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                     .addGroup(layout.createSequentialGroup()
                        .addComponent(beginsLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(beginsDatePicker, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                     .addGroup(layout.createSequentialGroup()
                        .addComponent(endsLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(endsDatePicker, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
               .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                  .addGap(65, 65, 65)
                  .addComponent(acceptButton, GroupLayout.DEFAULT_SIZE, 77, Short.MAX_VALUE)
                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE)))
            .addContainerGap())
      );
      layout.setVerticalGroup(
         layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
               .addComponent(beginsLabel)
               .addComponent(beginsDatePicker, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
               .addComponent(endsLabel)
               .addComponent(endsDatePicker, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 26, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
               .addComponent(cancelButton)
               .addComponent(acceptButton))
            .addContainerGap())
      );
      pack();
   }

   /**
    * Hides without reading the pickers, leaving resultChanged at the false it got when the dialog
    * was shown, and lets the caller's blocked setVisible(true) return.
    */
   private void cancelButtonActionPerformed(ActionEvent evt) {
      this.setVisible(false);
   }

   /**
    * Reads both pickers directly, so the fields match what is shown at acceptance whether or not
    * each picker fired its own action.
    */
   private void acceptButtonActionPerformed(ActionEvent evt) {
      begins = beginsDatePicker.getDate();
      ends = endsDatePicker.getDate();
      // Set back to false in setVisible(true), so a later showing that is cancelled reads false.
      resultChanged = true;
      this.setVisible(false);
   }

   private void beginsDatePickerActionPerformed(ActionEvent evt) {
      begins = beginsDatePicker.getDate();
   }

   private void endsDatePickerActionPerformed(ActionEvent evt) {
      ends = endsDatePicker.getDate();
   }

   /**
    * @param args the command line arguments
    */
   public static void main(String args[]) {
      /* Use the Nimbus look and feel if available, otherwise keep the default one. */
      try {
         for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
            if ("Nimbus".equals(info.getName())) {
               UIManager.setLookAndFeel(info.getClassName());
               break;
            }
         }
      } catch (ClassNotFoundException ex) {
         // A failure to switch is only logged, and the dialog still opens with whatever look and
         // feel is in effect.
         Logger.getLogger(FinancialYearNodeDialog.class.getName()).log(Level.SEVERE, null, ex);
      } catch (InstantiationException ex) {
         Logger.getLogger(FinancialYearNodeDialog.class.getName()).log(Level.SEVERE, null, ex);
      } catch (IllegalAccessException ex) {
         Logger.getLogger(FinancialYearNodeDialog.class.getName()).log(Level.SEVERE, null, ex);
      } catch (UnsupportedLookAndFeelException ex) {
         Logger.getLogger(FinancialYearNodeDialog.class.getName()).log(Level.SEVERE, null, ex);
      }

      /* Create and display the dialog */
      EventQueue.invokeLater(new Runnable() {

         public void run() {
            // Shows the shared instance on the event dispatch thread; closing its window ends the
            // JVM through the listener added below.
            FinancialYearNodeDialog dialog = FinancialYearNodeDialog.getInstance();
            dialog.addWindowListener(new WindowAdapter() {

               @Override
               public void windowClosing(WindowEvent e) {
                  System.exit(0);
               }
            });
            dialog.setVisible(true);
         }
      });
   }

   private void init() {
      // Both pickers use the format from DateFormatFactory for display and for parsing typed text,
      // so the two fields read alike.
      beginsDatePicker.setFormats(new DateFormat[]{DateFormatFactory.getDateFormat()});
      endsDatePicker.setFormats(new DateFormat[]{DateFormatFactory.getDateFormat()});
   }

   public Date getBegins() {
      return begins;
   }

   /**
    * Updates the field and the picker together, so the dialog shows the value the getter returns.
    * Call it before setVisible(true), since a modal showing blocks the caller until the dialog is
    * hidden.
    */
   public void setBegins(Date begins) {
      this.begins = begins;
      beginsDatePicker.setDate(begins);
   }

   public Date getEnds() {
      return ends;
   }

   public void setEnds(Date ends) {
      this.ends = ends;
      endsDatePicker.setDate(ends);
   }

   /**
    * Each showing starts with no result, so the shared dialog's earlier accept does not count.
    */
   @Override
   public void setVisible(boolean visible) {
      if (visible) {
         resultChanged = false;
      }
      super.setVisible(visible);
   }

   /**
    * This is true when the last showing was accepted, false after a cancel or close.
    */
   public boolean getResultChanged() {
      return resultChanged;
   }
}

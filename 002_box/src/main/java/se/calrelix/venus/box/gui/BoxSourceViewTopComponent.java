/*
 * Shows, in a scrollable text area, the first String published in the box source view lookup. Each
 * time that lookup changes, it replaces the text and moves the caret to the start. The constructor
 * registers the listener and then calls it once, so text published before the window existed is
 * shown too.
 */
package se.calrelix.venus.box.gui;

import java.util.Properties;

import javax.swing.GroupLayout;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

import se.calrelix.venus.box.lookup.BoxSourceViewContext;

/**
 * Top component which displays the source text published in the box source view lookup.
 */
@TopComponent.Description(preferredID = "BoxSourceViewTopComponent", persistenceType = TopComponent.PERSISTENCE_ALWAYS)
@TopComponent.Registration(mode = "editor", openAtStartup = false)
public final class BoxSourceViewTopComponent extends TopComponent {

   /**
    * Holds the text most recently copied into the text area by the listener.
    */
   private String content;
   private Lookup.Result<String> lookupResult;

   public BoxSourceViewTopComponent() {
      initComponents();
      setName(NbBundle.getMessage(BoxSourceViewTopComponent.class, "CTL_BoxSourceViewTopComponent"));
      setToolTipText(NbBundle.getMessage(BoxSourceViewTopComponent.class, "HINT_BoxSourceViewTopComponent"));
      lookupResult = BoxSourceViewContext.getBoxSourceViewLookup().lookupResult(String.class);
      LookupListener listener = new LookupListener() {
         @Override
         public void resultChanged(LookupEvent le) {
            // An empty result leaves the previous text in place.
            if (!lookupResult.allInstances().isEmpty()) {
               content = lookupResult.allInstances().iterator().next();
               contentTextArea.setText(content);
               // Putting the caret at 0 makes the view start at the top of the new text.
               contentTextArea.setCaretPosition(0);
            }
         }
      };
      lookupResult.addLookupListener(listener);
      // Shows the text already published before this component was made.
      listener.resultChanged(null);
   }

   /**
    * The area's 20 columns and 5 rows only set its preferred size. The group layout starts the
    * scroll pane at 400 by 300 and lets it grow to fill the window.
    */
   private void initComponents() {

      contentScrollPane = new JScrollPane();
      contentTextArea = new JTextArea();

      contentTextArea.setColumns(20);
      contentTextArea.setRows(5);
      contentScrollPane.setViewportView(contentTextArea);

      GroupLayout layout = new GroupLayout(this);
      this.setLayout(layout);
      layout.setHorizontalGroup(
              layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(contentScrollPane, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
      );
      layout.setVerticalGroup(
              layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(contentScrollPane, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
      );
   }

   /**
    * Nothing to prepare here; the constructor shows the text published so far, and the listener
    * every later one.
    */
   @Override
   public void componentOpened() {
   }

   @Override
   public void componentClosed() {
   }

   /**
    * Persists only a version marker; the displayed text is not saved.
    */
   void writeProperties(Properties p) {
      p.setProperty("version", "1.0");
   }

   void readProperties(Properties p) {
      p.getProperty("version");
   }

   private JScrollPane contentScrollPane;
   private JTextArea contentTextArea;
}

/*
 * Shows the newest String published in the SieSourceViewContext lookup as editable text and writes
 * the edited text back to a file. The constructor subscribes to the lookup and then runs the
 * listener once by hand, so text published earlier appears too. Later publications replace
 * whatever is in the text area, including unsaved edits. Saving needs setFile to have been called,
 * because the same path is used both for writing and for reloading the preview.
 */
package se.calrelix.venus.box.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.openide.awt.Mnemonics;
import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

import se.calrelix.siexml.io.SieFileWriter;
import se.calrelix.venus.box.action.ReloadPreviewAction;
import se.calrelix.venus.box.lookup.SieSourceViewContext;

/**
 * Top component showing SIE source text, which can be edited and saved.
 */
@TopComponent.Description(preferredID = "SieSourceViewTopComponent", persistenceType = TopComponent.PERSISTENCE_ALWAYS)
@TopComponent.Registration(mode = "editor", openAtStartup = false)
public final class SieSourceViewTopComponent extends TopComponent {

    private String content;
    private String file;
    /**
     * Kept in a field because the listener reads allInstances from it on every change.
     */
    private Lookup.Result<String> lookupResult;

    private JPanel buttonPanel;
    private JTextArea contentTextArea;
    private JScrollPane contentScrollPane;
    private JButton saveButton;

    public SieSourceViewTopComponent() {
        initComponents();

        setName(NbBundle.getMessage(SieSourceViewTopComponent.class, "CTL_SieSourceViewTopComponent"));
        setToolTipText(NbBundle.getMessage(SieSourceViewTopComponent.class, "HINT_SieSourceViewTopComponent"));

        lookupResult = SieSourceViewContext.getSieSourceViewLookup().lookupResult(String.class);

        LookupListener listener = new LookupListener() {
            @Override
            public void resultChanged(LookupEvent le) {
                if (!lookupResult.allInstances().isEmpty()) {
                    // Only the first instance is shown when the lookup holds several; an empty
                    // result leaves the current text untouched.
                    content = lookupResult.allInstances().iterator().next();

                    contentTextArea.setText(content);
                    // Moves the caret to the start so the view opens at the top of the text rather
                    // than at its end.
                    contentTextArea.setCaretPosition(0);
                }
            }
        };
        lookupResult.addLookupListener(listener);
        // Shows the text already published before this component was made.
        listener.resultChanged(null);
    }

    public void setFile(String file) {
        this.file = file;
    }

    private void initComponents() {
        contentScrollPane = new JScrollPane();
        contentTextArea = new JTextArea();
        buttonPanel = new JPanel();
        saveButton = new JButton();

        setLayout(new BorderLayout());

        contentTextArea.setColumns(20);
        contentTextArea.setRows(5);
        contentScrollPane.setViewportView(contentTextArea);

        add(contentScrollPane, BorderLayout.CENTER);

        Mnemonics.setLocalizedText(saveButton, NbBundle.getMessage(SieSourceViewTopComponent.class, "SieSourceViewTopComponent.saveButton.text")); // NOI18N
        saveButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(saveButton);

        add(buttonPanel, BorderLayout.PAGE_END);
    }

    private void saveButtonActionPerformed(ActionEvent evt) {
        // Writes first and then reloads the preview from the same path, so the preview reflects
        // the saved text; both steps run on the event thread as the button's handler.
        new SieFileWriter(contentTextArea.getText(), file).write();
        new ReloadPreviewAction(new File(file)).performTask();
    }

    @Override
    public void componentOpened() {
    }

    @Override
    public void componentClosed() {
    }

    void writeProperties(Properties properties) {
        // Stores only a version marker; no content or file path is persisted.
        properties.setProperty("version", "1.0");
    }

    void readProperties(Properties properties) {
        properties.getProperty("version");
    }
}

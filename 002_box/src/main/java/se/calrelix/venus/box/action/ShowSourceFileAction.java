/*
 * Shows the raw source behind a node in a source view window. It picks a SIE view or a BOX view
 * from the extension in the node's source-file attribute. Both paths start the shared progress
 * viewer and do the slow work in a SwingWorker background thread. In done() they stop the progress
 * viewer, open and activate the matching top component, and publish the text through that view's
 * context. The content field carries the text from doInBackground to done, which SwingWorker runs
 * on the event dispatch thread after the background step has ended.
 */
package se.calrelix.venus.box.action;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingWorker;

import org.openide.windows.WindowManager;

import se.calrelix.siexml.util.SieEncodingParser;
import se.calrelix.venus.box.gui.BoxSourceViewTopComponent;
import se.calrelix.venus.box.gui.SieSourceViewTopComponent;
import se.calrelix.venus.box.lookup.BoxSourceViewContext;
import se.calrelix.venus.box.lookup.SieSourceViewContext;
import se.calrelix.venus.support.action.VenusAction;
import se.calrelix.venus.support.gui.ProgressViewer;
import se.calrelix.venus.support.gui.SimpleProgressViewer;
import se.digitman.lightxml.XmlNode;
import se.digitman.lightxml.format.XmlPrettyPrinter;

/**
 * Action class that handles displaying of source files - that is SIE and BOX files.
 * 
 */
public class ShowSourceFileAction extends VenusAction {

    private final XmlNode node;

    private final ProgressViewer progressViewer = new SimpleProgressViewer("Öppnar källfilen");

    /**
     * Written by the background step and read in done(). There is one field per action instance,
     * so each showing overwrites the previous text.
     */
    private String content;
    
    /**
     * Used with matches(), so the whole path must end in .se or .si, in any case; for example
     * report.SE matches but report.sie does not.
     */
    private static final String SIE_REG_EXP = ".*\\.s[ei]";
    /**
     * Matches a path ending in .box or .boxf, in any case, such as backup.BOXF.
     */
    private static final String BOX_REG_EXP = ".*\\.box[f]?";

    /**
     * Creates a new instance.
     * 
     * @param node node carrying the source-file attribute
     */
    public ShowSourceFileAction(XmlNode node) {
        super("Visa källfilen...");
        this.node = node;
    }

    /**
     * Does nothing when the attribute is missing or its path matches neither pattern; the SIE
     * pattern is tried first.
     */
    public void performTask(Object... params) {
        if (node.hasAttribute("source-file")) {
            String sourceFile = node.getAttribute("source-file");
            if (getMatcher(SIE_REG_EXP, sourceFile).matches()) {
                showSieFile();
            } else if (getMatcher(BOX_REG_EXP, sourceFile).matches()) {
                showBoxFile();
            }
        }
    }
    
    /**
     * Compiles the pattern again on each call, case-insensitive, and returns an unused matcher for
     * the path.
     */
    private Matcher getMatcher(String regExp, String sourceFile) {
        return Pattern.compile(regExp, Pattern.CASE_INSENSITIVE).matcher(sourceFile);
    }

    private void showSieFile() {
        final File file = new File(node.getAttribute("source-file"));
        // When the path does not exist on disk nothing happens, and the progress viewer is never
        // started.
        if (file != null && file.exists()) {
            progressViewer.start();
            SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {

                @Override
                protected Void doInBackground() throws Exception {
                    content = new SieEncodingParser(file).cp437ToUtf8();
                    return null;
                }

                @Override
                protected void done() {
                    progressViewer.stop();

                    SieSourceViewTopComponent sieSourceView = (SieSourceViewTopComponent) WindowManager.getDefault()
                            .findTopComponent("SieSourceViewTopComponent");
                    if (sieSourceView != null) {
                        sieSourceView.open();
                        // The view is opened before its file path is set, and the content is
                        // published afterwards even when no view is found.
                        sieSourceView.setFile(file.getAbsolutePath());
                        sieSourceView.requestActive();
                    }

                    SieSourceViewContext.publish(content);
                }

            };
            worker.execute();

        }
    }

    private void showBoxFile() {
        progressViewer.start();
        SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {

            @Override
            protected Void doInBackground() throws Exception {
                // split drops trailing empty strings, so text with no line break, or with one only
                // at the end, counts as one line and is pretty-printed with tab size 4. Text with
                // two or more lines is used as it stands.
                if (node.toString().split("\n").length < 2) {
                    XmlPrettyPrinter printer = new XmlPrettyPrinter(node);
                    printer.setTabsize(4);
                    content = printer.toString();
                } else {
                    content = node.toString();
                }
                return null;
            }

            @Override
            protected void done() {
                progressViewer.stop();

                BoxSourceViewTopComponent boxSourceView = (BoxSourceViewTopComponent) WindowManager.getDefault()
                        .findTopComponent("BoxSourceViewTopComponent");
                if (boxSourceView != null) {
                    boxSourceView.open();
                    boxSourceView.requestActive();
                }

                BoxSourceViewContext.publish(content);
            }

        };
        worker.execute();

    }
}

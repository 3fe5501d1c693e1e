/*
 * Sets up the financial-years folder node with a fixed name, a calendar icon and a help topic from
 * the manual.
 */
package se.calrelix.venus.box.node;

import org.openide.util.HelpCtx;

import se.calrelix.venus.support.manual.ManualItem;
import se.digitman.lightxml.XmlNode;

/**
 * BoxNode for representing a Venus financial-years node.
 * 
 */
public class FinancialYearsNode extends AbstractBoxNode {

    public FinancialYearsNode(XmlNode xmlNode) {
        super(xmlNode);
    }

    @Override
    protected void setup() {
        setName("Räkenskapsår");
        setIcon("calendar");
    }

    @Override
    public HelpCtx getHelpCtx() {
        // Uses the same manual entry as YearNode, the one for importing financial years from a SIE
        // file.
        return new HelpCtx(ManualItem.Importera_räkenskapsår_via_SIEfil.getId());
    }
    
}

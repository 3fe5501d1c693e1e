/*
 * Merges one voucher number series into another series under the same XML parent. It gathers the
 * distinct "number" values of the sibling "voucher-number-series" elements other than this node's
 * own. With exactly one candidate it asks yes or no; with several it shows a select dialog. It
 * then passes the chosen number and this node to AppendVouchers. With no other series, nothing
 * happens.
 */
package se.calrelix.venus.box.action;

import java.util.ArrayList;
import java.util.List;

import se.calrelix.venus.box.node.AppendVouchers;
import se.calrelix.venus.box.node.VoucherNumberSeriesNode;
import se.calrelix.venus.support.action.VenusAction;
import se.calrelix.venus.support.gui.dialog.SelectDialog;
import se.calrelix.venus.support.gui.dialog.VenusDialog;
import se.digitman.lightxml.XmlNode;

public class MergeSeriesAction extends VenusAction {

    private final VoucherNumberSeriesNode node;

    public MergeSeriesAction(VoucherNumberSeriesNode node) {
        super("Slå samman serien...");
        this.node = node;
    }

    @Override
    public void performTask(Object... params) {
        String destinationSeries = null;
        List<String> existingSeries = new ArrayList<String>();
        // This node's own number is left out and repeated numbers are listed once. For example,
        // siblings A, B, B, C seen from A give B, C.
        for (XmlNode seriesNode : node.getXmlNode().getParent().getChildren("voucher-number-series")) {
            if (!seriesNode.getAttribute("number").equals(node.getXmlNode().getAttribute("number"))) {
                if (!existingSeries.contains(seriesNode.getAttribute("number")))
                    existingSeries.add(seriesNode.getAttribute("number"));
            }
        }
        if (existingSeries.size() == 1) {
            if (VenusDialog.showYesNoDialog("Vill du slå samman serie \"" + node.getXmlNode().getAttribute("number") + "\" med serie \"" + existingSeries.get(0) + "\"?").equals(VenusDialog.Result.YES)) {
                destinationSeries = existingSeries.get(0);
            }
        } else if (!existingSeries.isEmpty()) {
            List<Object> selectList = new ArrayList<Object>();
            for (String number : existingSeries) {
                selectList.add(number);
            }
            SelectDialog dialog = VenusDialog
                    .showSelectDialog("Välj serie att slå samman serie \"" + node.getXmlNode().getAttribute("number") + "\" med.", selectList, selectList.get(0));
            if (VenusDialog.Result.OK.equals(dialog.getResult())) {
                destinationSeries = (String) dialog.getSelectedItem();
            }
        }
        // Null means the user declined or cancelled; an empty number is also ignored.
        if (destinationSeries != null && !destinationSeries.equals("")) {
            new AppendVouchers(destinationSeries, node).process();
        }
    }

}

package se.calrelix.venus.box.node;

import se.calrelix.venus.support.gui.dialog.VenusDialog;
import se.digitman.lightxml.XmlNode;

/**
 * Moves the vouchers of one series to the end of the series with the given number, then removes
 * the source series.
 */
public class AppendVouchers {

	private String destinationSeries;
	private VoucherNumberSeriesNode node;
	
	public AppendVouchers(String destinationSeries, VoucherNumberSeriesNode node) {
		this.destinationSeries = destinationSeries;
		this.node = node;
	}
	
	public void process() {
		
		XmlNode destinationSeriesNode = null;
		// If several series carry the number, the last one wins.
		for(XmlNode seriesNode : node.getXmlNode().getParent().getChildren("voucher-number-series")) {
			if(seriesNode.getAttribute("number").equals(destinationSeries)) {
				destinationSeriesNode = seriesNode;
			}
		}
		
		// The destination's vouchers need integer numbers; an empty destination starts at 1. When
		// no series matches, nothing moves but the source series is still removed.
		if(destinationSeriesNode != null) {
			
			// Last voucher number in the destination series, bump it
			int lastNumber = destinationSeriesNode.getChildren("voucher").isEmpty() ? 1 :
				Integer.valueOf(destinationSeriesNode.getChildren("voucher").
					get(destinationSeriesNode.getChildren("voucher").size() - 1).
					getAttribute("number")) + 1;
			
			// Get all vouchers from this series, number them correctly and make them siblings 
			for(XmlNode voucherNode : node.getXmlNode().getChildren("voucher")) {
				// For example, a last number of 41 gives moved vouchers 42, 43 and so on.
				voucherNode.addAttribute("number", lastNumber++);
				destinationSeriesNode.addChild(voucherNode);
			}
			
		}
		
		// Get rid of this series
		node.getXmlNode().getParent().removeChild(node.getXmlNode());
		
		VenusDialog.showMessageDialog("Serierna kommer att slås samman vid import.");
		
	}
	
}

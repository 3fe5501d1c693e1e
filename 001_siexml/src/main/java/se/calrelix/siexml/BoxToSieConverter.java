/*
 * Turns a box-format XML document into SIE text through two XSLT passes. parse first changes the
 * document in place: it strips the root's namespace and schema attributes, numbers every voucher
 * transaction with a running global-index, and appends a complete-accounting-plan built from all
 * years' accounts. A history-parser stylesheet then produces an intermediate node, which a
 * stylesheet chosen by the SIE type renders to text. The position counter lives on the instance
 * and is never reset, so a second parse continues numbering where the first stopped.
 */
package se.calrelix.siexml;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import se.calrelix.siexml.resource.SieResourceProvider;
import se.calrelix.siexml.resource.SieUriResolver;
import se.digitman.lightxml.NodeFactory;
import se.digitman.lightxml.XmlDocument;
import se.digitman.lightxml.XmlNode;
import se.digitman.lightxml.transform.XmlTransformer;

/**
 * BoxToSieConverter: Converts from box-format to SIE text. 
 */
public class BoxToSieConverter {

	private XmlDocument boxDocument;
	private SieType sieType;
	/**
	 * Running counter shared by all calculateGlobalPosition calls, giving transactions increasing
	 * indexes in document order starting at 0.
	 */
	private int position = 0;
	
	/**
	 * Base name of the per-type stylesheets; getTemplate appends the type suffix and ".xsl".
	 */
	private final static String TEMPLATE_PATH = new SieUriResolver().getResourcePath() + "box2sie-type";
	
	/**
	 * Constructor.
	 * 
	 * @param boxDocument
	 *            Document containing the SIE in box-format.
	 * @param sieType
	 *            Type of the SIE to generate.
	 */
	public BoxToSieConverter(XmlDocument boxDocument, SieType sieType) {

		this.boxDocument = boxDocument;
		this.sieType = sieType;
	}

	/**
	 * Runs generation of SIE.
	 * 
	 * @return SIE text as a string.
	 */
	public String parse() {

		// prepare the box
		removeNamespaceAndSchemaAttributes();
		addGlobalPositionToTransactions();
		createCompleteAccountingPlan();
		
		// transform to intermediate
		
		XmlTransformer transformer = new XmlTransformer(boxDocument,
			new StreamSource(SieResourceProvider.BOX2SIE_HISTORY_PARSER.getResourceAsStream()));
		
		// The intermediate result is serialized back to text below and becomes the input of the
		// second transformation.
		XmlNode boxNode = transformer.process();
		
		// transform to SIE        
		
        try {
        	
        	StreamSource xslStreamSource = new StreamSource(getClass().getResourceAsStream(getTemplate()));

            TransformerFactory transformerFactory = TransformerFactory.newInstance(); 

            URIResolver uriResolver = new SieUriResolver();
            
            // The resolver is set on the factory for imports resolved while compiling, and again
            // on the transformer for lookups made while transforming.
            transformerFactory.setURIResolver(uriResolver);
            
            Templates xslTemplates = transformerFactory.newTemplates(xslStreamSource);
            Transformer xslTransformer = xslTemplates.newTransformer();
        	xslTransformer.setURIResolver(uriResolver);

            StringWriter writer = new StringWriter();
            xslTransformer.transform(new StreamSource(new StringReader(boxNode.toString())), 
			        		         new StreamResult(writer));
    		
            return writer.toString();
            
		} catch (Exception ex) {
			
			// Failures in loading, compiling or running the stylesheet all surface as
			// SieXmlException.
			throw new SieXmlException("Exception", ex);
		}
	}

	private String getTemplate() {
		
		return TEMPLATE_PATH + getType() + ".xsl";
	}
	
	private String getType() {
		
		// For example, a constant named SIE4 would give "4", so the template becomes TEMPLATE_PATH
		// + "4.xsl".
		return sieType.name().replace("SIE", "").toLowerCase();
	}
	
	/*
	 * Removes the namespace, schema namespace and schema location
	 * attributes from the root of the box-document.
	 */
	private void removeNamespaceAndSchemaAttributes() {

		boxDocument.getRoot().removeAttribute(SieToBoxConverter.DEFAULT_NAMESPACE.getKey());
		boxDocument.getRoot().removeAttribute(SieToBoxConverter.SCHEMA_NAMESPACE.getKey());
		boxDocument.getRoot().removeAttribute(SieToBoxConverter.SCHEMA_LOCATION.getKey());
	}
	
	private void createCompleteAccountingPlan() {
		
		// TreeMap keeps accounts sorted by number compared as strings, so "10" sorts before "9";
		// when the same number appears in several years, the later year's node replaces the
		// earlier one.
		Map<String, XmlNode> accountNodeMap = new TreeMap<String, XmlNode>();
		
		for (XmlNode yearNode : boxDocument.getRoot().getXmlNodeByPath("organisation/financial-years").getChildren("year")) {
			
			for (XmlNode accountNode : yearNode.getChild("accounts").getChildren("account")) {
				
				accountNodeMap.put(accountNode.getAttribute("number"), accountNode);
			}
		}
			
		XmlNode completeAccountingPlanNode = NodeFactory.createNode("complete-accounting-plan");
		
		completeAccountingPlanNode.addChildren(accountNodeMap.values());
		
		boxDocument.getRoot().getChild("organisation").addChild(completeAccountingPlanNode);
	}

	private void addGlobalPositionToTransactions() {
	
		XmlNode financialYearsNode = boxDocument.getRoot().getXmlNodeByPath("organisation/financial-years");
		
		for (XmlNode yearNode : financialYearsNode.getChildren("year")) {
			
			// Only transactions under year/vouchers/voucher-number-series/voucher, or nested
			// substituted vouchers, receive an index.
			for (XmlNode vouchersNode : yearNode.getChildren("vouchers")) {
			
				for (XmlNode voucherNumberSeriesNode : vouchersNode.getChildren("voucher-number-series")) {
				
					for (XmlNode voucherNode : voucherNumberSeriesNode.getChildren("voucher")) {
						
						calculateGlobalPosition(voucherNode);
					}
				}
			}
		}
	}
	
	private void calculateGlobalPosition(XmlNode voucherNode) {

		for (XmlNode transactionNode : voucherNode.getChildren("transaction")) {
			
			// Post-increment: the first transaction gets 0 and the counter moves to 1.
			transactionNode.addAttribute("global-index", position++);
		}
		
		// Substituted vouchers are numbered after the voucher's own transactions, depth first, so
		// nested ones continue the same sequence.
		for (XmlNode substitutedVoucherNode : voucherNode.getChildren("substituted-voucher")) {
			
			calculateGlobalPosition(substitutedVoucherNode);
		}
	}
}

/*
 * Builds the identifiers node, which names the exporting program and its version and records when
 * and by whom the export was generated. Comments are included only when they were set with
 * setComments before getXmlNode is called.
 */
package se.calrelix.venus.box.exporting;

import java.util.Date;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.support.gui.FrameTitleHandler;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.DateUtilities;

class IdentifiersNodeExporter extends DefaultXmlNodeExporter {

	private String comments;

	/**
	 * Version written when FrameTitleHandler reports an empty version string.
	 */
	private static final String VERSION = "2";

	public XmlNode getXmlNode() {
		VenusUser user = HandlerFactory.getUserHandler().getCurrentUser();
		XmlNode result = BoxDocumentNode.IDENTIFIERS.createNode();
		XmlNode program = BoxDocumentNode.PROGRAM.createNode();
		program.addAttribute("name", "BL Ekonomi");
		program.addAttribute("version", !FrameTitleHandler.getVersion().equals("")? FrameTitleHandler.getVersion(): VERSION);
		result.addChild(program);
		XmlNode generated = BoxDocumentNode.GENERATED.createNode();
		generated.addAttribute("date", new DateUtilities(new Date()).toString());
		// The by attribute is empty when there is no current user, or when the current user has
		// the fixed local-user name.
		generated.addAttribute("by", !(user == null || user.getName().equals("Lokal användare"))? user.getName(): "");
		result.addChild(generated);
		if (comments != null && !comments.equals(""))
			result.addChild(BoxDocumentNode.COMMENTS.createNode(comments));
		return result;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

}

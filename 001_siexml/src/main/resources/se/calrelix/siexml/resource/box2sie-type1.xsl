<?xml version="1.0" encoding="UTF-8"?>
<!-- SIE type 1, Årssaldon: year balances. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

	<xsl:include href="box2sie-common.xsl"/>

	<xsl:template match="/">
		<xsl:call-template name="head">
			<xsl:with-param name="type" select="1"/>
		</xsl:call-template>
		<xsl:call-template name="accounts"/>
		<xsl:call-template name="balances"/>
	</xsl:template>

</xsl:stylesheet>

<?xml version="1.0" encoding="UTF-8"?>
<!-- SIE type 3, Objektsaldon: as type 2, since the box holds no objects. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

	<xsl:include href="box2sie-common.xsl"/>

	<xsl:template match="/">
		<xsl:call-template name="head">
			<xsl:with-param name="type" select="3"/>
		</xsl:call-template>
		<xsl:call-template name="accounts"/>
		<xsl:call-template name="balances"/>
		<xsl:call-template name="period-balances"/>
	</xsl:template>

</xsl:stylesheet>

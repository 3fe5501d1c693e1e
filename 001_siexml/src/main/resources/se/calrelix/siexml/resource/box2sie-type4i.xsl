<?xml version="1.0" encoding="UTF-8"?>
<!-- SIE type 4I, import: the vouchers of year 0, without balances. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

	<xsl:include href="box2sie-common.xsl"/>

	<xsl:template match="/">
		<xsl:call-template name="head">
			<xsl:with-param name="type" select="4"/>
		</xsl:call-template>
		<xsl:call-template name="accounts"/>
		<xsl:call-template name="vouchers"/>
	</xsl:template>

</xsl:stylesheet>

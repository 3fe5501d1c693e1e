<?xml version="1.0" encoding="UTF-8"?>
<!--
	Resolves the voucher history of a prepared box-document. Every voucher keeps its current
	transactions; one that its first version lacks gets added="true", and one that an earlier
	version had and the current version lacks becomes a removed-transaction (written once, from
	the oldest version that has it). The substituted-voucher elements are left out. Transactions
	are the same when account number and amount are.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

	<xsl:output method="xml" encoding="UTF-8"/>

	<xsl:template match="@*|node()">
		<xsl:copy>
			<xsl:apply-templates select="@*|node()"/>
		</xsl:copy>
	</xsl:template>

	<xsl:template match="voucher">
		<xsl:variable name="rows" select="transaction"/>
		<xsl:variable name="first" select=".//substituted-voucher[not(substituted-voucher)]"/>
		<xsl:copy>
			<xsl:copy-of select="@*"/>
			<xsl:for-each select="$rows">
				<xsl:copy>
					<xsl:copy-of select="@*"/>
					<xsl:if test="$first and not($first/transaction[@account-number = current()/@account-number and number(@balance) = number(current()/@balance)])">
						<xsl:attribute name="added">true</xsl:attribute>
					</xsl:if>
				</xsl:copy>
			</xsl:for-each>
			<xsl:for-each select=".//substituted-voucher/transaction">
				<xsl:if test="not($rows[@account-number = current()/@account-number and number(@balance) = number(current()/@balance)])
						and not(../substituted-voucher//transaction[@account-number = current()/@account-number and number(@balance) = number(current()/@balance)])">
					<removed-transaction>
						<xsl:copy-of select="@*"/>
					</removed-transaction>
				</xsl:if>
			</xsl:for-each>
		</xsl:copy>
	</xsl:template>

</xsl:stylesheet>

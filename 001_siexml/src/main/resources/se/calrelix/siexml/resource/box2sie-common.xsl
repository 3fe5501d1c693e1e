<?xml version="1.0" encoding="UTF-8"?>
<!--
	Record writers shared by the box2sie-type stylesheets. The input is the box-document after the
	history parser. Years are taken in document order: the last is year 0, the one before it -1.
	Amounts of zero are left out of the balance records.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

	<xsl:output method="text" encoding="UTF-8"/>

	<!-- Current transactions by year and account, and by year, account and month (yyyy-MM). -->
	<xsl:key name="rows" match="voucher/transaction"
		use="concat(generate-id(ancestor::year), '|', @account-number)"/>
	<xsl:key name="month-rows" match="voucher/transaction"
		use="concat(generate-id(ancestor::year), '|', @account-number, '|', substring(../@voucher-date, 1, 7))"/>

	<!-- Loops take the path instead: in a for-each over a variable XSLTC gets position() wrong. -->
	<xsl:variable name="years" select="/box/organisation/financial-years/year"/>

	<!-- #FLAGGA to #KPTYP; types 2 and 3 get #OMFATTN, the export date or the end of year 0 if earlier. -->
	<xsl:template name="head">
		<xsl:param name="type"/>
		<xsl:text>#FLAGGA 0&#10;#PROGRAM </xsl:text>
		<xsl:call-template name="quote">
			<xsl:with-param name="text" select="/box/identifiers/program/@name"/>
		</xsl:call-template>
		<xsl:text> </xsl:text>
		<xsl:call-template name="quote">
			<xsl:with-param name="text" select="/box/identifiers/program/@version"/>
		</xsl:call-template>
		<xsl:text>&#10;#FORMAT PC8&#10;#GEN </xsl:text>
		<xsl:value-of select="translate(/box/identifiers/generated/@date, '-', '')"/>
		<xsl:if test="string(/box/identifiers/generated/@by) != ''">
			<xsl:text> </xsl:text>
			<xsl:call-template name="quote">
				<xsl:with-param name="text" select="/box/identifiers/generated/@by"/>
			</xsl:call-template>
		</xsl:if>
		<xsl:value-of select="concat('&#10;#SIETYP ', $type, '&#10;')"/>
		<xsl:for-each select="/box/organisation">
			<xsl:if test="string(@organisation-type) != ''">
				<xsl:value-of select="concat('#FTYP ', @organisation-type, '&#10;')"/>
			</xsl:if>
			<xsl:if test="corporate-identity-number">
				<xsl:value-of select="concat('#ORGNR ', corporate-identity-number, '&#10;')"/>
			</xsl:if>
			<xsl:text>#FNAMN </xsl:text>
			<xsl:call-template name="quote">
				<xsl:with-param name="text" select="@name"/>
			</xsl:call-template>
			<xsl:text>&#10;</xsl:text>
		</xsl:for-each>
		<xsl:for-each select="/box/organisation/financial-years/year">
			<xsl:value-of select="concat('#RAR ', position() - last(), ' ', translate(@begins, '-', ''), ' ', translate(@ends, '-', ''), '&#10;')"/>
		</xsl:for-each>
		<xsl:if test="$type = 2 or $type = 3">
			<xsl:variable name="generated" select="translate(/box/identifiers/generated/@date, '-', '')"/>
			<xsl:variable name="ends" select="translate($years[last()]/@ends, '-', '')"/>
			<xsl:text>#OMFATTN </xsl:text>
			<xsl:choose>
				<xsl:when test="$generated &lt; $ends">
					<xsl:value-of select="$generated"/>
				</xsl:when>
				<xsl:otherwise>
					<xsl:value-of select="$ends"/>
				</xsl:otherwise>
			</xsl:choose>
			<xsl:text>&#10;</xsl:text>
		</xsl:if>
		<xsl:if test="$years[last()]/accounts/@accounting-plan-type">
			<xsl:value-of select="concat('#KPTYP ', $years[last()]/accounts/@accounting-plan-type, '&#10;')"/>
		</xsl:if>
	</xsl:template>

	<!-- #KONTO and #SRU for the accounts of all years. -->
	<xsl:template name="accounts">
		<xsl:for-each select="/box/organisation/complete-accounting-plan/account">
			<xsl:value-of select="concat('#KONTO ', @number, ' ')"/>
			<xsl:call-template name="quote">
				<xsl:with-param name="text" select="@label"/>
			</xsl:call-template>
			<xsl:text>&#10;</xsl:text>
		</xsl:for-each>
		<xsl:for-each select="/box/organisation/complete-accounting-plan/account/sru">
			<xsl:value-of select="concat('#SRU ', ../@number, ' ', ., '&#10;')"/>
		</xsl:for-each>
	</xsl:template>

	<!-- #IB and #UB for balance accounts (1xxx and 2xxx), #RES for the others. -->
	<xsl:template name="balances">
		<xsl:for-each select="/box/organisation/financial-years/year">
			<xsl:variable name="year" select="position() - last()"/>
			<xsl:for-each select="accounts/account[starts-with(@number, '1') or starts-with(@number, '2')]">
				<xsl:call-template name="balance">
					<xsl:with-param name="record" select="concat('#IB ', $year)"/>
					<xsl:with-param name="amount" select="sum(@opening-balance)"/>
				</xsl:call-template>
			</xsl:for-each>
		</xsl:for-each>
		<xsl:for-each select="/box/organisation/financial-years/year">
			<xsl:variable name="year" select="position() - last()"/>
			<xsl:variable name="id" select="generate-id()"/>
			<xsl:for-each select="accounts/account[starts-with(@number, '1') or starts-with(@number, '2')]">
				<xsl:call-template name="balance">
					<xsl:with-param name="record" select="concat('#UB ', $year)"/>
					<xsl:with-param name="amount" select="sum(@opening-balance) + sum(key('rows', concat($id, '|', @number))/@balance)"/>
				</xsl:call-template>
			</xsl:for-each>
		</xsl:for-each>
		<xsl:for-each select="/box/organisation/financial-years/year">
			<xsl:variable name="year" select="position() - last()"/>
			<xsl:variable name="id" select="generate-id()"/>
			<xsl:for-each select="accounts/account[not(starts-with(@number, '1') or starts-with(@number, '2'))]">
				<xsl:call-template name="balance">
					<xsl:with-param name="record" select="concat('#RES ', $year)"/>
					<xsl:with-param name="amount" select="sum(key('rows', concat($id, '|', @number))/@balance)"/>
				</xsl:call-template>
			</xsl:for-each>
		</xsl:for-each>
	</xsl:template>

	<xsl:template name="balance">
		<xsl:param name="record"/>
		<xsl:param name="amount"/>
		<xsl:if test="round($amount * 100) != 0">
			<xsl:value-of select="concat($record, ' ', @number, ' ')"/>
			<xsl:call-template name="amount">
				<xsl:with-param name="value" select="$amount"/>
			</xsl:call-template>
			<xsl:text>&#10;</xsl:text>
		</xsl:if>
	</xsl:template>

	<!-- #PSALDO: the change of each account in each month that has transactions. -->
	<xsl:template name="period-balances">
		<xsl:for-each select="/box/organisation/financial-years/year">
			<xsl:variable name="year" select="position() - last()"/>
			<xsl:variable name="id" select="generate-id()"/>
			<xsl:for-each select="vouchers/voucher-number-series/voucher/transaction[generate-id() =
					generate-id(key('month-rows', concat($id, '|', @account-number, '|', substring(../@voucher-date, 1, 7)))[1])]">
				<xsl:sort select="@account-number"/>
				<xsl:sort select="../@voucher-date"/>
				<xsl:variable name="amount" select="sum(key('month-rows', concat($id, '|', @account-number, '|', substring(../@voucher-date, 1, 7)))/@balance)"/>
				<xsl:if test="round($amount * 100) != 0">
					<xsl:value-of select="concat('#PSALDO ', $year, ' ', translate(substring(../@voucher-date, 1, 7), '-', ''), ' ', @account-number, ' {} ')"/>
					<xsl:call-template name="amount">
						<xsl:with-param name="value" select="$amount"/>
					</xsl:call-template>
					<xsl:text>&#10;</xsl:text>
				</xsl:if>
			</xsl:for-each>
		</xsl:for-each>
	</xsl:template>

	<!-- #VER blocks of year 0: #RTRANS before the #TRANS of an added row, #BTRANS for removed rows. -->
	<xsl:template name="vouchers">
		<xsl:for-each select="$years[last()]/vouchers/voucher-number-series">
			<xsl:for-each select="voucher">
				<xsl:sort select="@number" data-type="number"/>
				<xsl:text>#VER </xsl:text>
				<xsl:call-template name="quote">
					<xsl:with-param name="text" select="../@number"/>
				</xsl:call-template>
				<xsl:value-of select="concat(' ', @number, ' ', translate(@voucher-date, '-', ''), ' ')"/>
				<xsl:call-template name="quote">
					<xsl:with-param name="text" select="@label"/>
				</xsl:call-template>
				<xsl:choose>
					<xsl:when test="@registration-date">
						<xsl:value-of select="concat(' ', translate(@registration-date, '-', ''))"/>
					</xsl:when>
					<xsl:when test="@signature">
						<xsl:text> ""</xsl:text>
					</xsl:when>
				</xsl:choose>
				<xsl:if test="@signature">
					<xsl:text> </xsl:text>
					<xsl:call-template name="quote">
						<xsl:with-param name="text" select="@signature"/>
					</xsl:call-template>
				</xsl:if>
				<xsl:text>&#10;{&#10;</xsl:text>
				<xsl:for-each select="transaction">
					<xsl:if test="@added = 'true'">
						<xsl:call-template name="row">
							<xsl:with-param name="record" select="'#RTRANS'"/>
						</xsl:call-template>
					</xsl:if>
					<xsl:call-template name="row">
						<xsl:with-param name="record" select="'#TRANS'"/>
					</xsl:call-template>
				</xsl:for-each>
				<xsl:for-each select="removed-transaction">
					<xsl:call-template name="row">
						<xsl:with-param name="record" select="'#BTRANS'"/>
					</xsl:call-template>
				</xsl:for-each>
				<xsl:text>}&#10;</xsl:text>
			</xsl:for-each>
		</xsl:for-each>
	</xsl:template>

	<!-- One transaction row: account, empty object list, amount and, if there is one, its text. -->
	<xsl:template name="row">
		<xsl:param name="record"/>
		<xsl:value-of select="concat($record, ' ', @account-number, ' {} ')"/>
		<xsl:call-template name="amount">
			<xsl:with-param name="value" select="@balance"/>
		</xsl:call-template>
		<xsl:if test="string(@label) != ''">
			<xsl:text> "" </xsl:text>
			<xsl:call-template name="quote">
				<xsl:with-param name="text" select="@label"/>
			</xsl:call-template>
		</xsl:if>
		<xsl:text>&#10;</xsl:text>
	</xsl:template>

	<!-- Two decimals and a dot; adding 0 turns a rounded -0 into 0. -->
	<xsl:template name="amount">
		<xsl:param name="value"/>
		<xsl:value-of select="format-number(round($value * 100) div 100 + 0, '0.00')"/>
	</xsl:template>

	<!-- A text field in quotes, a quote in it as \" and line breaks as spaces. -->
	<xsl:template name="quote">
		<xsl:param name="text"/>
		<xsl:text>"</xsl:text>
		<xsl:call-template name="escape">
			<xsl:with-param name="text" select="translate($text, '&#13;&#10;', '  ')"/>
		</xsl:call-template>
		<xsl:text>"</xsl:text>
	</xsl:template>

	<xsl:template name="escape">
		<xsl:param name="text"/>
		<xsl:choose>
			<xsl:when test="contains($text, '&quot;')">
				<xsl:value-of select="substring-before($text, '&quot;')"/>
				<xsl:text>\"</xsl:text>
				<xsl:call-template name="escape">
					<xsl:with-param name="text" select="substring-after($text, '&quot;')"/>
				</xsl:call-template>
			</xsl:when>
			<xsl:otherwise>
				<xsl:value-of select="$text"/>
			</xsl:otherwise>
		</xsl:choose>
	</xsl:template>

</xsl:stylesheet>

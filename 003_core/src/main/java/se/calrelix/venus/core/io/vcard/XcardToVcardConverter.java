/*
 * Converts an xCard-style XML tree into vCard text for version 2.1, 3.0 or 4.0. parse() writes the
 * BEGIN and VERSION lines, then names, organisation, phones, IM handles, addresses, e-mails, URLs,
 * a fixed NOTE, a REV timestamp and END. Each create method reads children of the shared root node
 * and returns its own lines, or an empty string when the element is absent. Type parameters are
 * written in the chosen version's style: bare and ';'-separated for 2.1, TYPE= with commas for 3.0
 * and 4.0. Types are upper-cased for 2.1 and 3.0 and lower-cased for 4.0.
 */
package se.calrelix.venus.core.io.vcard;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import se.calrelix.venus.core.domain.support.Country;
import se.digitman.lightxml.XmlNode;

public class XcardToVcardConverter { 
  /**
   * Root card element that every create method reads from; it is not changed here.
   */
  private final XmlNode node;
  /**
   * The normalised version, always "2.1", "3.0" or "4.0"; the create methods branch on it and it
   * picks the REV timestamp pattern.
   */
  private final String version;
  
  /**
   * Fixed text written as the NOTE line of every card.
   */
  private static final String NOTE_TEXT = "Exporterad från BL Ekonomi";
  /**
   * Longest row kept whole when folding; longer rows are cut into chunks of MAX_ROW_LENGTH - 2
   * characters.
   */
  private static final int MAX_ROW_LENGTH = 60;
  
  /**
   * Set to false here; when true, parse() refolds the finished text through foldLongLines.
   */
  private boolean foldLines = false;
  
  /**
   * Defaults to vCard 2.1.
   */
  public XcardToVcardConverter(XmlNode node) {
    this(node, "2.1");
  }
  
  public XcardToVcardConverter(XmlNode node, String version) {
    this.node = node;
    
    // Unsupported versions fall back to 2.1
    this.version = (!(version.equals("2.1") || version.equals("3.0") || version.equals("4.0")) 
        ? "2.1" : version);
  }
  
  public String parse() {
    StringBuilder result = new StringBuilder();
    
    result.append("BEGIN").append(":").append("VCARD").append("\n");
    result.append("VERSION").append(":").append(this.version).append("\n");
    
    result.append(createNameLines());
    result.append(createOrgLine());
    result.append(createPhoneLines());
    result.append(createImLines());
    result.append(createAddressLines());
    result.append(createEmailLine());
    result.append(createUrlLine());
    
    result.append("NOTE").append(":").append(NOTE_TEXT).append("\n");
    
    result.append(createTimestamp());
    
    result.append("END").append(":").append("VCARD").append("\n");
    
    // Folding runs after the whole card is built, so every line, including BEGIN and END, goes
    // through the same length check.
    if(this.foldLines) {
      String[] rows = result.toString().split("\n");
      result = new StringBuilder();
      
      for(String row : rows) {
        foldLongLines(row, result);
      }
    }
    
    return result.toString();
  }
  
  /**
   * Recursive folding: a 130-character row gives 58 characters plus "\n ", then the remaining 72
   * give another 58 plus "\n ", and the last 14 end with "\n". Continuation lines start with a
   * space, so they are 59 characters long.
   */
  private void foldLongLines(String row, StringBuilder result) {
    if(row.length() > MAX_ROW_LENGTH) {
      result.append(row.substring(0, (MAX_ROW_LENGTH - 2))).append("\n ");
      
      foldLongLines(row.substring((MAX_ROW_LENGTH - 2)), result);
    } else {
      result.append(row).append("\n");
    }
  }
  
  /**
   * Builds N as "family;given", with three extra empty components for 4.0. A "surname" child is
   * used only when "family" is missing. FN is written only if an fn element exists.
   */
  private String createNameLines() {
    StringBuilder result = new StringBuilder();
    
    if(this.node.hasChildNamed("n")) {
      result.append("N").append(":");
      
      if(this.node.getChild("n").hasChildNamed("family")) {
        result.append(this.node.getChild("n").getChild("family").getText());
      } else if (this.node.getChild("n").hasChildNamed("surname")) {
        result.append(this.node.getChild("n").getChild("surname").getText());
      }
      
      result.append(";");
      
      if(this.node.getChild("n").hasChildNamed("given")) {
        result.append(this.node.getChild("n").getChild("given").getText());
      }
      
      // For 4.0 the line becomes "N:family;given;;;", filling the additional, prefix and suffix
      // components with empty values.
      if(this.version.equals("4.0")) {
        result.append(";").append(";").append(";");
      }
      result.append("\n");
    }
  
    if(this.node.hasChildNamed("fn")) {
      result.append("FN").append(":");
      
      result.append(getText(this.node.getChild("fn"))).append("\n");
    }
    
    return result.toString();
  }
  
  /**
   * The converters write a name or type parameter in a text child (CustomerToXcardConverter's fn,
   * OrganisationToXcardConverter's types), VcardToXmlConverter as the element's own text.
   */
  private static String getText(XmlNode node) {
    return (node.hasChildNamed("text") ? node.getChild("text") : node).getText();
  }
  
  private String createOrgLine() {
    StringBuilder result = new StringBuilder();
    
    // ORG is written only when org has a text child; an org element without one yields no line.
    if(this.node.hasChildNamed("org") && this.node.getChild("org").hasChildNamed("text")) {
      result.append("ORG").append(":");
      
      result.append(this.node.getChild("org").getChild("text").getText()).append("\n");
    }
    
    return result.toString();
  }
  
  private String createPhoneLines() {
    StringBuilder result = new StringBuilder();
    
    if(this.node.hasChildNamed("tel")) {
      for(XmlNode childNode : this.node.getChildren("tel")) {
        result.append("TEL");
        
        // With types work and voice this gives "TEL;WORK;VOICE" for 2.1, "TEL;TYPE=WORK,VOICE" for
        // 3.0 and "TEL;TYPE=work,voice" for 4.0.
        if(childNode.hasChildNamed("parameters") 
            && childNode.getChild("parameters").hasChildNamed("type")) {
          result.append(";");
          
          if(!this.version.equals("2.1")) {
            result.append("TYPE").append("=");
          }
          
          int i = 0;
          for(XmlNode innerChildNode : childNode.getChild("parameters").getChildren("type")) {
            if(i++ > 0) {
              result.append(this.version.equals("2.1") 
                  ? ";" : ",");
            }
            
            if(!this.version.equals("4.0")) {
              result.append(getText(innerChildNode).toUpperCase());
            } else
              result.append(getText(innerChildNode).toLowerCase());
          }
        }
        
        // For 4.0 this parameter ends in "tel", so with the following ':' and the stripped number
        // it reads "VALUE=uri:tel:" followed by the number.
        if(this.version.equals("4.0"))
            result.append(";VALUE=uri:tel");
        
        result.append(":");
        
        // replaceAll removes every occurrence of "tel:" in the uri text, not just a leading one.
        result.append(childNode.getChild("uri").getText().replaceAll("tel:", ""));
        result.append("\n");
      }
    }
    
    return result.toString();
  }
  
  private String createImLines() {
    StringBuilder result = new StringBuilder();
    
    // Each name in Constants.IM_EXTENSIONS is looked up as a lower-cased "x-" element and written
    // back as "X-" plus the name as given, with the same type handling as phones.
    for(String imName : Constants.IM_EXTENSIONS) {
      if(this.node.hasChildNamed("x-" + imName.toLowerCase())) {
        for(XmlNode childNode : this.node.getChildren("x-" + imName.toLowerCase())) {
          result.append("X-").append(imName);
          
          if(childNode.hasChildNamed("parameters") 
              && childNode.getChild("parameters").hasChildNamed("type")) {
            result.append(";");
            
            if(!this.version.equals("2.1")) {
              result.append("TYPE").append("=");
            }
            
            int i = 0;
            for(XmlNode innerChildNode : childNode.getChild("parameters").getChildren("type")) {
              if(i++ > 0) {
                result.append(this.version.equals("2.1") 
                    ? ";" : ",");
              }
              
              if(!this.version.equals("4.0")) {
                result.append(getText(innerChildNode).toUpperCase());
              } else
                result.append(getText(innerChildNode).toLowerCase());
            }
          }
          
          result.append(":");
          
          result.append(childNode.getChild("uri").getText());
          result.append("\n");
        }
      }
    }
    
    return result.toString();
  }
  
  /**
   * Writes one ADR line per adr element. Versions below 4.0 also get a separate LABEL line, while
   * 4.0 puts LABEL as a parameter. The label uses the street, code and locality children, so each
   * adr is expected to contain all three.
   */
  private String createAddressLines() {
    StringBuilder result = new StringBuilder();
    
    if(this.node.hasChildNamed("adr")) {
      for(XmlNode childNode : this.node.getChildren("adr")) {
        // The address components follow the element children in document order, so the order of
        // the XML children decides which field each value lands in. An adr without a pobox child
        // starts with two empty components (post box and extended).
        StringBuilder addressRow = new StringBuilder(childNode.hasChildNamed("pobox") ? "" : ";;");
        
        StringBuilder labelBuilder = new StringBuilder();
        
        // Counts only the children that become components, so the ';' separator is skipped before
        // the first one even when the row already begins with ";;".
        int component = 0;
        for(XmlNode innerChildNode : childNode.getChildren()) {
          // Children reporting isCdata and the parameters element are not address components.
          if(!innerChildNode.isCdata() && !innerChildNode.getName().equals("parameters")) {
            if(component++ > 0) {
              addressRow.append(";");
            }
            
            addressRow.append(innerChildNode.getText());
          }
        }
        
        // The label holds the literal two-character escape "\n" rather than real line breaks, so
        // it stays on one vCard line: "street\ncode locality\ncountry".
        labelBuilder.append(childNode.getChild("street")
            .getText()).append("\\n");
        labelBuilder.append(childNode.getChild("code")
            .getText()).append(" ");
        labelBuilder.append(childNode.getChild("locality")
            .getText()).append("\\n");
        
        if(childNode.hasChildNamed("country")) {
          labelBuilder.append(childNode.getChild("country")
              .getText());
        } else
          labelBuilder.append(Country.SE.getName());
        
        result.append("ADR");

        // Version 4.0 writes lower-case types and the label as an ADR parameter. Versions 2.1 and
        // 3.0 write upper-case types here and the label on a line of its own.
        if(this.version.equals("4.0")) {
          if(childNode.hasChildNamed("parameters") 
              && childNode.getChild("parameters").hasChildNamed("type")) {

            result.append(";").append("TYPE").append("=");

            int i = 0;
            for(XmlNode innerChildNode : childNode.getChild("parameters").getChildren("type")) {
              if(i++ > 0) {
                result.append(",");
              }

              result.append(getText(innerChildNode).toLowerCase());
            }
          }
          
          result.append(";").append("LABEL").append("=").append(labelBuilder.toString());
        } else {
          if(childNode.hasChildNamed("parameters") 
              && childNode.getChild("parameters").hasChildNamed("type")) {
            result.append(";");
            
            if(this.version.equals("3.0")) {
              result.append("TYPE").append("=");
            }
            
            int i = 0;
            for(XmlNode innerChildNode : childNode.getChild("parameters").getChildren("type")) {
              if(i++ > 0) {
                result.append(this.version.equals("2.1") 
                    ? ";" : ",");
              }
              
              result.append(getText(innerChildNode).toUpperCase());
            }
          }
        }
        
        result.append(":").append(addressRow.toString());
        
        // When no country child exists, the name from Country.SE is appended as an extra last
        // component, matching the label's fallback.
        if(!childNode.hasChildNamed("country")) {
          result.append(";").append(Country.SE.getName());
        }
        
        if(!this.version.equals("4.0")) {
          result.append("\n").append("LABEL");
            if(childNode.hasChildNamed("parameters") 
                && childNode.getChild("parameters").hasChildNamed("type")) {
            
            result.append(";");
            
            if(this.version.equals("3.0")) {
              result.append("TYPE").append("=");
            }
            
            // Only the first type element is copied to LABEL, so "ADR;WORK;POSTAL" pairs with
            // "LABEL;WORK".
            result.append(getText(childNode.getChild("parameters").getChild("type")).toUpperCase());
          }
          
          result.append(":");
          result.append(labelBuilder);
        }
        
        result.append("\n");
      }
    }
    
    return result.toString();
  }
  
  /**
   * Same type layout as phones; the value comes from the text child of each email element.
   */
  private String createEmailLine() {
    if(this.node.hasChildNamed("email")) {
      StringBuilder result = new StringBuilder();
      
      for(XmlNode childNode : this.node.getChildren("email")) {
        result.append("EMAIL");
        
        if(childNode.hasChildNamed("parameters") 
            && childNode.getChild("parameters").hasChildNamed("type")) {
          result.append(";");
          
          if(!this.version.equals("2.1")) {
            result.append("TYPE").append("=");
          }
          
          int i = 0;
          for(XmlNode innerChildNode : childNode.getChild("parameters").getChildren("type")) {
            if(i++ > 0) {
              result.append(this.version.equals("2.1") 
                  ? ";" : ",");
            }
            
            if(!this.version.equals("4.0")) {
              result.append(getText(innerChildNode).toUpperCase());
            } else
              result.append(getText(innerChildNode).toLowerCase());
          }
        }
        
        result.append(":");
        
        result.append(childNode.getChild("text").getText()).append("\n");
      }
      
      return result.toString();
    }
    
    return "";
  }
  
  /**
   * Same type layout as phones; the value comes from the uri child of each url element.
   */
  private String createUrlLine() {
    if(this.node.hasChildNamed("url")) {
      StringBuilder result = new StringBuilder();
      
      for(XmlNode childNode : this.node.getChildren("url")) {
        result.append("URL");
        
        if(childNode.hasChildNamed("parameters") 
            && childNode.getChild("parameters").hasChildNamed("type")) {
          result.append(";");
          
          if(!this.version.equals("2.1")) {
            result.append("TYPE").append("=");
          }
          
          int i = 0;
          for(XmlNode innerChildNode : childNode.getChild("parameters").getChildren("type")) {
            if(i++ > 0) {
              result.append(this.version.equals("2.1") 
                  ? ";" : ",");
            }
            
            if(!this.version.equals("4.0")) {
              result.append(getText(innerChildNode).toUpperCase());
            } else
              result.append(getText(innerChildNode).toLowerCase());
          }
        }
        
        result.append(":");
        
        result.append(childNode.getChild("uri").getText()).append("\n");
      }
      
      return result.toString();
    }
    
    return "";
  }
  
  private String createTimestamp() {
    // The pattern is looked up per version in Constants.TIMESTAMP_FORMATS, so every version the
    // constructor allows needs an entry there.
    DateFormat formatter = new SimpleDateFormat(Constants.TIMESTAMP_FORMATS.get(this.version));

    StringBuilder result = new StringBuilder("REV").append(":");

    // REV records the time of conversion, not any date stored in the XML.
    result.append(formatter.format(new Date())).append("\n");
    
    return result.toString();
  }
}

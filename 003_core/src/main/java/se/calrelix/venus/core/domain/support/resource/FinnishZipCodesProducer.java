/*
 * Command-line entry point that creates a producer and calls produce, alongside a result document
 * field and constants for a base address and page bounds 0 and 48.
 */
package se.calrelix.venus.core.domain.support.resource;

import se.digitman.lightxml.XmlDocument;

/**
 * Producer for Finnish zip codes; the producing methods have no implementation.
 */
public class FinnishZipCodesProducer {
    private XmlDocument result;
    private static final String BASIC_URL = "http://fin.youbianku.com/sv/postcode?page=";
    private static final int START = 0;
    private static final int STOP = 48;
    
    private void produce() {
    }
    
    private void getCodes(int pageNo) {
        
    }
    
    public static void main(String[] args){
        FinnishZipCodesProducer producer = new FinnishZipCodesProducer();
        producer.produce();
    }
}

/*
 * Contract for building a T; CustomerProducer builds a Customer from a vcard element.
 */
package se.calrelix.venus.core.io.vcard;

public interface LegalEntityProducer<T> {
    public abstract T parse();
}

/*
 * Generic check of whether an object stands for the same thing as another T.
 */
package se.calrelix.venus.core.domain;

public interface ReferenceComparable<T> {
  public boolean isSameRepresentationAs(T t);
}

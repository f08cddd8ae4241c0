/*
 * Declares one method that maps a Class to its ClassDescriptor.
 */
package app.mapping;

public interface DescriptorFactory {
  ClassDescriptor describe(Class<?> t);
}

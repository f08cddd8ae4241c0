/*
 * Describes a class through its MemberInfo array, its Class object and a parent descriptor.
 */
package app.mapping;

import app.tracking2.MemberInfo;

public interface ClassDescriptor {
  MemberInfo[] getMembers();
  Class<?> getTargetClass();
  ClassDescriptor getParent();
}

/*
 * Stand-in for java.security.acl.Group, the JDK 8 interface that the JDK removed in version 14.
 * picketbox's SecureIdentityLoginModule still refers to it, so this copy (the four JDK 8 members,
 * nothing more) is compiled on its own into target/boot and put on the boot class path with
 * -Xbootclasspath/a:target/boot by any JVM that reaches picketbox.
 */
package java.security.acl;

import java.security.Principal;
import java.util.Enumeration;

public interface Group extends Principal {

	boolean addMember(Principal user);

	boolean removeMember(Principal user);

	boolean isMember(Principal member);

	Enumeration<? extends Principal> members();
}

/*
 * Stand-in for the WebLogic application server (not served): the container's part that the
 * generated EJB classes call, and no more.
 */
package weblogic.ejb.container.internal;

/** Descriptor of a method of a deployed bean view: set by the deployment step on each md_* field */
public class MethodDescriptor {
	private final String _name;

	public MethodDescriptor(String name) {
		_name = name;
	}
	public String toString() {
		return _name;
	}
}

/*
 * Stand-in for the WebLogic application server (not served): the container's part that the
 * generated EJB classes call, and no more.
 */
package weblogic.ejb20.interfaces;

/** Handle of a local view; this container hands out none */
public interface LocalHomeHandle {
}

/*
 * Stand-in for the WebLogic application server (not served): the container's part that the
 * generated EJB classes call, and no more.
 */
package weblogic.ejb20.interfaces;

/** Remote home of a bean deployed in this container */
public interface RemoteHome {
}

/*
 * Stand-in for the WebLogic application server (not served): the container's part that the
 * generated EJB classes call, and no more.
 */
package weblogic.ejb.container.interfaces;

/** Bean class generated for the container */
public interface WLEnterpriseBean {
}

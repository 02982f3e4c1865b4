/*
 * Stand-in for the WebLogic application server (not served): what the generated RMI client stubs
 * need to compile. A remote client of the server loads those stubs; nothing here calls them.
 */
package weblogic.rmi.extensions;

/** An unexpected checked exception of a remote call */
public class RemoteRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public RemoteRuntimeException(String msg,Throwable cause) {
		super(msg,cause);
	}
}

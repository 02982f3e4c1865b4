/*
 * Stand-in for the WebLogic application server (not served): what the generated RMI client stubs
 * need to compile. A remote client of the server loads those stubs; nothing here calls them.
 */
package weblogic.rmi.internal;

/** Base of the RMI client stubs */
public abstract class Stub {
	protected final StubInfo _stubInfo;

	protected Stub(StubInfo stubInfo) {
		_stubInfo = stubInfo;
	}
}

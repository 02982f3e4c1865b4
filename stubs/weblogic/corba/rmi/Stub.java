/*
 * Stand-in for the WebLogic application server (not served): what the generated IIOP client stubs
 * need to compile. A remote client of the server loads those stubs; nothing here calls them.
 */
package weblogic.corba.rmi;

import weblogic.rmi.internal.StubInfo;

/** Base of the IIOP client stubs */
public abstract class Stub {
	protected final StubInfo _stubInfo;

	protected Stub(StubInfo stubInfo) {
		_stubInfo = stubInfo;
	}
}

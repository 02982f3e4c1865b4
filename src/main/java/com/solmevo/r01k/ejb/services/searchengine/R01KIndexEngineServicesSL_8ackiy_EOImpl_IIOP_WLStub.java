/*
 * Client-side proxy for the index engine session bean. Each business or EJBObject method packs its
 * arguments into an Object array, boxing ints as Integer, and hands that array to the WebLogic
 * RemoteReference together with a per-method descriptor and Method. It then casts the reply to the
 * declared return type. The descriptors and the Method array are static and are filled once by
 * ensureInitialized, which the constructor calls after it takes the remote reference from the
 * StubInfo, so every instance shares them. Errors and unchecked exceptions pass through unchanged,
 * declared checked exceptions are rethrown, and anything else is wrapped in
 * RemoteRuntimeException.
 */
package com.solmevo.r01k.ejb.services.searchengine;

import com.solmevo.r01m.context.R01MUserContext;
import com.solmevo.r01m.exceptions.R01MSearchIndexerException;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexDefinition;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableContent;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.Map;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;

import weblogic.corba.rmi.Stub;
import weblogic.rmi.extensions.RemoteRuntimeException;
import weblogic.rmi.extensions.server.RemoteReference;
import weblogic.rmi.extensions.server.RuntimeMethodDescriptor;
import weblogic.rmi.internal.MethodDescriptor;
import weblogic.rmi.internal.StubInfo;
import weblogic.rmi.internal.StubInfoIntf;
import weblogic.rmi.utils.Utilities;

public final class R01KIndexEngineServicesSL_8ackiy_EOImpl_IIOP_WLStub extends Stub implements StubInfoIntf, R01KIndexEngineServicesSL, EJBObject {
	/**
	 * Guards ensureInitialized so the static descriptors are built on the first successful
	 * construction only; it is read and set only inside that synchronized method.
	 */
	private static boolean initialized;

	/**
	 * Stays null until the first stub is constructed, like every other descriptor field; it is
	 * built from methods[0], the same element execCheckContentExistence passes to invoke.
	 */
	private static RuntimeMethodDescriptor execCheckContentExistenceDescriptor;

	private static RuntimeMethodDescriptor execIndexFinishedDescriptor;

	private static RuntimeMethodDescriptor execInmediateIndexObjectDescriptor;

	private static RuntimeMethodDescriptor execInmediatePublishIndexDescriptor;

	private static RuntimeMethodDescriptor execInmediateUnIndexObjectDescriptor;

	private static RuntimeMethodDescriptor execLoadIndexableContentDescriptor;

	private static RuntimeMethodDescriptor execPerformIndexDescriptor;

	private static RuntimeMethodDescriptor execPostIndexFinishedDescriptor;

	private static RuntimeMethodDescriptor execPreIndexFinishedDescriptor;

	private static RuntimeMethodDescriptor execPrepareToIndexFinishedDescriptor;

	private static RuntimeMethodDescriptor executeIndexationDescriptor;

	/**
	 * The EJBObject methods are interleaved with the business methods by index (11 to 13, 15 and
	 * 16), so their descriptors follow the same array order as the rest.
	 */
	private static RuntimeMethodDescriptor getEJBHomeDescriptor;

	private static RuntimeMethodDescriptor getHandleDescriptor;

	private static RuntimeMethodDescriptor getPrimaryKeyDescriptor;

	private static RuntimeMethodDescriptor injectDataForIndexInAutonomyDescriptor;

	private static RuntimeMethodDescriptor isIdenticalDescriptor;

	private static RuntimeMethodDescriptor removeDescriptor;

	/**
	 * Every call goes through this reference, and it is never replaced after construction.
	 */
	private final RemoteReference remoteRef;

	/**
	 * Remote methods of the StubInfo interfaces, in the order Utilities returns them. Each proxy
	 * method passes methods[i] alongside the descriptor built from the same element, so the
	 * hard-coded indexes 0 to 16 must match that order.
	 */
	private static Method[] methods;

	/**
	 * Cached Class of the remote business interface; it is loaded by name on first need inside
	 * ensureInitialized and reused for every later descriptor.
	 */
	private static Class R01KIndexEngineServicesSLClass;

	/**
	 * Kept to serve getStubInfo; the same object is also handed to the superclass constructor.
	 */
	private final StubInfo stubinfo;

	@Override
	public StubInfo getStubInfo() {
		return stubinfo;
	}

	public R01KIndexEngineServicesSL_8ackiy_EOImpl_IIOP_WLStub(final StubInfo stubinfo) {
		super(stubinfo);
		this.stubinfo = stubinfo;
		// Read once and cached, so calls use this field rather than asking stubinfo again.
		remoteRef = this.stubinfo.getRemoteRef();
		// Runs after both fields are set. Only the first constructed stub builds the static
		// descriptors, using its StubInfo's timeouts and object ID; later constructions return at
		// once.
		ensureInitialized(this.stubinfo);
	}

	// Builds one descriptor per remote method, indexed by its position in the remote method list
	private synchronized static void ensureInitialized(final StubInfo stubInfo) {
		// Because the method is synchronized on the class, concurrent first constructions still
		// build the descriptors only once.
		if (initialized) {
			return;
		} else {
			// The array order fixes what each index below means. For example, index 10 must be
			// executeIndexation, because both executeIndexationDescriptor and the
			// executeIndexation call use methods[10]; a different order would route a call to a
			// sibling method.
			methods = Utilities.getRemoteRMIMethods(stubInfo.getInterfaces());
			// The ternary loads the interface class here on the first run, when the cache is still
			// null, and every later line reuses it. The timeout is looked up per Method, and the
			// object ID comes from this StubInfo's remote reference.
			execCheckContentExistenceDescriptor = new MethodDescriptor(methods[0], R01KIndexEngineServicesSLClass == null ? (R01KIndexEngineServicesSLClass = R01KIndexEngineServicesSL_8ackiy_EOImpl_IIOP_WLStub.loadClass("com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL")) : R01KIndexEngineServicesSLClass, false, true, false, false, stubInfo.getTimeOut(methods[0]), stubInfo.getRemoteRef().getObjectID());
			execIndexFinishedDescriptor = new MethodDescriptor(methods[1], R01KIndexEngineServicesSLClass == null ? (R01KIndexEngineServicesSLClass = R01KIndexEngineServicesSL_8ackiy_EOImpl_IIOP_WLStub.loadClass("com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL")) : R01KIndexEngineServicesSLClass, false, true, false, false, stubInfo.getTimeOut(methods[1]), stubInfo.getRemoteRef().getObjectID());
			execInmediateIndexObjectDescriptor = new MethodDescriptor(methods[2], R01KIndexEngineServicesSLClass == null ? (R01KIndexEngineServicesSLClass = R01KIndexEngineServicesSL_8ackiy_EOImpl_IIOP_WLStub.loadClass("com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL")) : R01KIndexEngineServicesSLClass, false, true, false, false, stubInfo.getTimeOut(methods[2]), stubInfo.getRemoteRef().getObjectID());
			execInmediatePublishIndexDescriptor = new MethodDescriptor(methods[3], R01KIndexEngineServicesSLClass == null ? (R01KIndexEngineServicesSLClass = R01KIndexEngineServicesSL_8ackiy_EOImpl_IIOP_WLStub.loadClass("com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL")) : R01KIndexEngineServicesSLClass, false, true, false, false, stubInfo.getTimeOut(methods[3]), stubInfo.getRemoteRef().getObjectID());
			execInmediateUnIndexObjectDescriptor = new MethodDescriptor(methods[4], R01KIndexEngineServicesSLClass == null ? (R01KIndexEngineServicesSLClass = R01KIndexEngineServicesSL_8ackiy_EOImpl_IIOP_WLStub.loadClass("com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL")) : R01KIndexEngineServicesSLClass, false, true, false, false, stubInfo.getTimeOut(methods[4]), stubInfo.getRemoteRef().getObjectID());
			execLoadIndexableContentDescriptor = new MethodDescriptor(methods[5], R01KIndexEngineServicesSLClass == null ? (R01KIndexEngineServicesSLClass = R01KIndexEngineServicesSL_8ackiy_EOImpl_IIOP_WLStub.loadClass("com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL")) : R01KIndexEngineServicesSLClass, false, true, false, false, stubInfo.getTimeOut(methods[5]), stubInfo.getRemoteRef().getObjectID());
			execPerformIndexDescriptor = new MethodDescriptor(methods[6], R01KIndexEngineServicesSLClass == null ? (R01KIndexEngineServicesSLClass = R01KIndexEngineServicesSL_8ackiy_EOImpl_IIOP_WLStub.loadClass("com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL")) : R01KIndexEngineServicesSLClass, false, true, false, false, stubInfo.getTimeOut(methods[6]), stubInfo.getRemoteRef().getObjectID());
			execPostIndexFinishedDescriptor = new MethodDescriptor(methods[7], R01KIndexEngineServicesSLClass == null ? (R01KIndexEngineServicesSLClass = R01KIndexEngineServicesSL_8ackiy_EOImpl_IIOP_WLStub.loadClass("com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL")) : R01KIndexEngineServicesSLClass, false, true, false, false, stubInfo.getTimeOut(methods[7]), stubInfo.getRemoteRef().getObjectID());
			execPreIndexFinishedDescriptor = new MethodDescriptor(methods[8], R01KIndexEngineServicesSLClass == null ? (R01KIndexEngineServicesSLClass = R01KIndexEngineServicesSL_8ackiy_EOImpl_IIOP_WLStub.loadClass("com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL")) : R01KIndexEngineServicesSLClass, false, true, false, false, stubInfo.getTimeOut(methods[8]), stubInfo.getRemoteRef().getObjectID());
			execPrepareToIndexFinishedDescriptor = new MethodDescriptor(methods[9], R01KIndexEngineServicesSLClass == null ? (R01KIndexEngineServicesSLClass = R01KIndexEngineServicesSL_8ackiy_EOImpl_IIOP_WLStub.loadClass("com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL")) : R01KIndexEngineServicesSLClass, false, true, false, false, stubInfo.getTimeOut(methods[9]), stubInfo.getRemoteRef().getObjectID());
			executeIndexationDescriptor = new MethodDescriptor(methods[10], R01KIndexEngineServicesSLClass == null ? (R01KIndexEngineServicesSLClass = R01KIndexEngineServicesSL_8ackiy_EOImpl_IIOP_WLStub.loadClass("com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL")) : R01KIndexEngineServicesSLClass, false, true, false, false, stubInfo.getTimeOut(methods[10]), stubInfo.getRemoteRef().getObjectID());
			getEJBHomeDescriptor = new MethodDescriptor(methods[11], R01KIndexEngineServicesSLClass == null ? (R01KIndexEngineServicesSLClass = R01KIndexEngineServicesSL_8ackiy_EOImpl_IIOP_WLStub.loadClass("com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL")) : R01KIndexEngineServicesSLClass, false, true, false, false, stubInfo.getTimeOut(methods[11]), stubInfo.getRemoteRef().getObjectID());
			getHandleDescriptor = new MethodDescriptor(methods[12], R01KIndexEngineServicesSLClass == null ? (R01KIndexEngineServicesSLClass = R01KIndexEngineServicesSL_8ackiy_EOImpl_IIOP_WLStub.loadClass("com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL")) : R01KIndexEngineServicesSLClass, false, true, false, false, stubInfo.getTimeOut(methods[12]), stubInfo.getRemoteRef().getObjectID());
			getPrimaryKeyDescriptor = new MethodDescriptor(methods[13], R01KIndexEngineServicesSLClass == null ? (R01KIndexEngineServicesSLClass = R01KIndexEngineServicesSL_8ackiy_EOImpl_IIOP_WLStub.loadClass("com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL")) : R01KIndexEngineServicesSLClass, false, true, false, false, stubInfo.getTimeOut(methods[13]), stubInfo.getRemoteRef().getObjectID());
			injectDataForIndexInAutonomyDescriptor = new MethodDescriptor(methods[14], R01KIndexEngineServicesSLClass == null ? (R01KIndexEngineServicesSLClass = R01KIndexEngineServicesSL_8ackiy_EOImpl_IIOP_WLStub.loadClass("com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL")) : R01KIndexEngineServicesSLClass, false, true, false, false, stubInfo.getTimeOut(methods[14]), stubInfo.getRemoteRef().getObjectID());
			isIdenticalDescriptor = new MethodDescriptor(methods[15], R01KIndexEngineServicesSLClass == null ? (R01KIndexEngineServicesSLClass = R01KIndexEngineServicesSL_8ackiy_EOImpl_IIOP_WLStub.loadClass("com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL")) : R01KIndexEngineServicesSLClass, false, true, false, false, stubInfo.getTimeOut(methods[15]), stubInfo.getRemoteRef().getObjectID());
			removeDescriptor = new MethodDescriptor(methods[16], R01KIndexEngineServicesSLClass == null ? (R01KIndexEngineServicesSLClass = R01KIndexEngineServicesSL_8ackiy_EOImpl_IIOP_WLStub.loadClass("com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL")) : R01KIndexEngineServicesSLClass, false, true, false, false, stubInfo.getTimeOut(methods[16]), stubInfo.getRemoteRef().getObjectID());
			// Set only after all seventeen descriptors exist. If loading the interface class or
			// any lookup throws, the flag stays false and the next construction tries again.
			initialized = true;
			return;
		}
	}

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so the inline
	 * ternaries in ensureInitialized need no try block. The original message is kept, but the
	 * exception is not attached as cause.
	 */
	static Class loadClass(final String className) {
		try {
			// Class.forName resolves the name through the class loader that loaded this stub and
			// initializes the class.
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	@Override
	public final boolean execCheckContentExistence(final String langVersionOid) throws R01MSearchIndexerException, RemoteException {
		try {
			Object[] params = new Object[1];
			params[0] = langVersionOid;
			// The first invoke argument is always null in this class, and the Method passed last
			// always has the same index as the descriptor.
			Object result = remoteRef.invoke(null, execCheckContentExistenceDescriptor, params, methods[0]);
			// The reply is cast to Boolean and unboxed, so a null reply would throw
			// NullPointerException here, which the RuntimeException catch passes on unchanged.
			return (Boolean) result;
		} catch (Error t1) {
			throw t1;
		} catch (RuntimeException t2) {
			throw t2;
		} catch (R01MSearchIndexerException t3) {
			throw t3;
		} catch (RemoteException t4) {
			throw t4;
		} catch (Throwable t5) {
			throw new RemoteRuntimeException("Unexpected Exception", t5);
		}
	}

	@Override
	public final void execIndexFinished(final String langVersionOid, final int indexType, final String indexTargetDirectory, final Map indexResultElementsPerIndexer) throws R01MSearchIndexerException, RemoteException {
		try {
			// Array positions must follow the remote signature: langVersionOid, indexType,
			// indexTargetDirectory, then the map.
			Object[] params = new Object[4];
			params[0] = langVersionOid;
			// An Object array cannot hold an int, so indexType is boxed; a value of 3 travels as
			// Integer 3.
			params[1] = new Integer(indexType);
			params[2] = indexTargetDirectory;
			params[3] = indexResultElementsPerIndexer;
			// The reply of a void call is discarded; both the descriptor and the Method come from
			// index 1.
			remoteRef.invoke(null, execIndexFinishedDescriptor, params, methods[1]);
			return;
		} catch (Error t1) {
			throw t1;
		} catch (RuntimeException t2) {
			throw t2;
		} catch (R01MSearchIndexerException t3) {
			throw t3;
		} catch (RemoteException t4) {
			throw t4;
		} catch (Throwable t5) {
			throw new RemoteRuntimeException("Unexpected Exception", t5);
		}
	}

	@Override
	public final Map execInmediateIndexObject(final R01MUserContext usrCtx, final R01MIndexDefinition element) throws R01MSearchIndexerException, RemoteException {
		try {
			Object[] params = new Object[2];
			params[0] = usrCtx;
			params[1] = element;
			Object result = remoteRef.invoke(null, execInmediateIndexObjectDescriptor, params, methods[2]);
			// A null reply passes the cast and is returned as null; a non-Map reply throws
			// ClassCastException, which the RuntimeException catch rethrows.
			return (Map) result;
		} catch (Error t1) {
			throw t1;
		} catch (RuntimeException t2) {
			throw t2;
		} catch (R01MSearchIndexerException t3) {
			throw t3;
		} catch (RemoteException t4) {
			throw t4;
		} catch (Throwable t5) {
			throw new RemoteRuntimeException("Unexpected Exception", t5);
		}
	}

	@Override
	public final void execInmediatePublishIndex(final R01MUserContext userContext, final String objectOid, final int indexType, final String indexerClassName) throws R01MSearchIndexerException, RemoteException {
		try {
			Object[] params = new Object[4];
			params[0] = userContext;
			params[1] = objectOid;
			params[2] = new Integer(indexType);
			// indexerClassName is sent as a plain String, and this proxy does not check it.
			params[3] = indexerClassName;
			remoteRef.invoke(null, execInmediatePublishIndexDescriptor, params, methods[3]);
			return;
		} catch (Error t1) {
			throw t1;
		} catch (RuntimeException t2) {
			throw t2;
		} catch (R01MSearchIndexerException t3) {
			throw t3;
		} catch (RemoteException t4) {
			throw t4;
		} catch (Throwable t5) {
			throw new RemoteRuntimeException("Unexpected Exception", t5);
		}
	}

	@Override
	public final Map execInmediateUnIndexObject(final R01MUserContext usrCtx, final String elementOid, final int indexType) throws RemoteException {
		try {
			Object[] params = new Object[3];
			params[0] = usrCtx;
			params[1] = elementOid;
			params[2] = new Integer(indexType);
			Object result = remoteRef.invoke(null, execInmediateUnIndexObjectDescriptor, params, methods[4]);
			return (Map) result;
		} catch (Error t1) {
			throw t1;
		} catch (RuntimeException t2) {
			// This method declares no indexer exception, so only Error, RuntimeException and
			// RemoteException pass through unchanged, and every other checked throwable ends in
			// the wrapper below.
			throw t2;
		} catch (RemoteException t3) {
			throw t3;
		} catch (Throwable t4) {
			throw new RemoteRuntimeException("Unexpected Exception", t4);
		}
	}

	@Override
	public final R01MIndexableContent execLoadIndexableContent(final R01MUserContext userCtx, final String languageVersionOid) throws R01MSearchIndexerException, RemoteException {
		try {
			Object[] params = new Object[2];
			params[0] = userCtx;
			params[1] = languageVersionOid;
			Object result = remoteRef.invoke(null, execLoadIndexableContentDescriptor, params, methods[5]);
			// A reply of another type would throw ClassCastException, which the second catch
			// rethrows unchanged.
			return (R01MIndexableContent) result;
		} catch (Error t1) {
			throw t1;
		} catch (RuntimeException t2) {
			throw t2;
		} catch (R01MSearchIndexerException t3) {
			throw t3;
		} catch (RemoteException t4) {
			throw t4;
		} catch (Throwable t5) {
			throw new RemoteRuntimeException("Unexpected Exception", t5);
		}
	}

	@Override
	public final void execPerformIndex(final R01MIndexDefinition element, final String indexerClassName) throws R01MSearchIndexerException, RemoteException {
		try {
			Object[] params = new Object[2];
			params[0] = element;
			params[1] = indexerClassName;
			// Uses the same argument layout as executeIndexation but its own descriptor at index
			// 6, so the two stay distinct remote operations.
			remoteRef.invoke(null, execPerformIndexDescriptor, params, methods[6]);
			return;
		} catch (Error t1) {
			throw t1;
		} catch (RuntimeException t2) {
			throw t2;
		} catch (R01MSearchIndexerException t3) {
			throw t3;
		} catch (RemoteException t4) {
			throw t4;
		} catch (Throwable t5) {
			throw new RemoteRuntimeException("Unexpected Exception", t5);
		}
	}

	@Override
	public final void execPostIndexFinished(final String langVersionOid, final int indexType, final String indexTargetDirectory, final Map indexResultElementsPerIndexer) throws R01MSearchIndexerException, RemoteException {
		try {
			// Same four-argument layout as execIndexFinished; only the descriptor and Method at
			// index 7 differ, so swapping an index would call a sibling method without any error.
			Object[] params = new Object[4];
			params[0] = langVersionOid;
			params[1] = new Integer(indexType);
			params[2] = indexTargetDirectory;
			params[3] = indexResultElementsPerIndexer;
			remoteRef.invoke(null, execPostIndexFinishedDescriptor, params, methods[7]);
			return;
		} catch (Error t1) {
			throw t1;
		} catch (RuntimeException t2) {
			throw t2;
		} catch (R01MSearchIndexerException t3) {
			throw t3;
		} catch (RemoteException t4) {
			throw t4;
		} catch (Throwable t5) {
			throw new RemoteRuntimeException("Unexpected Exception", t5);
		}
	}

	@Override
	public final void execPreIndexFinished(final String langVersionOid, final int indexType, final String indexTargetDirectory, final Map indexResultElementsPerIndexer) throws R01MSearchIndexerException, RemoteException {
		try {
			// Same layout again; index 8 is the only thing that separates this call from the other
			// three four-argument calls.
			Object[] params = new Object[4];
			params[0] = langVersionOid;
			params[1] = new Integer(indexType);
			params[2] = indexTargetDirectory;
			params[3] = indexResultElementsPerIndexer;
			remoteRef.invoke(null, execPreIndexFinishedDescriptor, params, methods[8]);
			return;
		} catch (Error t1) {
			throw t1;
		} catch (RuntimeException t2) {
			throw t2;
		} catch (R01MSearchIndexerException t3) {
			throw t3;
		} catch (RemoteException t4) {
			throw t4;
		} catch (Throwable t5) {
			throw new RemoteRuntimeException("Unexpected Exception", t5);
		}
	}

	@Override
	public final void execPrepareToIndexFinished(final String langVersionOid, final int indexType, final String indexTargetDirectory, final Map indexResultElementsPerIndexer) throws R01MSearchIndexerException, RemoteException {
		try {
			// Same layout once more, routed by index 9.
			Object[] params = new Object[4];
			params[0] = langVersionOid;
			params[1] = new Integer(indexType);
			params[2] = indexTargetDirectory;
			params[3] = indexResultElementsPerIndexer;
			remoteRef.invoke(null, execPrepareToIndexFinishedDescriptor, params, methods[9]);
			return;
		} catch (Error t1) {
			throw t1;
		} catch (RuntimeException t2) {
			throw t2;
		} catch (R01MSearchIndexerException t3) {
			throw t3;
		} catch (RemoteException t4) {
			throw t4;
		} catch (Throwable t5) {
			throw new RemoteRuntimeException("Unexpected Exception", t5);
		}
	}

	/**
	 * The argument order here is element, then indexerClassName, the same as in
	 * execPerformIndex.
	 */
	@Override
	public final void executeIndexation(final R01MIndexDefinition element, final String indexerClassName) throws R01MSearchIndexerException, RemoteException {
		try {
			Object[] params = new Object[2];
			params[0] = element;
			params[1] = indexerClassName;
			// Index 10 sits directly before the EJBObject methods at 11 to 13.
			remoteRef.invoke(null, executeIndexationDescriptor, params, methods[10]);
			return;
		} catch (Error t1) {
			throw t1;
		} catch (RuntimeException t2) {
			throw t2;
		} catch (R01MSearchIndexerException t3) {
			throw t3;
		} catch (RemoteException t4) {
			throw t4;
		} catch (Throwable t5) {
			throw new RemoteRuntimeException("Unexpected Exception", t5);
		}
	}

	@Override
	public final EJBHome getEJBHome() throws RemoteException {
		try {
			// Calls with no arguments still send an empty array rather than null.
			Object[] params = new Object[0];
			Object result = remoteRef.invoke(null, getEJBHomeDescriptor, params, methods[11]);
			return (EJBHome) result;
		} catch (Error t1) {
			throw t1;
		} catch (RuntimeException t2) {
			throw t2;
		} catch (RemoteException t3) {
			throw t3;
		} catch (Throwable t4) {
			throw new RemoteRuntimeException("Unexpected Exception", t4);
		}
	}

	@Override
	public final Handle getHandle() throws RemoteException {
		try {
			Object[] params = new Object[0];
			// Nothing is cached, so each call makes a fresh remote invocation for the Handle.
			Object result = remoteRef.invoke(null, getHandleDescriptor, params, methods[12]);
			return (Handle) result;
		} catch (Error t1) {
			throw t1;
		} catch (RuntimeException t2) {
			throw t2;
		} catch (RemoteException t3) {
			throw t3;
		} catch (Throwable t4) {
			throw new RemoteRuntimeException("Unexpected Exception", t4);
		}
	}

	@Override
	public final Object getPrimaryKey() throws RemoteException {
		try {
			Object[] params = new Object[0];
			Object result = remoteRef.invoke(null, getPrimaryKeyDescriptor, params, methods[13]);
			// The cast to Object never fails; any reply, null included, is returned as it is.
			return (Object) result;
		} catch (Error t1) {
			throw t1;
		} catch (RuntimeException t2) {
			throw t2;
		} catch (RemoteException t3) {
			throw t3;
		} catch (Throwable t4) {
			throw new RemoteRuntimeException("Unexpected Exception", t4);
		}
	}

	@Override
	public final void injectDataForIndexInAutonomy(final String langVersionContentOid, final String langVersionOid, final int indexType, final String indexTargetDirectory, final String drererence, final String pubRepository) throws RemoteException {
		try {
			// The strings go in declared order without checks; only indexType, at position 2,
			// needs boxing.
			Object[] params = new Object[6];
			params[0] = langVersionContentOid;
			params[1] = langVersionOid;
			params[2] = new Integer(indexType);
			params[3] = indexTargetDirectory;
			params[4] = drererence;
			params[5] = pubRepository;
			remoteRef.invoke(null, injectDataForIndexInAutonomyDescriptor, params, methods[14]);
			return;
		} catch (Error t1) {
			throw t1;
		} catch (RuntimeException t2) {
			throw t2;
		} catch (RemoteException t3) {
			throw t3;
		} catch (Throwable t4) {
			throw new RemoteRuntimeException("Unexpected Exception", t4);
		}
	}

	@Override
	public final boolean isIdentical(final EJBObject eJBObject) throws RemoteException {
		try {
			Object[] params = new Object[1];
			params[0] = eJBObject;
			Object result = remoteRef.invoke(null, isIdenticalDescriptor, params, methods[15]);
			// The argument stub itself is sent as parameter 0, and the Boolean reply is unboxed,
			// so a null reply would throw NullPointerException.
			return (Boolean) result;
		} catch (Error t1) {
			throw t1;
		} catch (RuntimeException t2) {
			throw t2;
		} catch (RemoteException t3) {
			throw t3;
		} catch (Throwable t4) {
			throw new RemoteRuntimeException("Unexpected Exception", t4);
		}
	}

	@Override
	public final void remove() throws RemoteException, RemoveException {
		try {
			// Sends an empty argument array through the descriptor and Method at index 16, the
			// last entry.
			Object[] params = new Object[0];
			remoteRef.invoke(null, removeDescriptor, params, methods[16]);
			return;
		} catch (Error t1) {
			throw t1;
		} catch (RuntimeException t2) {
			throw t2;
		} catch (RemoteException t3) {
			throw t3;
		} catch (RemoveException t4) {
			throw t4;
		} catch (Throwable t5) {
			throw new RemoteRuntimeException("Unexpected Exception", t5);
		}
	}
}

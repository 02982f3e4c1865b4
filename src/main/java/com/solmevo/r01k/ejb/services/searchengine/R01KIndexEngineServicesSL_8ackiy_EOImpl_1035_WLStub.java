/*
 * Acts as the client-side proxy for the index engine service and its EJBObject operations: each
 * call packs its arguments into an object array and forwards them through one remote reference
 * together with a per-operation descriptor, then unwraps the returned object. The descriptors are
 * static and are built once, by ensureInitialized during the first construction, from the remote
 * methods listed by the stub info, so every instance shares them. Each call depends on methods[i]
 * and its descriptor referring to the same position in that list. Errors, runtime exceptions and
 * each method's declared checked exceptions pass through unchanged, and any other throwable is
 * wrapped in an unchecked RemoteRuntimeException.
 */
package com.solmevo.r01k.ejb.services.searchengine;

/**
 * This class implements the R01KIndexEngineServicesSL interface
 */
public final class R01KIndexEngineServicesSL_8ackiy_EOImpl_1035_WLStub
extends weblogic.rmi.internal.Stub
implements weblogic.rmi.internal.StubInfoIntf,
			com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL,
			javax.ejb.EJBObject
  {

  /**
   *  Stub descriptor and method descriptors for methods
   */
private static boolean initialized;
/**
 * Remote methods of the stub's interfaces, in the order Utilities.getRemoteRMIMethods returns
 * them. Positions 0 to 16 are fixed in the code below, so a change that shifts this order would
 * pair a stub method with another operation's descriptor and Method object.
 */
private static java.lang.reflect.Method[] methods;
/**
 * One descriptor per remote operation, assigned once in ensureInitialized and then shared by every
 * instance. Each pairs a Method with its configured timeout and the object ID of the remote
 * reference it was built for.
 */
private static weblogic.rmi.extensions.server.RuntimeMethodDescriptor checkContentExistenceDescriptor;
private static weblogic.rmi.extensions.server.RuntimeMethodDescriptor indexFinishedDescriptor;
private static weblogic.rmi.extensions.server.RuntimeMethodDescriptor inmediateIndexObjectDescriptor;
private static weblogic.rmi.extensions.server.RuntimeMethodDescriptor inmediatePublishIndexDescriptor;
private static weblogic.rmi.extensions.server.RuntimeMethodDescriptor inmediateUnIndexObjectDescriptor;
private static weblogic.rmi.extensions.server.RuntimeMethodDescriptor loadIndexableContentDescriptor;
private static weblogic.rmi.extensions.server.RuntimeMethodDescriptor performIndexDescriptor;
private static weblogic.rmi.extensions.server.RuntimeMethodDescriptor postIndexFinishedDescriptor;
private static weblogic.rmi.extensions.server.RuntimeMethodDescriptor preIndexFinishedDescriptor;
private static weblogic.rmi.extensions.server.RuntimeMethodDescriptor prepareToIndexFinishedDescriptor;
private static weblogic.rmi.extensions.server.RuntimeMethodDescriptor executeIndexationDescriptor;
private static weblogic.rmi.extensions.server.RuntimeMethodDescriptor getEJBHomeDescriptor;
private static weblogic.rmi.extensions.server.RuntimeMethodDescriptor getHandleDescriptor;
private static weblogic.rmi.extensions.server.RuntimeMethodDescriptor getPrimaryKeyDescriptor;
private static weblogic.rmi.extensions.server.RuntimeMethodDescriptor injectDataForIndexInAutonomyDescriptor;
private static weblogic.rmi.extensions.server.RuntimeMethodDescriptor isIdenticalDescriptor;
private static weblogic.rmi.extensions.server.RuntimeMethodDescriptor removeDescriptor;
/**
 * Cached Class object for the service interface. It is loaded through classForName by the first
 * descriptor that needs it and then reused by the rest, so the lookup runs once per successful
 * initialization.
 */
private static Class r01KIndexEngineServicesSLClass;
/**
 * Synchronized on the class so that stubs constructed at the same time cannot build the
 * descriptors twice or read a half-built set. The flag is set only after all seventeen assignments
 * succeed, so a failure part way, such as the interface class not loading, leaves it false and the
 * next construction starts again from the beginning.
 */
private static synchronized void ensureInitialized(weblogic.rmi.internal.StubInfo info){
	// Later stubs return here without rebuilding, so the descriptors keep the timeouts and object
	// ID taken from the first StubInfo ever passed in, whatever info later instances carry.
	if (initialized) {
	  return;
	}
	// The list covers every interface the info reports, which is why the EJBObject operations also
	// have positions here: 11 to 16, as used by getEJBHome through remove.
	methods          = weblogic.rmi.utils.Utilities.getRemoteRMIMethods(info.getInterfaces());
	// Each descriptor receives the Method at its position, the interface class, four fixed flags,
	// the timeout configured for that particular method, and the object ID of the remote
	// reference. The conditional assignment loads the class only when the cache is still null.
	checkContentExistenceDescriptor        = new weblogic.rmi.internal.MethodDescriptor(methods[0], (r01KIndexEngineServicesSLClass != null) ? r01KIndexEngineServicesSLClass : (r01KIndexEngineServicesSLClass = classForName("com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL")), false, true, false, false, info.getTimeOut(methods[0]),
info.getRemoteRef().getObjectID()
);
	// Position 1 belongs to execIndexFinished; positions 7, 8 and 9 take the same argument list
	// for the post, pre and prepare variants.
	indexFinishedDescriptor        = new weblogic.rmi.internal.MethodDescriptor(methods[1], (r01KIndexEngineServicesSLClass != null) ? r01KIndexEngineServicesSLClass : (r01KIndexEngineServicesSLClass = classForName("com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL")), false, true, false, false, info.getTimeOut(methods[1]),
info.getRemoteRef().getObjectID()
);
	inmediateIndexObjectDescriptor        = new weblogic.rmi.internal.MethodDescriptor(methods[2], (r01KIndexEngineServicesSLClass != null) ? r01KIndexEngineServicesSLClass : (r01KIndexEngineServicesSLClass = classForName("com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL")), false, true, false, false, info.getTimeOut(methods[2]),
info.getRemoteRef().getObjectID()
);
	inmediatePublishIndexDescriptor        = new weblogic.rmi.internal.MethodDescriptor(methods[3], (r01KIndexEngineServicesSLClass != null) ? r01KIndexEngineServicesSLClass : (r01KIndexEngineServicesSLClass = classForName("com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL")), false, true, false, false, info.getTimeOut(methods[3]),
info.getRemoteRef().getObjectID()
);
	inmediateUnIndexObjectDescriptor        = new weblogic.rmi.internal.MethodDescriptor(methods[4], (r01KIndexEngineServicesSLClass != null) ? r01KIndexEngineServicesSLClass : (r01KIndexEngineServicesSLClass = classForName("com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL")), false, true, false, false, info.getTimeOut(methods[4]),
info.getRemoteRef().getObjectID()
);
	loadIndexableContentDescriptor        = new weblogic.rmi.internal.MethodDescriptor(methods[5], (r01KIndexEngineServicesSLClass != null) ? r01KIndexEngineServicesSLClass : (r01KIndexEngineServicesSLClass = classForName("com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL")), false, true, false, false, info.getTimeOut(methods[5]),
info.getRemoteRef().getObjectID()
);
	// Positions 6 and 10 both take an index definition and an indexer class name. The separate
	// descriptors keep execPerformIndex and executeIndexation routed to distinct remote
	// operations.
	performIndexDescriptor        = new weblogic.rmi.internal.MethodDescriptor(methods[6], (r01KIndexEngineServicesSLClass != null) ? r01KIndexEngineServicesSLClass : (r01KIndexEngineServicesSLClass = classForName("com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL")), false, true, false, false, info.getTimeOut(methods[6]),
info.getRemoteRef().getObjectID()
);
	postIndexFinishedDescriptor        = new weblogic.rmi.internal.MethodDescriptor(methods[7], (r01KIndexEngineServicesSLClass != null) ? r01KIndexEngineServicesSLClass : (r01KIndexEngineServicesSLClass = classForName("com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL")), false, true, false, false, info.getTimeOut(methods[7]),
info.getRemoteRef().getObjectID()
);
	preIndexFinishedDescriptor        = new weblogic.rmi.internal.MethodDescriptor(methods[8], (r01KIndexEngineServicesSLClass != null) ? r01KIndexEngineServicesSLClass : (r01KIndexEngineServicesSLClass = classForName("com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL")), false, true, false, false, info.getTimeOut(methods[8]),
info.getRemoteRef().getObjectID()
);
	prepareToIndexFinishedDescriptor        = new weblogic.rmi.internal.MethodDescriptor(methods[9], (r01KIndexEngineServicesSLClass != null) ? r01KIndexEngineServicesSLClass : (r01KIndexEngineServicesSLClass = classForName("com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL")), false, true, false, false, info.getTimeOut(methods[9]),
info.getRemoteRef().getObjectID()
);
	executeIndexationDescriptor        = new weblogic.rmi.internal.MethodDescriptor(methods[10], (r01KIndexEngineServicesSLClass != null) ? r01KIndexEngineServicesSLClass : (r01KIndexEngineServicesSLClass = classForName("com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL")), false, true, false, false, info.getTimeOut(methods[10]),
info.getRemoteRef().getObjectID()
);
	// From position 11 on, the descriptors serve the EJBObject operations rather than the
	// service's own methods.
	getEJBHomeDescriptor        = new weblogic.rmi.internal.MethodDescriptor(methods[11], (r01KIndexEngineServicesSLClass != null) ? r01KIndexEngineServicesSLClass : (r01KIndexEngineServicesSLClass = classForName("com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL")), false, true, false, false, info.getTimeOut(methods[11]),
info.getRemoteRef().getObjectID()
);
	getHandleDescriptor        = new weblogic.rmi.internal.MethodDescriptor(methods[12], (r01KIndexEngineServicesSLClass != null) ? r01KIndexEngineServicesSLClass : (r01KIndexEngineServicesSLClass = classForName("com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL")), false, true, false, false, info.getTimeOut(methods[12]),
info.getRemoteRef().getObjectID()
);
	getPrimaryKeyDescriptor        = new weblogic.rmi.internal.MethodDescriptor(methods[13], (r01KIndexEngineServicesSLClass != null) ? r01KIndexEngineServicesSLClass : (r01KIndexEngineServicesSLClass = classForName("com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL")), false, true, false, false, info.getTimeOut(methods[13]),
info.getRemoteRef().getObjectID()
);
	injectDataForIndexInAutonomyDescriptor        = new weblogic.rmi.internal.MethodDescriptor(methods[14], (r01KIndexEngineServicesSLClass != null) ? r01KIndexEngineServicesSLClass : (r01KIndexEngineServicesSLClass = classForName("com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL")), false, true, false, false, info.getTimeOut(methods[14]),
info.getRemoteRef().getObjectID()
);
	isIdenticalDescriptor        = new weblogic.rmi.internal.MethodDescriptor(methods[15], (r01KIndexEngineServicesSLClass != null) ? r01KIndexEngineServicesSLClass : (r01KIndexEngineServicesSLClass = classForName("com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL")), false, true, false, false, info.getTimeOut(methods[15]),
info.getRemoteRef().getObjectID()
);
	removeDescriptor        = new weblogic.rmi.internal.MethodDescriptor(methods[16], (r01KIndexEngineServicesSLClass != null) ? r01KIndexEngineServicesSLClass : (r01KIndexEngineServicesSLClass = classForName("com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL")), false, true, false, false, info.getTimeOut(methods[16]),
info.getRemoteRef().getObjectID()
);
	// Set last, so only a fully built set of descriptors counts as initialized.
	initialized = true;
  }


  /**
   *  Constructs a new R01KIndexEngineServicesSL_8ackiy_EOImpl_1035_WLStub stub
   */
  public R01KIndexEngineServicesSL_8ackiy_EOImpl_1035_WLStub(weblogic.rmi.internal.StubInfo info) {
	// The base Stub is handed the same info. This class also keeps the info and its remote
	// reference in its own final fields, and uses them for every invocation.
	super(info);
	stubinfo = info;
	// Every call below goes through this reference, so a stub stays bound for its lifetime to the
	// remote object that the info described at construction.
	remoteRef = stubinfo.getRemoteRef();
	// Each call reads a static descriptor, so this must run before any call can happen. Doing it
	// in the constructor guarantees that for every instance.
	ensureInitialized(stubinfo);
  }

  /**
   *  Returns the stub info for this stub.
   */
public weblogic.rmi.internal.StubInfo
  getStubInfo()
  {
	// Returns the info given to this instance's constructor. That can differ from the info the
	// shared descriptors were built from.
	return stubinfo;
  }

  /**
   *  Remote reference used for all invocations, and the stub info it came from
   */
private final weblogic.rmi.extensions.server.RemoteReference  remoteRef;
/**
 * Both fields are final and are assigned only in the constructor, so concurrent calls on one stub
 * share an unchanging reference and info.
 */
private final weblogic.rmi.internal.StubInfo  stubinfo;


  /**
   *  Stub invocation for method public abstract boolean com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL.execCheckContentExistence(java.lang.String) throws com.solmevo.r01m.exceptions.R01MSearchIndexerException, java.rmi.RemoteException
   */
  public final boolean
execCheckContentExistence(java.lang.String langVersionOid)
throws
  com.solmevo.r01m.exceptions.R01MSearchIndexerException,
  java.rmi.RemoteException
  {
  // Sends the single id as argument 0 through descriptor 0. The reply is expected to be a Boolean.
  try {
java.lang.Object[] argsMap              = new java.lang.Object[ 1];
java.lang.Object returnMap              = null;
argsMap[ 0              ] = langVersionOid;
// The Method passed last is the one descriptor 0 was built from, so the reference receives a
// matching pair.
returnMap              = remoteRef.invoke(null, 
checkContentExistenceDescriptor, argsMap, methods[0]);
    // Unboxing here throws NullPointerException if the reply is null. A reply of another type
    // throws ClassCastException. Both are runtime exceptions, so the handler below rethrows them
    // unchanged.
    return ((java.lang.Boolean)returnMap).booleanValue();
  } catch (java.lang.Error t) {
    throw t;
  } catch (java.lang.RuntimeException t) {
    throw t;
  } catch (com.solmevo.r01m.exceptions.R01MSearchIndexerException t) {
    throw t;
  } catch (java.rmi.RemoteException t) {
    throw t;
  } catch (java.lang.Throwable t) {
    // Reached only by checked throwables this method does not declare. They are wrapped, with the
    // cause kept, because the signature cannot throw them directly.
    throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", t);
  }
  }


  /**
   *  Stub invocation for method public abstract void com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL.execIndexFinished(java.lang.String,int,java.lang.String,java.util.Map) throws com.solmevo.r01m.exceptions.R01MSearchIndexerException, java.rmi.RemoteException
   */
  public final void
execIndexFinished(java.lang.String langVersionOid,int indexType,java.lang.String indexTargetDirectory,java.util.Map indexResultElementsPerIndexer)
throws
  com.solmevo.r01m.exceptions.R01MSearchIndexerException,
  java.rmi.RemoteException
  {
  // Builds the four-slot array in declared parameter order: id, index type, target directory,
  // result map. The remote side depends on this order.
  try {
java.lang.Object[] argsMap              = new java.lang.Object[ 4];
argsMap[ 0              ] = langVersionOid;
// Boxed because the argument array holds only objects. An indexType of 3, for example, travels as
// Integer 3.
argsMap[ 1              ] = new java.lang.Integer(indexType);
argsMap[ 2              ] = indexTargetDirectory;
argsMap[ 3              ] = indexResultElementsPerIndexer;
// Whatever invoke returns is ignored, because the operation is void; only a thrown exception tells
// the caller it failed.
remoteRef.invoke(null, 
indexFinishedDescriptor, argsMap, methods[1]);
    return;
  } catch (java.lang.Error t) {
    throw t;
  } catch (java.lang.RuntimeException t) {
    throw t;
  } catch (com.solmevo.r01m.exceptions.R01MSearchIndexerException t) {
    throw t;
  } catch (java.rmi.RemoteException t) {
    throw t;
  } catch (java.lang.Throwable t) {
    throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", t);
  }
  }


  /**
   *  Stub invocation for method public abstract java.util.Map com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL.execInmediateIndexObject(com.solmevo.r01m.context.R01MUserContext,com.solmevo.r01m.objects.searchengine.indexer.R01MIndexDefinition) throws com.solmevo.r01m.exceptions.R01MSearchIndexerException, java.rmi.RemoteException
   */
  public final java.util.Map
execInmediateIndexObject(com.solmevo.r01m.context.R01MUserContext usrCtx,com.solmevo.r01m.objects.searchengine.indexer.R01MIndexDefinition element)
throws
  com.solmevo.r01m.exceptions.R01MSearchIndexerException,
  java.rmi.RemoteException
  {
  // Sends the user context and the index definition through descriptor 2, and returns the reply as
  // a Map.
  try {
java.lang.Object[] argsMap              = new java.lang.Object[ 2];
java.lang.Object returnMap              = null;
argsMap[ 0              ] = usrCtx;
argsMap[ 1              ] = element;
returnMap              = remoteRef.invoke(null, 
inmediateIndexObjectDescriptor, argsMap, methods[2]);
    // A null reply is returned as null. A non-Map reply raises ClassCastException, which the
    // RuntimeException branch rethrows unchanged.
    return (java.util.Map)returnMap;
  } catch (java.lang.Error t) {
    throw t;
  } catch (java.lang.RuntimeException t) {
    throw t;
  } catch (com.solmevo.r01m.exceptions.R01MSearchIndexerException t) {
    throw t;
  } catch (java.rmi.RemoteException t) {
    throw t;
  } catch (java.lang.Throwable t) {
    throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", t);
  }
  }


  /**
   *  Stub invocation for method public abstract void com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL.execInmediatePublishIndex(com.solmevo.r01m.context.R01MUserContext,java.lang.String,int,java.lang.String) throws com.solmevo.r01m.exceptions.R01MSearchIndexerException, java.rmi.RemoteException
   */
  public final void
execInmediatePublishIndex(com.solmevo.r01m.context.R01MUserContext userContext,java.lang.String objectOid,int indexType,java.lang.String indexerClassName)
throws
  com.solmevo.r01m.exceptions.R01MSearchIndexerException,
  java.rmi.RemoteException
  {
  // Packs context, object id, boxed index type and indexer class name into slots 0 to 3 for
  // descriptor 3. Nothing is returned.
  try {
java.lang.Object[] argsMap              = new java.lang.Object[ 4];
argsMap[ 0              ] = userContext;
argsMap[ 1              ] = objectOid;
argsMap[ 2              ] = new java.lang.Integer(indexType);
argsMap[ 3              ] = indexerClassName;
remoteRef.invoke(null, 
inmediatePublishIndexDescriptor, argsMap, methods[3]);
    return;
  } catch (java.lang.Error t) {
    throw t;
  } catch (java.lang.RuntimeException t) {
    throw t;
  } catch (com.solmevo.r01m.exceptions.R01MSearchIndexerException t) {
    throw t;
  } catch (java.rmi.RemoteException t) {
    throw t;
  } catch (java.lang.Throwable t) {
    throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", t);
  }
  }


  /**
   *  Stub invocation for method public abstract java.util.Map com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL.execInmediateUnIndexObject(com.solmevo.r01m.context.R01MUserContext,java.lang.String,int) throws java.rmi.RemoteException
   */
  public final java.util.Map
execInmediateUnIndexObject(com.solmevo.r01m.context.R01MUserContext usrCtx,java.lang.String elementOid,int indexType)
throws
  java.rmi.RemoteException
  {
  // Only RemoteException is declared here, so any other checked throwable from the call ends in
  // the wrapping branch at the bottom.
  try {
java.lang.Object[] argsMap              = new java.lang.Object[ 3];
java.lang.Object returnMap              = null;
argsMap[ 0              ] = usrCtx;
argsMap[ 1              ] = elementOid;
// The index type is boxed into slot 2, after the context and the element id.
argsMap[ 2              ] = new java.lang.Integer(indexType);
returnMap              = remoteRef.invoke(null, 
inmediateUnIndexObjectDescriptor, argsMap, methods[4]);
    return (java.util.Map)returnMap;
  } catch (java.lang.Error t) {
    throw t;
  } catch (java.lang.RuntimeException t) {
    throw t;
  } catch (java.rmi.RemoteException t) {
    throw t;
  } catch (java.lang.Throwable t) {
    throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", t);
  }
  }


  /**
   *  Stub invocation for method public abstract com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableContent com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL.execLoadIndexableContent(com.solmevo.r01m.context.R01MUserContext,java.lang.String) throws com.solmevo.r01m.exceptions.R01MSearchIndexerException, java.rmi.RemoteException
   */
  public final com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableContent
execLoadIndexableContent(com.solmevo.r01m.context.R01MUserContext userCtx,java.lang.String languageVersionOid)
throws
  com.solmevo.r01m.exceptions.R01MSearchIndexerException,
  java.rmi.RemoteException
  {
  // Sends the context and the language version id through descriptor 5, and casts the reply to the
  // indexable content type.
  try {
java.lang.Object[] argsMap              = new java.lang.Object[ 2];
java.lang.Object returnMap              = null;
argsMap[ 0              ] = userCtx;
argsMap[ 1              ] = languageVersionOid;
returnMap              = remoteRef.invoke(null, 
loadIndexableContentDescriptor, argsMap, methods[5]);
    // A null reply passes through as null. A reply of the wrong type fails with
    // ClassCastException, which is rethrown as is.
    return (com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableContent)returnMap;
  } catch (java.lang.Error t) {
    throw t;
  } catch (java.lang.RuntimeException t) {
    throw t;
  } catch (com.solmevo.r01m.exceptions.R01MSearchIndexerException t) {
    throw t;
  } catch (java.rmi.RemoteException t) {
    throw t;
  } catch (java.lang.Throwable t) {
    throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", t);
  }
  }


  /**
   *  Stub invocation for method public abstract void com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL.execPerformIndex(com.solmevo.r01m.objects.searchengine.indexer.R01MIndexDefinition,java.lang.String) throws com.solmevo.r01m.exceptions.R01MSearchIndexerException, java.rmi.RemoteException
   */
  public final void
execPerformIndex(com.solmevo.r01m.objects.searchengine.indexer.R01MIndexDefinition element,java.lang.String indexerClassName)
throws
  com.solmevo.r01m.exceptions.R01MSearchIndexerException,
  java.rmi.RemoteException
  {
  // The definition goes in slot 0 and the indexer class name in slot 1, sent through descriptor 6.
  try {
java.lang.Object[] argsMap              = new java.lang.Object[ 2];
argsMap[ 0              ] = element;
argsMap[ 1              ] = indexerClassName;
remoteRef.invoke(null, 
performIndexDescriptor, argsMap, methods[6]);
    return;
  } catch (java.lang.Error t) {
    throw t;
  } catch (java.lang.RuntimeException t) {
    throw t;
  } catch (com.solmevo.r01m.exceptions.R01MSearchIndexerException t) {
    throw t;
  } catch (java.rmi.RemoteException t) {
    throw t;
  } catch (java.lang.Throwable t) {
    throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", t);
  }
  }


  /**
   *  Stub invocation for method public abstract void com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL.execPostIndexFinished(java.lang.String,int,java.lang.String,java.util.Map) throws com.solmevo.r01m.exceptions.R01MSearchIndexerException, java.rmi.RemoteException
   */
  public final void
execPostIndexFinished(java.lang.String langVersionOid,int indexType,java.lang.String indexTargetDirectory,java.util.Map indexResultElementsPerIndexer)
throws
  com.solmevo.r01m.exceptions.R01MSearchIndexerException,
  java.rmi.RemoteException
  {
  // Same argument layout as execIndexFinished, but sent through descriptor 7, so it reaches a
  // different remote operation.
  try {
java.lang.Object[] argsMap              = new java.lang.Object[ 4];
argsMap[ 0              ] = langVersionOid;
argsMap[ 1              ] = new java.lang.Integer(indexType);
argsMap[ 2              ] = indexTargetDirectory;
argsMap[ 3              ] = indexResultElementsPerIndexer;
remoteRef.invoke(null, 
postIndexFinishedDescriptor, argsMap, methods[7]);
    return;
  } catch (java.lang.Error t) {
    throw t;
  } catch (java.lang.RuntimeException t) {
    throw t;
  } catch (com.solmevo.r01m.exceptions.R01MSearchIndexerException t) {
    throw t;
  } catch (java.rmi.RemoteException t) {
    throw t;
  } catch (java.lang.Throwable t) {
    throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", t);
  }
  }


  /**
   *  Stub invocation for method public abstract void com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL.execPreIndexFinished(java.lang.String,int,java.lang.String,java.util.Map) throws com.solmevo.r01m.exceptions.R01MSearchIndexerException, java.rmi.RemoteException
   */
  public final void
execPreIndexFinished(java.lang.String langVersionOid,int indexType,java.lang.String indexTargetDirectory,java.util.Map indexResultElementsPerIndexer)
throws
  com.solmevo.r01m.exceptions.R01MSearchIndexerException,
  java.rmi.RemoteException
  {
  // Same four-argument layout, routed through descriptor 8.
  try {
java.lang.Object[] argsMap              = new java.lang.Object[ 4];
argsMap[ 0              ] = langVersionOid;
argsMap[ 1              ] = new java.lang.Integer(indexType);
argsMap[ 2              ] = indexTargetDirectory;
argsMap[ 3              ] = indexResultElementsPerIndexer;
remoteRef.invoke(null, 
preIndexFinishedDescriptor, argsMap, methods[8]);
    return;
  } catch (java.lang.Error t) {
    throw t;
  } catch (java.lang.RuntimeException t) {
    throw t;
  } catch (com.solmevo.r01m.exceptions.R01MSearchIndexerException t) {
    throw t;
  } catch (java.rmi.RemoteException t) {
    throw t;
  } catch (java.lang.Throwable t) {
    throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", t);
  }
  }


  /**
   *  Stub invocation for method public abstract void com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL.execPrepareToIndexFinished(java.lang.String,int,java.lang.String,java.util.Map) throws com.solmevo.r01m.exceptions.R01MSearchIndexerException, java.rmi.RemoteException
   */
  public final void
execPrepareToIndexFinished(java.lang.String langVersionOid,int indexType,java.lang.String indexTargetDirectory,java.util.Map indexResultElementsPerIndexer)
throws
  com.solmevo.r01m.exceptions.R01MSearchIndexerException,
  java.rmi.RemoteException
  {
  // Same four-argument layout, routed through descriptor 9. The four variants differ only in the
  // descriptor and Method position they pass.
  try {
java.lang.Object[] argsMap              = new java.lang.Object[ 4];
argsMap[ 0              ] = langVersionOid;
argsMap[ 1              ] = new java.lang.Integer(indexType);
argsMap[ 2              ] = indexTargetDirectory;
argsMap[ 3              ] = indexResultElementsPerIndexer;
remoteRef.invoke(null, 
prepareToIndexFinishedDescriptor, argsMap, methods[9]);
    return;
  } catch (java.lang.Error t) {
    throw t;
  } catch (java.lang.RuntimeException t) {
    throw t;
  } catch (com.solmevo.r01m.exceptions.R01MSearchIndexerException t) {
    throw t;
  } catch (java.rmi.RemoteException t) {
    throw t;
  } catch (java.lang.Throwable t) {
    throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", t);
  }
  }


  /**
   *  Stub invocation for method public abstract void com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL.executeIndexation(com.solmevo.r01m.objects.searchengine.indexer.R01MIndexDefinition,java.lang.String) throws com.solmevo.r01m.exceptions.R01MSearchIndexerException, java.rmi.RemoteException
   */
  public final void
executeIndexation(com.solmevo.r01m.objects.searchengine.indexer.R01MIndexDefinition element,java.lang.String indexerClassName)
throws
  com.solmevo.r01m.exceptions.R01MSearchIndexerException,
  java.rmi.RemoteException
  {
  // Same arguments as execPerformIndex, but uses descriptor 10 and methods[10].
  try {
java.lang.Object[] argsMap              = new java.lang.Object[ 2];
argsMap[ 0              ] = element;
argsMap[ 1              ] = indexerClassName;
remoteRef.invoke(null, 
executeIndexationDescriptor, argsMap, methods[10]);
    return;
  } catch (java.lang.Error t) {
    throw t;
  } catch (java.lang.RuntimeException t) {
    throw t;
  } catch (com.solmevo.r01m.exceptions.R01MSearchIndexerException t) {
    throw t;
  } catch (java.rmi.RemoteException t) {
    throw t;
  } catch (java.lang.Throwable t) {
    throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", t);
  }
  }


  /**
   *  Stub invocation for method public abstract javax.ejb.EJBHome javax.ejb.EJBObject.getEJBHome() throws java.rmi.RemoteException
   */
  public final javax.ejb.EJBHome
getEJBHome()
throws
  java.rmi.RemoteException
  {
  // No-argument calls pass an empty array rather than null, so the reference always receives an
  // array whose length matches the parameter count.
  try {
java.lang.Object[] argsMap              = new java.lang.Object[ 0];
java.lang.Object returnMap              = null;
returnMap              = remoteRef.invoke(null, 
getEJBHomeDescriptor, argsMap, methods[11]);
    // The home is returned exactly as the reference supplies it, and a null reply comes back as
    // null.
    return (javax.ejb.EJBHome)returnMap;
  } catch (java.lang.Error t) {
    throw t;
  } catch (java.lang.RuntimeException t) {
    throw t;
  } catch (java.rmi.RemoteException t) {
    throw t;
  } catch (java.lang.Throwable t) {
    throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", t);
  }
  }


  /**
   *  Stub invocation for method public abstract javax.ejb.Handle javax.ejb.EJBObject.getHandle() throws java.rmi.RemoteException
   */
  public final javax.ejb.Handle
getHandle()
throws
  java.rmi.RemoteException
  {
  // Fetches the handle through descriptor 12 with an empty argument array, and casts the reply to
  // Handle.
  try {
java.lang.Object[] argsMap              = new java.lang.Object[ 0];
java.lang.Object returnMap              = null;
returnMap              = remoteRef.invoke(null, 
getHandleDescriptor, argsMap, methods[12]);
    return (javax.ejb.Handle)returnMap;
  } catch (java.lang.Error t) {
    throw t;
  } catch (java.lang.RuntimeException t) {
    throw t;
  } catch (java.rmi.RemoteException t) {
    throw t;
  } catch (java.lang.Throwable t) {
    throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", t);
  }
  }


  /**
   *  Stub invocation for method public abstract java.lang.Object javax.ejb.EJBObject.getPrimaryKey() throws java.rmi.RemoteException
   */
  public final java.lang.Object
getPrimaryKey()
throws
  java.rmi.RemoteException
  {
  // Fetches the key through descriptor 13. The cast to Object cannot fail, so only exceptions from
  // invoke itself reach the handlers.
  try {
java.lang.Object[] argsMap              = new java.lang.Object[ 0];
java.lang.Object returnMap              = null;
returnMap              = remoteRef.invoke(null, 
getPrimaryKeyDescriptor, argsMap, methods[13]);
    return (java.lang.Object)returnMap;
  } catch (java.lang.Error t) {
    throw t;
  } catch (java.lang.RuntimeException t) {
    throw t;
  } catch (java.rmi.RemoteException t) {
    throw t;
  } catch (java.lang.Throwable t) {
    throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", t);
  }
  }


  /**
   *  Stub invocation for method public abstract void com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL.injectDataForIndexInAutonomy(java.lang.String,java.lang.String,int,java.lang.String,java.lang.String,java.lang.String) throws java.rmi.RemoteException
   */
  public final void
injectDataForIndexInAutonomy(java.lang.String langVersionContentOid,java.lang.String langVersionOid,int indexType,java.lang.String indexTargetDirectory,java.lang.String drererence,java.lang.String pubRepository)
throws
  java.rmi.RemoteException
  {
  // Six slots in declared order. Only slot 2 is boxed, from the int index type; the other five are
  // strings passed as given, including null.
  try {
java.lang.Object[] argsMap              = new java.lang.Object[ 6];
argsMap[ 0              ] = langVersionContentOid;
argsMap[ 1              ] = langVersionOid;
argsMap[ 2              ] = new java.lang.Integer(indexType);
argsMap[ 3              ] = indexTargetDirectory;
// The parameter name is kept as it stands, and its value travels in slot 4.
argsMap[ 4              ] = drererence;
argsMap[ 5              ] = pubRepository;
// Only RemoteException is declared, so other checked throwables are wrapped by the last catch.
remoteRef.invoke(null, 
injectDataForIndexInAutonomyDescriptor, argsMap, methods[14]);
    return;
  } catch (java.lang.Error t) {
    throw t;
  } catch (java.lang.RuntimeException t) {
    throw t;
  } catch (java.rmi.RemoteException t) {
    throw t;
  } catch (java.lang.Throwable t) {
    throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", t);
  }
  }


  /**
   *  Stub invocation for method public abstract boolean javax.ejb.EJBObject.isIdentical(javax.ejb.EJBObject) throws java.rmi.RemoteException
   */
  public final boolean
isIdentical(javax.ejb.EJBObject ejbObject0)
throws
  java.rmi.RemoteException
  {
  // The other EJBObject is sent as argument 0, so the comparison itself takes place through the
  // remote call, not in this stub.
  try {
java.lang.Object[] argsMap              = new java.lang.Object[ 1];
java.lang.Object returnMap              = null;
argsMap[ 0              ] = ejbObject0;
returnMap              = remoteRef.invoke(null, 
isIdenticalDescriptor, argsMap, methods[15]);
    // Unboxed like execCheckContentExistence's reply, so a null reply raises NullPointerException.
    return ((java.lang.Boolean)returnMap).booleanValue();
  } catch (java.lang.Error t) {
    throw t;
  } catch (java.lang.RuntimeException t) {
    throw t;
  } catch (java.rmi.RemoteException t) {
    throw t;
  } catch (java.lang.Throwable t) {
    throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", t);
  }
  }


  /**
   *  Stub invocation for method public abstract void javax.ejb.EJBObject.remove() throws java.rmi.RemoteException, javax.ejb.RemoveException
   */
  public final void
remove()
throws
  java.rmi.RemoteException,
  javax.ejb.RemoveException
  {
  // Sends no arguments through descriptor 16, and nothing is returned on success.
  try {
java.lang.Object[] argsMap              = new java.lang.Object[ 0];
remoteRef.invoke(null, 
removeDescriptor, argsMap, methods[16]);
    return;
  } catch (java.lang.Error t) {
    throw t;
  } catch (java.lang.RuntimeException t) {
    throw t;
  } catch (java.rmi.RemoteException t) {
    throw t;
  } catch (javax.ejb.RemoveException t) {
    // RemoveException is declared by this method alone, so it gets its own pass-through branch
    // before the final Throwable handler.
    throw t;
  } catch (java.lang.Throwable t) {
    throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", t);
  }
  }

/**
 * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so the call can sit
 * inside the descriptor expressions without a throws clause. The Error propagates out of
 * ensureInitialized and the constructor, and only the message is kept, not the original exception
 * as a cause.
 */
static Class
  classForName(String name) {
	try {
	  // The one-argument form loads and initializes the class with the class loader that defined
	  // this stub.
	  return Class.forName(name);
        } catch (ClassNotFoundException cfne) {
 	  throw new NoClassDefFoundError(cfne.getMessage());
	}
  }

}

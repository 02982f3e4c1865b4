/*
 * Exposes the remote operations of a stateless session bean for search indexing on the WebLogic
 * EJB container. Each business method packs its arguments into an Object array in declaration
 * order and passes them to SessionRemoteMethodInvoker.invoke with a descriptor, a fixed index from
 * 0 to 11 and a name string. __WL_invoke switches on that same index to cast the bean to
 * R01KIndexEngineServicesSL_8ackiy_Intf, unbox each int and call the matching bean method.
 * __WL_handleException uses the index again to decide which thrown exceptions pass through
 * unchanged. The standard EJBObject methods at the end forward to StatelessEJBObject with their
 * own descriptors.
 */
package com.solmevo.r01k.ejb.services.searchengine;

import weblogic.ejb.EJBObject;
import weblogic.ejb.container.interfaces.Invokable;
import weblogic.ejb.container.internal.MethodDescriptor;
import weblogic.ejb.container.internal.SessionRemoteMethodInvoker;
import weblogic.ejb.container.internal.StatelessEJBObject;

/*
 * WebLogic EJBObject.
 */

public final class R01KIndexEngineServicesSL_8ackiy_EOImpl extends StatelessEJBObject implements R01KIndexEngineServicesSL,EJBObject,Invokable {

  /**
   * Each public static descriptor starts as null, and nothing in this class assigns it. Each one
   * is passed unchanged to SessionRemoteMethodInvoker.invoke or to the StatelessEJBObject call of
   * the one method that uses it, so a descriptor, its method and its index must stay paired.
   */
  public static MethodDescriptor md_eo_execIndexFinished_SiSjava_util_Map = null;
  public static MethodDescriptor md_eo_executeIndexation_com_solmevo_r01m_objects_searchengine_indexer_R01MIndexDefinitionS = null;
  public static MethodDescriptor md_eo_execLoadIndexableContent_com_solmevo_r01m_context_R01MUserContextS = null;
  public static MethodDescriptor md_eo_execInmediateIndexObject_com_solmevo_r01m_context_R01MUserContextcom_ejie_r01m_objects_searchengine_indexer_R01MIndexDefinition = null;
  public static MethodDescriptor md_eo_injectDataForIndexInAutonomy_SSiSSS = null;
  public static MethodDescriptor md_eo_execPreIndexFinished_SiSjava_util_Map = null;
  public static MethodDescriptor md_eo_execCheckContentExistence_S = null;
  public static MethodDescriptor md_eo_execInmediateUnIndexObject_com_solmevo_r01m_context_R01MUserContextSi = null;
  public static MethodDescriptor md_eo_execPostIndexFinished_SiSjava_util_Map = null;
  public static MethodDescriptor md_eo_execPrepareToIndexFinished_SiSjava_util_Map = null;
  public static MethodDescriptor md_eo_execPerformIndex_com_solmevo_r01m_objects_searchengine_indexer_R01MIndexDefinitionS = null;
  public static MethodDescriptor md_eo_execInmediatePublishIndex_com_solmevo_r01m_context_R01MUserContextSiS = null;
  /**
   * The last five descriptors serve the EJBObject methods remove, getEJBHome, getHandle,
   * getPrimaryKey and isIdentical, not business methods, and they have no index in either switch.
   */
  public static MethodDescriptor md_eo_remove = null;
  public static MethodDescriptor md_eo_getEJBHome = null;
  public static MethodDescriptor md_eo_getHandle = null;
  public static MethodDescriptor md_eo_getPrimaryKey = null;
  public static MethodDescriptor md_eo_isIdentical_javax_ejb_EJBObject = null;

  /**
   * The class keeps no instance state of its own, so super() only sets up StatelessEJBObject.
   * Everything else it uses is the static descriptors.
   */
  public R01KIndexEngineServicesSL_8ackiy_EOImpl () {
    super();
  }

  // Business Methods

  /* (non-Javadoc)
   * @see com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL#execInmediateIndexObject(com.solmevo.r01m.context.R01MUserContext, com.solmevo.r01m.objects.searchengine.indexer.R01MIndexDefinition)
   */
  public java.util.Map execInmediateIndexObject(com.solmevo.r01m.context.R01MUserContext usrCtx, com.solmevo.r01m.objects.searchengine.indexer.R01MIndexDefinition element) throws com.solmevo.r01m.exceptions.R01MSearchIndexerException, java.rmi.RemoteException {
    // Index 0 selects case 0 in both __WL_invoke and __WL_handleException. The Object the invoker
    // returns is cast back to Map, the type the bean returns for that case.
    return (java.util.Map)
      SessionRemoteMethodInvoker.invoke(this, md_eo_execInmediateIndexObject_com_solmevo_r01m_context_R01MUserContextcom_ejie_r01m_objects_searchengine_indexer_R01MIndexDefinition,
                                        new Object[] { usrCtx,element }, 0,
                                        "com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSLSession.execInmediateIndexObject",null);
  }

  /* (non-Javadoc)
   * @see com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL#execInmediatePublishIndex(com.solmevo.r01m.context.R01MUserContext, java.lang.String, int, java.lang.String)
   */
  public void execInmediatePublishIndex(com.solmevo.r01m.context.R01MUserContext userContext, java.lang.String objectOid, int indexType, java.lang.String indexerClassName) throws com.solmevo.r01m.exceptions.R01MSearchIndexerException, java.rmi.RemoteException {
    // The int indexType is autoboxed into the Object array; its slot position must match the
    // unboxing order in case 1 of __WL_invoke.
    SessionRemoteMethodInvoker.invoke(this, md_eo_execInmediatePublishIndex_com_solmevo_r01m_context_R01MUserContextSiS,
                                      new Object[] { userContext,objectOid,indexType,indexerClassName }, 1,
                                      "com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSLSession.execInmediatePublishIndex",null);
  }

  /* (non-Javadoc)
   * @see com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL#execInmediateUnIndexObject(com.solmevo.r01m.context.R01MUserContext, java.lang.String, int)
   */
  public java.util.Map execInmediateUnIndexObject(com.solmevo.r01m.context.R01MUserContext usrCtx, java.lang.String elementOid, int indexType) throws java.rmi.RemoteException {
    // Slot 2 carries indexType as a boxed Integer. Index 2 has nothing to rethrow in
    // __WL_handleException, because this method declares only RemoteException.
    return (java.util.Map)
      SessionRemoteMethodInvoker.invoke(this, md_eo_execInmediateUnIndexObject_com_solmevo_r01m_context_R01MUserContextSi,
                                        new Object[] { usrCtx,elementOid,indexType }, 2,
                                        "com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSLSession.execInmediateUnIndexObject",null);
  }

  /* (non-Javadoc)
   * @see com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL#execCheckContentExistence(java.lang.String)
   */
  public boolean execCheckContentExistence(java.lang.String langVersionOid) throws com.solmevo.r01m.exceptions.R01MSearchIndexerException, java.rmi.RemoteException {
    // Case 3 of __WL_invoke returns the bean's boolean autoboxed, so the Boolean cast here is
    // followed by unboxing to the primitive result.
    return (java.lang.Boolean)
      SessionRemoteMethodInvoker.invoke(this, md_eo_execCheckContentExistence_S,
                                        new Object[] { langVersionOid }, 3,
                                        "com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSLSession.execCheckContentExistence",null);
  }

  /* (non-Javadoc)
   * @see com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL#execLoadIndexableContent(com.solmevo.r01m.context.R01MUserContext, java.lang.String)
   */
  public com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableContent execLoadIndexableContent(com.solmevo.r01m.context.R01MUserContext userCtx, java.lang.String languageVersionOid) throws com.solmevo.r01m.exceptions.R01MSearchIndexerException, java.rmi.RemoteException {
    // Index 4 maps to case 4, and the cast must match the R01MIndexableContent that
    // execLoadIndexableContent returns there.
    return (com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableContent)
      SessionRemoteMethodInvoker.invoke(this, md_eo_execLoadIndexableContent_com_solmevo_r01m_context_R01MUserContextS,
                                        new Object[] { userCtx,languageVersionOid }, 4,
                                        "com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSLSession.execLoadIndexableContent",null);
  }

  /* (non-Javadoc)
   * @see com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL#execIndexFinished(java.lang.String, int, java.lang.String, java.util.Map)
   */
  public void execIndexFinished(java.lang.String langVersionOid, int indexType, java.lang.String indexTargetDirectory, java.util.Map indexResultElementsPerIndexer) throws com.solmevo.r01m.exceptions.R01MSearchIndexerException, java.rmi.RemoteException {
    // Indexes 5 to 8 share one argument shape (String, int, String, Map), with the int at slot 1.
    // Swapping two of these numbers would send a call to another of the four bean methods without
    // any cast failing, so each index must match its case.
    SessionRemoteMethodInvoker.invoke(this, md_eo_execIndexFinished_SiSjava_util_Map,
                                      new Object[] { langVersionOid,indexType,indexTargetDirectory,indexResultElementsPerIndexer }, 5,
                                      "com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSLSession.execIndexFinished",null);
  }

  /* (non-Javadoc)
   * @see com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL#execPostIndexFinished(java.lang.String, int, java.lang.String, java.util.Map)
   */
  public void execPostIndexFinished(java.lang.String langVersionOid, int indexType, java.lang.String indexTargetDirectory, java.util.Map indexResultElementsPerIndexer) throws com.solmevo.r01m.exceptions.R01MSearchIndexerException, java.rmi.RemoteException {
    // Index 6 routes to execPostIndexFinished, and the null that case 6 returns for a void method
    // is discarded here.
    SessionRemoteMethodInvoker.invoke(this, md_eo_execPostIndexFinished_SiSjava_util_Map,
                                      new Object[] { langVersionOid,indexType,indexTargetDirectory,indexResultElementsPerIndexer }, 6,
                                      "com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSLSession.execPostIndexFinished",null);
  }

  /* (non-Javadoc)
   * @see com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL#execPreIndexFinished(java.lang.String, int, java.lang.String, java.util.Map)
   */
  public void execPreIndexFinished(java.lang.String langVersionOid, int indexType, java.lang.String indexTargetDirectory, java.util.Map indexResultElementsPerIndexer) throws com.solmevo.r01m.exceptions.R01MSearchIndexerException, java.rmi.RemoteException {
    // Index 7 routes to execPreIndexFinished, with the same four-slot layout as indexes 5, 6 and
    // 8.
    SessionRemoteMethodInvoker.invoke(this, md_eo_execPreIndexFinished_SiSjava_util_Map,
                                      new Object[] { langVersionOid,indexType,indexTargetDirectory,indexResultElementsPerIndexer }, 7,
                                      "com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSLSession.execPreIndexFinished",null);
  }

  /* (non-Javadoc)
   * @see com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL#execPrepareToIndexFinished(java.lang.String, int, java.lang.String, java.util.Map)
   */
  public void execPrepareToIndexFinished(java.lang.String langVersionOid, int indexType, java.lang.String indexTargetDirectory, java.util.Map indexResultElementsPerIndexer) throws com.solmevo.r01m.exceptions.R01MSearchIndexerException, java.rmi.RemoteException {
    // Index 8 routes to execPrepareToIndexFinished. It is the last of the four methods that share
    // the String, int, String, Map layout.
    SessionRemoteMethodInvoker.invoke(this, md_eo_execPrepareToIndexFinished_SiSjava_util_Map,
                                      new Object[] { langVersionOid,indexType,indexTargetDirectory,indexResultElementsPerIndexer }, 8,
                                      "com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSLSession.execPrepareToIndexFinished",null);
  }

  /* (non-Javadoc)
   * @see com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL#executeIndexation(com.solmevo.r01m.objects.searchengine.indexer.R01MIndexDefinition, java.lang.String)
   */
  public void executeIndexation(com.solmevo.r01m.objects.searchengine.indexer.R01MIndexDefinition element, java.lang.String indexerClassName) throws com.solmevo.r01m.exceptions.R01MSearchIndexerException, java.rmi.RemoteException {
    // Indexes 9 and 10 also share one shape (R01MIndexDefinition, String), so the same caution
    // about swapped numbers applies to them.
    SessionRemoteMethodInvoker.invoke(this, md_eo_executeIndexation_com_solmevo_r01m_objects_searchengine_indexer_R01MIndexDefinitionS,
                                      new Object[] { element,indexerClassName }, 9,
                                      "com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSLSession.executeIndexation",null);
  }

  /* (non-Javadoc)
   * @see com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL#execPerformIndex(com.solmevo.r01m.objects.searchengine.indexer.R01MIndexDefinition, java.lang.String)
   */
  public void execPerformIndex(com.solmevo.r01m.objects.searchengine.indexer.R01MIndexDefinition element, java.lang.String indexerClassName) throws com.solmevo.r01m.exceptions.R01MSearchIndexerException, java.rmi.RemoteException {
    // Index 10 routes to execPerformIndex, and its arguments go into slots 0 and 1 in declaration
    // order.
    SessionRemoteMethodInvoker.invoke(this, md_eo_execPerformIndex_com_solmevo_r01m_objects_searchengine_indexer_R01MIndexDefinitionS,
                                      new Object[] { element,indexerClassName }, 10,
                                      "com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSLSession.execPerformIndex",null);
  }

  /* (non-Javadoc)
   * @see com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL#injectDataForIndexInAutonomy(java.lang.String, java.lang.String, int, java.lang.String, java.lang.String, java.lang.String)
   */
  public void injectDataForIndexInAutonomy(java.lang.String langVersionContentOid, java.lang.String langVersionOid, int indexType, java.lang.String indexTargetDirectory, java.lang.String drererence, java.lang.String pubRepository) throws java.rmi.RemoteException {
    // Six arguments are packed in declaration order, and case 11 of __WL_invoke reads them back by
    // the same positions, with indexType at slot 2.
    SessionRemoteMethodInvoker.invoke(this, md_eo_injectDataForIndexInAutonomy_SSiSSS,
                                      new Object[] { langVersionContentOid,langVersionOid,indexType,indexTargetDirectory,drererence,pubRepository }, 11,
                                      "com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSLSession.injectDataForIndexInAutonomy",null);
  }

  // __WL_invoke method

  public Object __WL_invoke (Object bean, Object[] args, int index) throws Throwable {
    // Each args slot is cast back to its parameter type, and each Integer slot is unboxed with
    // intValue. Cases for void methods return null. Cases for methods with results return those
    // results, boxing a primitive boolean on the way.
    switch(index) {
      case 0:
        return ((R01KIndexEngineServicesSL_8ackiy_Intf)bean).execInmediateIndexObject((com.solmevo.r01m.context.R01MUserContext)args[0],(com.solmevo.r01m.objects.searchengine.indexer.R01MIndexDefinition)args[1]);

      case 1:
        ((R01KIndexEngineServicesSL_8ackiy_Intf)bean).execInmediatePublishIndex((com.solmevo.r01m.context.R01MUserContext)args[0],(java.lang.String)args[1],((Integer)args[2]).intValue(),(java.lang.String)args[3]);
        // Null stands in for the void result, and execInmediatePublishIndex ignores what the
        // invoker returns.
        return null;

      case 2:
        // When the call comes from execInmediateUnIndexObject, slot 2 holds an autoboxed
        // primitive, so it is never null and intValue cannot fail here.
        return ((R01KIndexEngineServicesSL_8ackiy_Intf)bean).execInmediateUnIndexObject((com.solmevo.r01m.context.R01MUserContext)args[0],(java.lang.String)args[1],((Integer)args[2]).intValue());

      case 3:
        // The primitive boolean result is autoboxed to Boolean to fit the Object return type.
        return ((R01KIndexEngineServicesSL_8ackiy_Intf)bean).execCheckContentExistence((java.lang.String)args[0]);

      case 4:
        return ((R01KIndexEngineServicesSL_8ackiy_Intf)bean).execLoadIndexableContent((com.solmevo.r01m.context.R01MUserContext)args[0],(java.lang.String)args[1]);

      // Cases 5 to 8 read indexType from slot 1 rather than slot 2 as in cases 1, 2 and 11. This
      // matches where those four business methods put the int in their arrays.
      case 5:
        ((R01KIndexEngineServicesSL_8ackiy_Intf)bean).execIndexFinished((java.lang.String)args[0],((Integer)args[1]).intValue(),(java.lang.String)args[2],(java.util.Map)args[3]);
        return null;

      case 6:
        ((R01KIndexEngineServicesSL_8ackiy_Intf)bean).execPostIndexFinished((java.lang.String)args[0],((Integer)args[1]).intValue(),(java.lang.String)args[2],(java.util.Map)args[3]);
        return null;

      case 7:
        ((R01KIndexEngineServicesSL_8ackiy_Intf)bean).execPreIndexFinished((java.lang.String)args[0],((Integer)args[1]).intValue(),(java.lang.String)args[2],(java.util.Map)args[3]);
        return null;

      case 8:
        ((R01KIndexEngineServicesSL_8ackiy_Intf)bean).execPrepareToIndexFinished((java.lang.String)args[0],((Integer)args[1]).intValue(),(java.lang.String)args[2],(java.util.Map)args[3]);
        return null;

      case 9:
        ((R01KIndexEngineServicesSL_8ackiy_Intf)bean).executeIndexation((com.solmevo.r01m.objects.searchengine.indexer.R01MIndexDefinition)args[0],(java.lang.String)args[1]);
        return null;

      case 10:
        ((R01KIndexEngineServicesSL_8ackiy_Intf)bean).execPerformIndex((com.solmevo.r01m.objects.searchengine.indexer.R01MIndexDefinition)args[0],(java.lang.String)args[1]);
        return null;

      case 11:
        ((R01KIndexEngineServicesSL_8ackiy_Intf)bean).injectDataForIndexInAutonomy((java.lang.String)args[0],(java.lang.String)args[1],((Integer)args[2]).intValue(),(java.lang.String)args[3],(java.lang.String)args[4],(java.lang.String)args[5]);
        // As in the other void cases, the null returned here is discarded by
        // injectDataForIndexInAutonomy.
        return null;

      default:
         // An index outside 0 to 11 has no business method, so an IllegalArgumentException names
         // it. For example, index 12 gives "No method found for index : 12".
         throw new java.lang.IllegalArgumentException("No method found for index : "+index);
    }
  }

  // __WL_handleException method

  public void __WL_handleException(int index, Throwable t) throws Throwable {
    // For each index, t is rethrown only when it is an R01MSearchIndexerException, the application
    // exception that index's business method declares. Otherwise the switch breaks and the method
    // returns normally, leaving t to its caller. The cases are not in numeric order, but only the
    // labels decide the routing.
    switch(index) {
      case 0:
        // For example, an R01MSearchIndexerException from execInmediateIndexObject is rethrown as
        // is, while an IllegalStateException from the same call reaches break and is not thrown
        // from here.
        if (t instanceof  com.solmevo.r01m.exceptions.R01MSearchIndexerException) throw t;
        break;

      case 1:
        if (t instanceof  com.solmevo.r01m.exceptions.R01MSearchIndexerException) throw t;
        break;

      case 3:
        if (t instanceof  com.solmevo.r01m.exceptions.R01MSearchIndexerException) throw t;
        break;

      case 4:
        if (t instanceof  com.solmevo.r01m.exceptions.R01MSearchIndexerException) throw t;
        break;

      case 5:
        if (t instanceof  com.solmevo.r01m.exceptions.R01MSearchIndexerException) throw t;
        break;

      case 6:
        if (t instanceof  com.solmevo.r01m.exceptions.R01MSearchIndexerException) throw t;
        break;

      case 7:
        if (t instanceof  com.solmevo.r01m.exceptions.R01MSearchIndexerException) throw t;
        break;

      case 8:
        if (t instanceof  com.solmevo.r01m.exceptions.R01MSearchIndexerException) throw t;
        break;

      case 9:
        if (t instanceof  com.solmevo.r01m.exceptions.R01MSearchIndexerException) throw t;
        break;

      case 10:
        if (t instanceof  com.solmevo.r01m.exceptions.R01MSearchIndexerException) throw t;
        break;

      // Indexes 2 and 11 break for every t, even an R01MSearchIndexerException. Neither
      // execInmediateUnIndexObject nor injectDataForIndexInAutonomy declares that exception.
      case 2:
        break;

      case 11:
        break;

      default:
         // This guard repeats the one in __WL_invoke, so an unknown index fails in both switches
         // with the same message.
         throw new java.lang.IllegalArgumentException("No method found for index : "+index);
    }
  }

  // Non business method

  public void remove()
    throws javax.ejb.RemoveException, java.rmi.RemoteException
  {
    // Only StatelessEJBObject.remove can raise the declared RemoveException, since this body does
    // nothing but pass the descriptor on.
    super.remove(md_eo_remove);
  }

  public javax.ejb.EJBHome getEJBHome()
    throws java.rmi.RemoteException
  {
    // The home comes from StatelessEJBObject, with md_eo_getEJBHome as the only input this class
    // supplies.
    return super.getEJBHome(md_eo_getEJBHome);
  }

  public javax.ejb.Handle getHandle()
    throws java.rmi.RemoteException
  {
    // The handle is likewise built by StatelessEJBObject.getHandle from the descriptor passed in.
    return super.getHandle(md_eo_getHandle);
  }

  public java.lang.Object getPrimaryKey()
    throws java.rmi.RemoteException
  {
    // Whatever StatelessEJBObject.getPrimaryKey returns or throws for this stateless object
    // reaches the client unchanged.
    return super.getPrimaryKey(md_eo_getPrimaryKey);
  }

  public boolean isIdentical(javax.ejb.EJBObject eo)
    throws java.rmi.RemoteException
  {
    // The argument eo is passed on together with the descriptor, and
    // StatelessEJBObject.isIdentical does the comparison itself.
    return super.isIdentical(md_eo_isIdentical_javax_ejb_EJBObject, eo);
  }

  @Override
  public void operationsComplete(){
    // The override adds no behavior of its own beyond the superclass call.
    super.operationsComplete();
  }
}

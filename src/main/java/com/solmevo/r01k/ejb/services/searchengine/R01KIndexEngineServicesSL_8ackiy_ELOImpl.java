/*
 * Local object that callers of R01KIndexEngineServicesSLLocal hold. Each business method packs its
 * arguments into an Object array, boxing int values as Integer. It passes that array to
 * SessionLocalMethodInvoker.invoke together with a MethodDescriptor, a fixed method number from 0
 * to 11 and the bean method's name. __WL_invoke uses the same number to unpack the array and call
 * the bean, and __WL_handleException uses it to decide which thrown types go straight back to the
 * caller. The EJBLocalObject operations delegate to StatelessEJBLocalObject with their own
 * descriptors, and serialization is refused in both directions.
 */
package com.solmevo.r01k.ejb.services.searchengine;

import com.solmevo.r01m.context.R01MUserContext;
import com.solmevo.r01m.exceptions.R01MSearchIndexerException;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexDefinition;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableContent;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalHome;
import javax.ejb.RemoveException;

import weblogic.ejb.EJBLocalObject;
import weblogic.ejb.container.interfaces.Invokable;
import weblogic.ejb.container.internal.MethodDescriptor;
import weblogic.ejb.container.internal.SessionLocalMethodInvoker;
import weblogic.ejb.container.internal.StatelessEJBLocalObject;
import weblogic.ejb20.interfaces.LocalHandle;

/**
 * Implements the business interface for callers and Invokable for the two dispatch methods below.
 * It is declared Serializable, yet writeObject and readObject both throw, so no instance can cross
 * a stream.
 */
public final class R01KIndexEngineServicesSL_8ackiy_ELOImpl extends StatelessEJBLocalObject implements Serializable,R01KIndexEngineServicesSLLocal,Invokable,EJBLocalObject  {

    /**
     * There is one descriptor per business method and one per EJBLocalObject operation. Each
     * business method passes its own to invoke, and the lifecycle methods pass theirs to the
     * superclass. Because they are public and static, every instance shares the same set.
     */
    public static MethodDescriptor md_eo_execIndexFinished_SiSjava_util_Map;
    public static MethodDescriptor md_eo_executeIndexation_com_solmevo_r01m_objects_searchengine_indexer_R01MIndexDefinitionS;
    public static MethodDescriptor md_eo_execInmediateIndexObject_com_solmevo_r01m_context_R01MUserContextcom_ejie_r01m_objects_searchengine_indexer_R01MIndexDefinition;
    public static MethodDescriptor md_eo_execLoadIndexableContent_com_solmevo_r01m_context_R01MUserContextS;
    public static MethodDescriptor md_eo_injectDataForIndexInAutonomy_SSiSSS;
    public static MethodDescriptor md_eo_execPreIndexFinished_SiSjava_util_Map;
    public static MethodDescriptor md_eo_execCheckContentExistence_S;
    public static MethodDescriptor md_eo_execInmediateUnIndexObject_com_solmevo_r01m_context_R01MUserContextSi;
    public static MethodDescriptor md_eo_execPostIndexFinished_SiSjava_util_Map;
    public static MethodDescriptor md_eo_execPrepareToIndexFinished_SiSjava_util_Map;
    public static MethodDescriptor md_eo_execPerformIndex_com_solmevo_r01m_objects_searchengine_indexer_R01MIndexDefinitionS;
    public static MethodDescriptor md_eo_execInmediatePublishIndex_com_solmevo_r01m_context_R01MUserContextSiS;
    public static MethodDescriptor md_eo_remove;
    public static MethodDescriptor md_eo_getEJBLocalHome;
    public static MethodDescriptor md_eo_getLocalHandle;
    public static MethodDescriptor md_eo_getPrimaryKey;
    public static MethodDescriptor md_eo_isIdentical_javax_ejb_EJBLocalObject;
   
	/**
	 * Uses number 0. The map built by the bean comes back through case 0 as a plain Object and is
	 * cast here to a raw Map, which matches the raw Map in this signature.
	 */
	public Map execInmediateIndexObject(R01MUserContext usrCtx, R01MIndexDefinition element) throws R01MSearchIndexerException {
		return (Map)SessionLocalMethodInvoker.invoke(this, md_eo_execInmediateIndexObject_com_solmevo_r01m_context_R01MUserContextcom_ejie_r01m_objects_searchengine_indexer_R01MIndexDefinition,new Object[]{usrCtx,element},0, "com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSLSession.execInmediateIndexObject", null);
	}
	

	/**
	 * Number 1 is the only method declaring two exception types, and case 1 of
	 * __WL_handleException rethrows both of them.
	 */
	public void execInmediatePublishIndex(R01MUserContext userContext, String objectOid, int indexType, String indexerClassName) throws EJBException, R01MSearchIndexerException {
		// indexType is autoboxed to Integer, which case 1 of __WL_invoke unboxes.
		SessionLocalMethodInvoker.invoke(this, md_eo_execInmediatePublishIndex_com_solmevo_r01m_context_R01MUserContextSiS,new Object[]{userContext,objectOid,indexType,indexerClassName},1, "com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSLSession.execInmediatePublishIndex", null);
	}
	

	public Map execInmediateUnIndexObject(R01MUserContext usrCtx, String elementOid, int indexType) throws EJBException {
		// Boxes indexType explicitly with Integer.valueOf, which gives the same Integer as the
		// autoboxing in execInmediatePublishIndex. Case 2 unboxes it from args[2].
		return (Map)SessionLocalMethodInvoker.invoke(this, md_eo_execInmediateUnIndexObject_com_solmevo_r01m_context_R01MUserContextSi,new Object[]{usrCtx,elementOid,Integer.valueOf(indexType)},2, "com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSLSession.execInmediateUnIndexObject", null);
	}
	

	public boolean execCheckContentExistence(String langVersionOid) throws R01MSearchIndexerException {
		// Case 3 returns the bean's boolean autoboxed as a Boolean inside an Object, so the value
		// is cast back and unboxed with booleanValue().
		return ((Boolean)SessionLocalMethodInvoker.invoke(this, md_eo_execCheckContentExistence_S,new Object[]{langVersionOid},3, "com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSLSession.execCheckContentExistence", null)).booleanValue();
	}
	

	public R01MIndexableContent execLoadIndexableContent(R01MUserContext userCtx, String languageVersionOid) throws R01MSearchIndexerException {
		// The cast to R01MIndexableContent relies on case 4 returning the bean's result as it is.
		return (R01MIndexableContent)SessionLocalMethodInvoker.invoke(this, md_eo_execLoadIndexableContent_com_solmevo_r01m_context_R01MUserContextS,new Object[]{userCtx,languageVersionOid},4, "com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSLSession.execLoadIndexableContent", null);
	}
	

	/**
	 * The four Finished callbacks share one argument layout: langVersionOid, indexType boxed as
	 * Integer, indexTargetDirectory and indexResultElementsPerIndexer. They use indices 5 to 8.
	 */
	public void execIndexFinished(String langVersionOid, int indexType, String indexTargetDirectory, Map indexResultElementsPerIndexer) throws R01MSearchIndexerException {
		SessionLocalMethodInvoker.invoke(this, md_eo_execIndexFinished_SiSjava_util_Map,new Object[]{langVersionOid,Integer.valueOf(indexType),indexTargetDirectory,indexResultElementsPerIndexer},5, "com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSLSession.execIndexFinished", null);
	}
	

	public void execPostIndexFinished(String langVersionOid, int indexType, String indexTargetDirectory, Map indexResultElementsPerIndexer) throws R01MSearchIndexerException {
		SessionLocalMethodInvoker.invoke(this, md_eo_execPostIndexFinished_SiSjava_util_Map,new Object[]{langVersionOid,Integer.valueOf(indexType),indexTargetDirectory,indexResultElementsPerIndexer},6, "com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSLSession.execPostIndexFinished", null);
	}
	

	public void execPreIndexFinished(String langVersionOid, int indexType, String indexTargetDirectory, Map indexResultElementsPerIndexer) throws R01MSearchIndexerException {
		SessionLocalMethodInvoker.invoke(this, md_eo_execPreIndexFinished_SiSjava_util_Map,new Object[]{langVersionOid,Integer.valueOf(indexType),indexTargetDirectory,indexResultElementsPerIndexer},7, "com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSLSession.execPreIndexFinished", null);
	}
	

	public void execPrepareToIndexFinished(String langVersionOid, int indexType, String indexTargetDirectory, Map indexResultElementsPerIndexer) throws R01MSearchIndexerException {
		SessionLocalMethodInvoker.invoke(this, md_eo_execPrepareToIndexFinished_SiSjava_util_Map,new Object[]{langVersionOid,Integer.valueOf(indexType),indexTargetDirectory,indexResultElementsPerIndexer},8, "com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSLSession.execPrepareToIndexFinished", null);
	}
	

	/**
	 * executeIndexation (9) and execPerformIndex (10) build identical argument arrays, and only
	 * the descriptor and the number tell them apart. Swapping the two numbers would silently run
	 * the other bean method.
	 */
	public void executeIndexation(R01MIndexDefinition element, String indexerClassName) throws R01MSearchIndexerException {
		SessionLocalMethodInvoker.invoke(this, md_eo_executeIndexation_com_solmevo_r01m_objects_searchengine_indexer_R01MIndexDefinitionS,new Object[]{element,indexerClassName},9, "com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSLSession.executeIndexation", null);
	}
	

	public void execPerformIndex(R01MIndexDefinition element, String indexerClassName) throws R01MSearchIndexerException {
		SessionLocalMethodInvoker.invoke(this, md_eo_execPerformIndex_com_solmevo_r01m_objects_searchengine_indexer_R01MIndexDefinitionS,new Object[]{element,indexerClassName},10, "com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSLSession.execPerformIndex", null);
	}
	

	public void injectDataForIndexInAutonomy(String langVersionContentOid, String langVersionOid, int indexType, String indexTargetDirectory, String drererence, String pubRepository) {
		// indexType is boxed with Integer.valueOf and unboxed in case 11.
		SessionLocalMethodInvoker.invoke(this, md_eo_injectDataForIndexInAutonomy_SSiSSS,new Object[]{langVersionContentOid,langVersionOid,Integer.valueOf(indexType),indexTargetDirectory,drererence,pubRepository},11, "com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSLSession.injectDataForIndexInAutonomy", null);
	}
	

	/**
	 * Unpacks args by position, with casts that match each method's parameter types, so the
	 * positions must agree with the arrays built above. Void methods return null so that every
	 * case yields an Object. Integer slots are unboxed with intValue(), so a null in one of them
	 * throws NullPointerException. A number outside 0 to 11 falls out of the switch; for example,
	 * 12 gives IllegalArgumentException with "No method found for index : 12".
	 */
	public Object __WL_invoke(Object bean, Object[] args, int methodIndex) throws Throwable {
		switch (methodIndex) {
			case 0: 
				// Every case casts bean to R01KIndexEngineServicesSL_8ackiy_Intf before calling,
				// so a bean of any other type fails with ClassCastException.
				return ((R01KIndexEngineServicesSL_8ackiy_Intf)bean).execInmediateIndexObject((R01MUserContext)args[0], (R01MIndexDefinition)args[1]);
			case 1: 
				((R01KIndexEngineServicesSL_8ackiy_Intf)bean).execInmediatePublishIndex((R01MUserContext)args[0], (String)args[1], ((Integer)args[2]).intValue(), (String)args[3]);
				return null;
			case 2: 
				return ((R01KIndexEngineServicesSL_8ackiy_Intf)bean).execInmediateUnIndexObject((R01MUserContext)args[0], (String)args[1], ((Integer)args[2]).intValue());
			case 3: 
				// The boolean result is autoboxed to Boolean here, and the wrapper at
				// execCheckContentExistence unboxes it again.
				return ((R01KIndexEngineServicesSL_8ackiy_Intf)bean).execCheckContentExistence((String)args[0]);
			case 4: 
				return ((R01KIndexEngineServicesSL_8ackiy_Intf)bean).execLoadIndexableContent((R01MUserContext)args[0], (String)args[1]);
			case 5: 
				((R01KIndexEngineServicesSL_8ackiy_Intf)bean).execIndexFinished((String)args[0], ((Integer)args[1]).intValue(), (String)args[2], (Map)args[3]);
				return null;
			case 6: 
				((R01KIndexEngineServicesSL_8ackiy_Intf)bean).execPostIndexFinished((String)args[0], ((Integer)args[1]).intValue(), (String)args[2], (Map)args[3]);
				return null;
			case 7: 
				((R01KIndexEngineServicesSL_8ackiy_Intf)bean).execPreIndexFinished((String)args[0], ((Integer)args[1]).intValue(), (String)args[2], (Map)args[3]);
				return null;
			case 8: 
				((R01KIndexEngineServicesSL_8ackiy_Intf)bean).execPrepareToIndexFinished((String)args[0], ((Integer)args[1]).intValue(), (String)args[2], (Map)args[3]);
				return null;
			case 9: 
				((R01KIndexEngineServicesSL_8ackiy_Intf)bean).executeIndexation((R01MIndexDefinition)args[0], (String)args[1]);
				return null;
			case 10: 
				((R01KIndexEngineServicesSL_8ackiy_Intf)bean).execPerformIndex((R01MIndexDefinition)args[0], (String)args[1]);
				return null;
			case 11: 
				((R01KIndexEngineServicesSL_8ackiy_Intf)bean).injectDataForIndexInAutonomy((String)args[0], (String)args[1], ((Integer)args[2]).intValue(), (String)args[3], (String)args[4], (String)args[5]);
				return null;
		}
		throw new IllegalArgumentException("No method found for index : " + methodIndex);
	}
	

	/**
	 * Rethrows t only when it is an instance of a type in the throws clause of the method with
	 * that number. Any other Throwable makes the switch break, and the method then returns
	 * normally, leaving the failure to the caller. For example, with number 5 an
	 * R01MSearchIndexerException is rethrown, but an IllegalStateException is not. Unlike
	 * __WL_invoke, an unknown number reaches the default branch, which throws
	 * IllegalArgumentException.
	 */
	public void __WL_handleException(int methodIndex, Throwable t) throws Throwable {

		switch (methodIndex) {
			case 0: 
				if (t instanceof com.solmevo.r01m.exceptions.R01MSearchIndexerException)
					throw t;
				break;
			// Two checks here match the two exceptions that execInmediatePublishIndex declares.
			case 1: 
				if (t instanceof EJBException)
					throw t;
				if (t instanceof com.solmevo.r01m.exceptions.R01MSearchIndexerException)
					throw t;
				break;
			// execInmediateUnIndexObject declares only EJBException, so an
			// R01MSearchIndexerException is not rethrown for number 2.
			case 2: 
				if (t instanceof EJBException)
					throw t;
				break;
			case 3: 
				if (t instanceof com.solmevo.r01m.exceptions.R01MSearchIndexerException)
					throw t;
				break;
			case 4: 
				if (t instanceof com.solmevo.r01m.exceptions.R01MSearchIndexerException)
					throw t;
				break;
			case 5: 
				if (t instanceof com.solmevo.r01m.exceptions.R01MSearchIndexerException)
					throw t;
				break;
			case 6: 
				if (t instanceof com.solmevo.r01m.exceptions.R01MSearchIndexerException)
					throw t;
				break;
			case 7: 
				if (t instanceof com.solmevo.r01m.exceptions.R01MSearchIndexerException)
					throw t;
				break;
			case 8: 
				if (t instanceof com.solmevo.r01m.exceptions.R01MSearchIndexerException)
					throw t;
				break;
			case 9: 
				if (t instanceof com.solmevo.r01m.exceptions.R01MSearchIndexerException)
					throw t;
				break;
			case 10: 
				if (t instanceof com.solmevo.r01m.exceptions.R01MSearchIndexerException)
					throw t;
				break;
			// injectDataForIndexInAutonomy declares no exceptions, so nothing is rethrown for
			// number 11.
			case 11: 
				break;
			default: 
				throw new IllegalArgumentException("No method found for index : " + methodIndex);
		}
	}
	

	/**
	 * remove and the accessors below skip SessionLocalMethodInvoker and pass their own descriptor
	 * to the StatelessEJBLocalObject method of the same name.
	 */
	public void remove() throws RemoveException {
		super.remove(md_eo_remove);
	}
	

	public EJBLocalHome getEJBLocalHome() throws EJBException {
		return super.getEJBLocalHome(md_eo_getEJBLocalHome);
	}
	

	public LocalHandle getLocalHandle() throws EJBException {
		return super.getLocalHandle(md_eo_getLocalHandle);
	}
	

	public Object getPrimaryKey() throws EJBException {
		return super.getPrimaryKey(md_eo_getPrimaryKey);
	}
	

	public boolean isIdentical(javax.ejb.EJBLocalObject object) throws EJBException {
		return super.isIdentical(md_eo_isIdentical_javax_ejb_EJBLocalObject, object);
	}
	

	/**
	 * Delegates straight to the superclass without a descriptor.
	 */
	public void operationsComplete() {
		super.operationsComplete();
	}
	

    /* Begin Local to Remote Exception Logic */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // EJBException is unchecked, so it escapes despite the IOException signature. Any attempt
        // to serialize this reference, such as handing it to a remote client, fails here.
        throw new javax.ejb.EJBException("Attempt to pass a reference to an EJBLocalObject to a remote client. A local EJB component may only be accessed by clients co-located in the same ear or standalone jar file." );
    }
    
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Deserialization fails in the same way, so no copy of this local object can be rebuilt
        // from a stream.
        throw new javax.ejb.EJBException("Attempt to pass a reference to an EJBLocalObject to a remote client. A local EJB component may only be accessed by clients co-located in the same ear or standalone jar file." );
    }
    /* End Local to Remote Exception Logic */
}

/*
 * Exposes the search service's local business methods and forwards each one through
 * SessionLocalMethodInvoker. Each wrapper boxes its arguments into an Object array and passes them
 * along with a method descriptor, a fixed index from 0 to 13 and the bean method's qualified name.
 * __WL_invoke takes the same index, casts the arguments back and calls the matching method on the
 * bean through R01KSearchEngineServicesSL_dm2ou4_Intf. __WL_handleException uses that index again
 * to decide which exceptions are rethrown, so a wrapper, its invoke case and its exception case
 * must all agree on the number. Lifecycle calls go to StatelessEJBLocalObject with their own
 * descriptors, and Java serialization of the object is refused.
 */
package com.solmevo.r01k.ejb.services.searchengine;

import com.solmevo.r01m.exceptions.R01MSearchInitializeException;
import com.solmevo.r01m.exceptions.R01MSearchPerformerException;
import com.solmevo.r01m.exceptions.R01MSearchStorageException;
import com.solmevo.r01m.objects.searchengine.guide.R01MSearchGuideElement;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem;
import com.solmevo.r01m.objects.searchengine.results.R01MSessionSearchInitResult;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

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
 * Although the class is marked Serializable, any attempt to serialize or deserialize it fails,
 * because writeObject and readObject below both throw.
 */
public final class R01KSearchEngineServicesSL_dm2ou4_ELOImpl
  extends StatelessEJBLocalObject
  implements R01KSearchEngineServicesSLLocal, Serializable, EJBLocalObject, Invokable
{
  /**
   * Each descriptor is passed unchanged as the second argument of the invoke call in the wrapper
   * whose name it carries, so pairing the wrong descriptor with a wrapper misdescribes that call
   * to the invoker.
   */
  public static MethodDescriptor md_eo_execLoadXMLGuide_S;
  public static MethodDescriptor md_eo_execLoadQuery_S;
  public static MethodDescriptor md_eo_execGetResults_SSSSScom_ejie_r01m_objects_searchengine_query_R01MQueryObjectiOO;
  public static MethodDescriptor md_eo_execSaveGuide_SSS;
  public static MethodDescriptor md_eo_execLoadGuide_S;
  public static MethodDescriptor md_eo_execDeleteGuide_S;
  public static MethodDescriptor md_eo_execReloadGuidesInCache;
  public static MethodDescriptor md_eo_execLoadGuideList;
  public static MethodDescriptor md_eo_execGetSearchEngineQuerySentence_SSSSScom_ejie_r01m_objects_searchengine_query_R01MQueryObjectiOO;
  public static MethodDescriptor md_eo_execGetResultsFromAutonomyQuery_SSS;
  public static MethodDescriptor md_eo_execSaveQuery_SS;
  public static MethodDescriptor md_eo_existsQuery_S;
  public static MethodDescriptor md_eo_execSearchFullText_S;
  public static MethodDescriptor md_eo_execInitSession_SSSScom_ejie_r01m_objects_searchengine_query_R01MQueryObjectAcom_ejie_r01m_objects_searchengine_guide_R01MSearchGuideElementb;
  /**
   * These lifecycle descriptors go to the StatelessEJBLocalObject version of the same-named method
   * rather than to the invoker, and have no index in either switch.
   */
  public static MethodDescriptor md_eo_remove;
  public static MethodDescriptor md_eo_getEJBLocalHome;
  public static MethodDescriptor md_eo_getLocalHandle;
  public static MethodDescriptor md_eo_getPrimaryKey;
  public static MethodDescriptor md_eo_isIdentical_javax_ejb_EJBLocalObject;
  
  /**
   * Uses index 0: case 0 wraps the bean's boolean with Boolean.valueOf, and here it is cast back
   * to Boolean and unboxed.
   */
  public boolean existsQuery(String queryOid)
    throws EJBException
  {
    return ((Boolean)SessionLocalMethodInvoker.invoke(this, md_eo_existsQuery_S, new Object[] { queryOid }, 0, "com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLSession.existsQuery", null)).booleanValue();
  }
  
  /**
   * Uses index 1, and the String returned by case 1 is cast back unchanged.
   */
  public String execLoadQuery(String queryOid)
    throws EJBException, R01MSearchStorageException
  {
    return (String)SessionLocalMethodInvoker.invoke(this, md_eo_execLoadQuery_S, new Object[] { queryOid }, 1, "com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLSession.execLoadQuery", null);
  }
  
  /**
   * Uses index 2; case 2 returns null after the void bean call, and the invoker's result is
   * ignored here.
   */
  public void execSaveQuery(String qryOid, String qryXML)
    throws EJBException, R01MSearchStorageException
  {
    SessionLocalMethodInvoker.invoke(this, md_eo_execSaveQuery_SS, new Object[] { qryOid, qryXML }, 2, "com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLSession.execSaveQuery", null);
  }
  
  /**
   * Uses index 3, which maps to execLoadGuide in __WL_invoke.
   */
  public String execLoadGuide(String guideOid)
    throws EJBException, R01MSearchStorageException
  {
    return (String)SessionLocalMethodInvoker.invoke(this, md_eo_execLoadGuide_S, new Object[] { guideOid }, 3, "com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLSession.execLoadGuide", null);
  }
  
  /**
   * Uses index 4; the three Strings keep their order, because case 4 reads them back from
   * positions 0, 1 and 2.
   */
  public void execSaveGuide(String guideOid, String guideDesc, String guideXML)
    throws EJBException, R01MSearchStorageException
  {
    SessionLocalMethodInvoker.invoke(this, md_eo_execSaveGuide_SSS, new Object[] { guideOid, guideDesc, guideXML }, 4, "com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLSession.execSaveGuide", null);
  }
  
  /**
   * Uses index 5, a void call whose case returns null.
   */
  public void execDeleteGuide(String guideOid)
    throws EJBException, R01MSearchStorageException
  {
    SessionLocalMethodInvoker.invoke(this, md_eo_execDeleteGuide_S, new Object[] { guideOid }, 5, "com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLSession.execDeleteGuide", null);
  }
  
  /**
   * Passes null instead of an argument array, which works only because case 6 never reads
   * parameters.
   */
  public List execLoadGuideList()
    throws EJBException, R01MSearchStorageException
  {
    return (List)SessionLocalMethodInvoker.invoke(this, md_eo_execLoadGuideList, null, 6, "com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLSession.execLoadGuideList", null);
  }
  
  /**
   * Uses index 7, which maps to execLoadXMLGuide in __WL_invoke.
   */
  public String execLoadXMLGuide(String guideOid)
    throws EJBException, R01MSearchStorageException
  {
    return (String)SessionLocalMethodInvoker.invoke(this, md_eo_execLoadXMLGuide_S, new Object[] { guideOid }, 7, "com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLSession.execLoadXMLGuide", null);
  }
  
  /**
   * Also passes null arguments; case 8 reads no parameters and returns null.
   */
  public void execReloadGuidesInCache()
    throws EJBException, R01MSearchStorageException
  {
    SessionLocalMethodInvoker.invoke(this, md_eo_execReloadGuidesInCache, null, 8, "com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLSession.execReloadGuidesInCache", null);
  }
  
  /**
   * lazy is boxed as Boolean at position 6 because case 9 casts that slot to Boolean before
   * unboxing it, and the guide elements travel as one array object at position 5.
   */
  public R01MSessionSearchInitResult execInitSession(String searchEngineId, String srchContext, String searchSessionOid, String searchSessionLang, R01MQueryObject qry, R01MSearchGuideElement[] guideFutureElements, boolean lazy)
    throws EJBException, R01MSearchInitializeException
  {
    return (R01MSessionSearchInitResult)SessionLocalMethodInvoker.invoke(this, md_eo_execInitSession_SSSScom_ejie_r01m_objects_searchengine_query_R01MQueryObjectAcom_ejie_r01m_objects_searchengine_guide_R01MSearchGuideElementb, new Object[] { searchEngineId, srchContext, searchSessionOid, searchSessionLang, qry, guideFutureElements, new Boolean(lazy) }, 9, "com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLSession.execInitSession", null);
  }
  
  public R01MSearchResultItem[] execGetResults(String searchEngineId, String srchContext, String searchSessionOid, String searchSessionLang, String sourceOid, R01MQueryObject qry, int pageNum, Object pageFirstElementOid, Object pageLastElementOid)
    throws EJBException, R01MSearchPerformerException
  {
    // pageNum is boxed as Integer because case 10 casts parameters[6] to Integer; boxing it as any
    // other wrapper causes a ClassCastException there. pageFirstElementOid and pageLastElementOid
    // pass through uncast.
    return (R01MSearchResultItem[])SessionLocalMethodInvoker.invoke(this, md_eo_execGetResults_SSSSScom_ejie_r01m_objects_searchengine_query_R01MQueryObjectiOO, new Object[] { searchEngineId, srchContext, searchSessionOid, searchSessionLang, sourceOid, qry, new Integer(pageNum), pageFirstElementOid, pageLastElementOid }, 10, "com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLSession.execGetResults", null);
  }
  
  /**
   * Declares only R01MSearchPerformerException, and index 11 is the only exception type that case
   * 11 of __WL_handleException rethrows.
   */
  public R01MSearchResultItem[] execGetResultsFromAutonomyQuery(String sourceOid, String theContext, String autonomyQuery)
    throws R01MSearchPerformerException
  {
    return (R01MSearchResultItem[])SessionLocalMethodInvoker.invoke(this, md_eo_execGetResultsFromAutonomyQuery_SSS, new Object[] { sourceOid, theContext, autonomyQuery }, 11, "com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLSession.execGetResultsFromAutonomyQuery", null);
  }
  
  public String execGetSearchEngineQuerySentence(String searchEngineId, String theContext, String searchSessionOid, String searchSessionLang, String sourceOid, R01MQueryObject qry, int pageNum, Object pageFirstCod, Object pageLastCod)
    throws R01MSearchPerformerException
  {
    // pageNum is boxed as Integer at position 6 to match the cast in case 12.
    return (String)SessionLocalMethodInvoker.invoke(this, md_eo_execGetSearchEngineQuerySentence_SSSSScom_ejie_r01m_objects_searchengine_query_R01MQueryObjectiOO, new Object[] { searchEngineId, theContext, searchSessionOid, searchSessionLang, sourceOid, qry, new Integer(pageNum), pageFirstCod, pageLastCod }, 12, "com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLSession.execGetSearchEngineQuerySentence", null);
  }
  
  /**
   * Uses index 13, the highest index, and returns the List from case 13 unchanged.
   */
  public List execSearchFullText(String text)
    throws R01MSearchPerformerException
  {
    return (List)SessionLocalMethodInvoker.invoke(this, md_eo_execSearchFullText_S, new Object[] { text }, 13, "com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLSession.execSearchFullText", null);
  }
  
  /**
   * Reverses a wrapper: it casts each array slot to the type that wrapper boxed, calls the bean,
   * and returns the result as an Object. For example, index 4 with {"g1", "d", "<x/>"} calls
   * execSaveGuide("g1", "d", "<x/>") and returns null.
   */
  public Object __WL_invoke(Object bean, Object[] parameters, int method_index)
    throws Throwable
  {
    switch (method_index)
    {
    case 0: 
      // Re-boxes the primitive result so it fits the Object return type.
      return Boolean.valueOf(((R01KSearchEngineServicesSL_dm2ou4_Intf)bean).existsQuery((String)parameters[0]));
    case 1: 
      return ((R01KSearchEngineServicesSL_dm2ou4_Intf)bean).execLoadQuery((String)parameters[0]);
    // Void bean methods (indexes 2, 4, 5 and 8) yield null here.
    case 2: 
      ((R01KSearchEngineServicesSL_dm2ou4_Intf)bean).execSaveQuery((String)parameters[0], (String)parameters[1]);
      return null;
    case 3: 
      return ((R01KSearchEngineServicesSL_dm2ou4_Intf)bean).execLoadGuide((String)parameters[0]);
    case 4: 
      ((R01KSearchEngineServicesSL_dm2ou4_Intf)bean).execSaveGuide((String)parameters[0], (String)parameters[1], (String)parameters[2]);
      return null;
    case 5: 
      ((R01KSearchEngineServicesSL_dm2ou4_Intf)bean).execDeleteGuide((String)parameters[0]);
      return null;
    case 6: 
      return ((R01KSearchEngineServicesSL_dm2ou4_Intf)bean).execLoadGuideList();
    case 7: 
      return ((R01KSearchEngineServicesSL_dm2ou4_Intf)bean).execLoadXMLGuide((String)parameters[0]);
    case 8: 
      ((R01KSearchEngineServicesSL_dm2ou4_Intf)bean).execReloadGuidesInCache();
      return null;
    case 9: 
      // The cast on parameters[5] needs an actual R01MSearchGuideElement array object; a plain
      // Object array would fail with a ClassCastException.
      return ((R01KSearchEngineServicesSL_dm2ou4_Intf)bean).execInitSession((String)parameters[0], (String)parameters[1], (String)parameters[2], (String)parameters[3], (R01MQueryObject)parameters[4], (R01MSearchGuideElement[])parameters[5], ((Boolean)parameters[6]).booleanValue());
    case 10: 
      return ((R01KSearchEngineServicesSL_dm2ou4_Intf)bean).execGetResults((String)parameters[0], (String)parameters[1], (String)parameters[2], (String)parameters[3], (String)parameters[4], (R01MQueryObject)parameters[5], ((Integer)parameters[6]).intValue(), parameters[7], parameters[8]);
    case 11: 
      return ((R01KSearchEngineServicesSL_dm2ou4_Intf)bean).execGetResultsFromAutonomyQuery((String)parameters[0], (String)parameters[1], (String)parameters[2]);
    case 12: 
      return ((R01KSearchEngineServicesSL_dm2ou4_Intf)bean).execGetSearchEngineQuerySentence((String)parameters[0], (String)parameters[1], (String)parameters[2], (String)parameters[3], (String)parameters[4], (R01MQueryObject)parameters[5], ((Integer)parameters[6]).intValue(), parameters[7], parameters[8]);
    case 13: 
      return ((R01KSearchEngineServicesSL_dm2ou4_Intf)bean).execSearchFullText((String)parameters[0]);
    }
    // Reached only when the index is outside 0 to 13, since every valid case returns.
    throw new IllegalArgumentException("No method found for index : " + method_index);
  }
  
  /**
   * Takes the index of the failed call and rethrows the exception only if it matches one of the
   * types that method declares. Any other exception breaks out of the switch, and the method then
   * returns normally.
   */
  public void __WL_handleException(int method_index, Throwable switch_on_exception)
    throws Throwable
  {
    switch (method_index)
    {
    // existsQuery declares only EJBException, so a storage exception at index 0 is not rethrown.
    case 0: 
      if ((switch_on_exception instanceof EJBException)) {
        throw switch_on_exception;
      }
      break;
    // Indexes 1 to 8 are the query and guide storage calls, and each of them rethrows either
    // EJBException or R01MSearchStorageException.
    case 1: 
      if (((switch_on_exception instanceof EJBException)) || ((switch_on_exception instanceof R01MSearchStorageException))) {
        throw switch_on_exception;
      }
      break;
    case 2: 
      if (((switch_on_exception instanceof EJBException)) || ((switch_on_exception instanceof R01MSearchStorageException))) {
        throw switch_on_exception;
      }
      break;
    case 3: 
      if (((switch_on_exception instanceof EJBException)) || ((switch_on_exception instanceof R01MSearchStorageException))) {
        throw switch_on_exception;
      }
      break;
    case 4: 
      if (((switch_on_exception instanceof EJBException)) || ((switch_on_exception instanceof R01MSearchStorageException))) {
        throw switch_on_exception;
      }
      break;
    case 5: 
      if (((switch_on_exception instanceof EJBException)) || ((switch_on_exception instanceof R01MSearchStorageException))) {
        throw switch_on_exception;
      }
      break;
    case 6: 
      if (((switch_on_exception instanceof EJBException)) || ((switch_on_exception instanceof R01MSearchStorageException))) {
        throw switch_on_exception;
      }
      break;
    case 7: 
      if (((switch_on_exception instanceof EJBException)) || ((switch_on_exception instanceof R01MSearchStorageException))) {
        throw switch_on_exception;
      }
      break;
    case 8: 
      if (((switch_on_exception instanceof EJBException)) || ((switch_on_exception instanceof R01MSearchStorageException))) {
        throw switch_on_exception;
      }
      break;
    // execInitSession rethrows R01MSearchInitializeException instead of the storage exception.
    case 9: 
      if (((switch_on_exception instanceof EJBException)) || ((switch_on_exception instanceof R01MSearchInitializeException))) {
        throw switch_on_exception;
      }
      break;
    case 10: 
      if (((switch_on_exception instanceof EJBException)) || ((switch_on_exception instanceof R01MSearchPerformerException))) {
        throw switch_on_exception;
      }
      break;
    // For indexes 11 to 13, which declare no EJBException, only R01MSearchPerformerException is
    // rethrown here.
    case 11: 
      if ((switch_on_exception instanceof R01MSearchPerformerException)) {
        throw switch_on_exception;
      }
      break;
    case 12: 
      if ((switch_on_exception instanceof R01MSearchPerformerException)) {
        throw switch_on_exception;
      }
      break;
    case 13: 
      if ((switch_on_exception instanceof R01MSearchPerformerException)) {
        throw switch_on_exception;
      }
      break;
    // Unlike __WL_invoke, this switch uses a default branch for an unknown index, though the
    // outcome is the same IllegalArgumentException.
    default: 
      throw new IllegalArgumentException("No method found for index : " + method_index);
    }
    // Getting here means the exception was not one of the types listed for that index.
    return;
  }
  
  /**
   * Removal goes through the superclass with its own descriptor rather than through the invoker
   * and an index.
   */
  public void remove()
    throws RemoveException
  {
    super.remove(md_eo_remove);
  }
  
  /**
   * Delegates to the superclass, identifying the call by md_eo_getEJBLocalHome.
   */
  public EJBLocalHome getEJBLocalHome()
    throws EJBException
  {
    return super.getEJBLocalHome(md_eo_getEJBLocalHome);
  }
  
  public LocalHandle getLocalHandle()
    throws EJBException
  {
    return super.getLocalHandle(md_eo_getLocalHandle);
  }
  
  /**
   * Delegates to the superclass with md_eo_getPrimaryKey.
   */
  public Object getPrimaryKey()
    throws EJBException
  {
    return super.getPrimaryKey(md_eo_getPrimaryKey);
  }
  
  /**
   * The parameter is fully qualified as javax.ejb.EJBLocalObject because the weblogic
   * EJBLocalObject imported above has the same simple name.
   */
  public boolean isIdentical(javax.ejb.EJBLocalObject other)
    throws EJBException
  {
    return super.isIdentical(md_eo_isIdentical_javax_ejb_EJBLocalObject, other);
  }
  
  /**
   * Overrides only to call the superclass, leaving its behaviour unchanged.
   */
  public void operationsComplete()
  {
    super.operationsComplete();
  }
  
  /**
   * Serialization hook that throws, so writing this reference to any ObjectOutputStream fails with
   * EJBException before any bytes of its state are written.
   */
  private void writeObject(ObjectOutputStream out)
    throws IOException
  {
    throw new EJBException("Attempt to pass a reference to an EJBLocalObject to a remote client. A local EJB component may only be accessed by clients co-located in the same ear or standalone jar file.");
  }
  
  /**
   * Matching read hook, so deserializing a stream that contains this type also throws
   * EJBException.
   */
  private void readObject(ObjectInputStream in)
    throws IOException, ClassNotFoundException
  {
    throw new EJBException("Attempt to pass a reference to an EJBLocalObject to a remote client. A local EJB component may only be accessed by clients co-located in the same ear or standalone jar file.");
  }
}

/*
 * Client-side proxy that turns each call on the index engine service interface into a remote
 * RMI-IIOP request, then turns the reply back into a Java result or exception. Every business
 * method follows one pattern: open a request stream by operation name, write the arguments in a
 * fixed order, invoke, then read the return value from the reply stream. Declared user exceptions
 * come back as an ApplicationException whose stream starts with a repository id string. That id
 * decides which exception class is read, and any id not matched becomes UnexpectedException. A
 * RemarshalException re-sends the whole call by recursion, and CORBA system exceptions are mapped
 * to RemoteException. Class objects needed for marshalling are looked up once and kept in static
 * fields shared by all methods.
 */
package com.solmevo.r01k.ejb.services.searchengine;

import com.solmevo.r01m.context.R01MUserContext;
import com.solmevo.r01m.exceptions.R01MSearchIndexerException;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexDefinition;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableContent;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.Map;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;
import javax.rmi.PortableRemoteObject;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * Extends the CORBA Stub base so the ORB delegate supplies _request, _invoke and _releaseReply. It
 * implements both EJBObject and the service interface, so callers use it as an ordinary remote EJB
 * reference.
 */
public final class _R01KIndexEngineServicesSL_8ackiy_EOImpl_Stub extends Stub implements EJBObject, R01KIndexEngineServicesSL
{
  
  public final Map execInmediateIndexObject(R01MUserContext usrCtx, R01MIndexDefinition element) throws R01MSearchIndexerException, RemoteException
  	{
    // The server dispatches on this operation name, so it must match the remote method exactly;
    // renaming the Java method without changing this string would break the call.
    String __method = "execInmediateIndexObject";
    try {
    InputStream __in = null;
    try {
        // The second argument true asks for a reply. The stream is cast to the CORBA 2.3 type
        // because only that type offers write_value for value types.
        OutputStream __out = (OutputStream)this._request(__method, true);
        // The Class is resolved on first use and cached in the static field. Arguments must be
        // written in the order the server reads them: the user context first, then the index
        // definition.
        __out.write_value((Serializable)usrCtx, userContextClass == null ? (userContextClass = classForName("com.solmevo.r01m.context.R01MUserContext")) : userContextClass);
        __out.write_value((Serializable)element, indexDefinitionClass == null ? (indexDefinitionClass = classForName("com.solmevo.r01m.objects.searchengine.indexer.R01MIndexDefinition")) : indexDefinitionClass);
        // _invoke sends the request and blocks until the reply arrives; the reply stream is kept
        // in __in so the finally block can release it.
        __in = (InputStream)this._invoke(__out);
        // The map is read as a value type whose declared class is Map; the concrete map class is
        // taken from the stream itself.
        Map result = (Map)__in.read_value(mapClass == null ? (mapClass = classForName("java.util.Map")) : mapClass);
        return result;
    } catch (ApplicationException appEx) {
      // A user-exception reply stream begins with the repository id string and carries the
      // exception value after it, so read_string must run before any read_value.
      __in = (InputStream)appEx.getInputStream();
      String __id = __in.read_string();
      // Only this id maps to the declared checked exception. A reply carrying any other id is
      // reported as UnexpectedException, with that id as its message.
      if(__id.equals("IDL:com/solmevo/r01m/exceptions/R01MSearchIndexerEx:1.0")) {
        throw (R01MSearchIndexerException)__in.read_value(searchIndexerExceptionClass == null ? (searchIndexerExceptionClass = classForName("com.solmevo.r01m.exceptions.R01MSearchIndexerException")) : searchIndexerExceptionClass);
      }

      throw new UnexpectedException(__id);
    } catch(RemarshalException remEx) {
      // The ORB has asked for the request to be sent again. The recursive call builds a new output
      // stream, marshals both arguments again and returns its own result.
      return this.execInmediateIndexObject(usrCtx, element);
    } finally {
      // Runs on every path, including returns and throws, and hands the reply stream back to the
      // ORB. __in is still null if _invoke threw before a reply stream was assigned.
      this._releaseReply(__in);
    }
    } catch (SystemException _$ex) {
      // CORBA system exceptions, such as communication failures, are unchecked. mapSystemException
      // converts them into a RemoteException, which fits the throws clause.
      throw Util.mapSystemException(_$ex);
    }
  }

  /**
   * Shared lookup behind all the lazy Class fields. A class missing at runtime becomes
   * NoClassDefFoundError, an Error, so callers need no checked handling for it.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException notFound) {
      throw new NoClassDefFoundError(notFound.getMessage());
    }
  }
  
  public final void execInmediatePublishIndex(R01MUserContext userContext, String objectOid, int indexType, String indexerClassName) throws R01MSearchIndexerException, RemoteException
  	{
    String __method = "execInmediatePublishIndex";
    try {
    InputStream __in = null;
    try {
        OutputStream __out = (OutputStream)this._request(__method, true);
        // Argument order is fixed: context, object oid, index type, then indexer class name. Both
        // string arguments reuse the same cached String class.
        __out.write_value((Serializable)userContext, userContextClass == null ? (userContextClass = classForName("com.solmevo.r01m.context.R01MUserContext")) : userContextClass);
        __out.write_value((Serializable)objectOid, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
        // The int indexType goes out as a CORBA long, which is 32 bits wide, so every int value
        // fits without loss.
        __out.write_long(indexType);
        __out.write_value((Serializable)indexerClassName, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
        // A void operation reads no result, so __in stays null on success; only the exception path
        // assigns it.
        this._invoke(__out);
    } catch (ApplicationException appEx) {
      __in = (InputStream)appEx.getInputStream();
      String __id = __in.read_string();
      if(__id.equals("IDL:com/solmevo/r01m/exceptions/R01MSearchIndexerEx:1.0")) {
        throw (R01MSearchIndexerException)__in.read_value(searchIndexerExceptionClass == null ? (searchIndexerExceptionClass = classForName("com.solmevo.r01m.exceptions.R01MSearchIndexerException")) : searchIndexerExceptionClass);
      }

      throw new UnexpectedException(__id);
    } catch(RemarshalException remEx) {
      // Re-sends the call. If the retry completes normally, control passes through the finally
      // block and on to the return below.
      this.execInmediatePublishIndex(userContext, objectOid, indexType, indexerClassName);
    } finally {
      this._releaseReply(__in);
    }
    return;
    } catch (SystemException _$ex) {
      throw Util.mapSystemException(_$ex);
    }
  }
  
  /**
   * Declares only RemoteException, so the exception handler below matches no user exception id.
   */
  public final Map execInmediateUnIndexObject(R01MUserContext usrCtx, String elementOid, int indexType) throws RemoteException
  	{
    String __method = "execInmediateUnIndexObject";
    try {
    InputStream __in = null;
    try {
        OutputStream __out = (OutputStream)this._request(__method, true);
        __out.write_value((Serializable)usrCtx, userContextClass == null ? (userContextClass = classForName("com.solmevo.r01m.context.R01MUserContext")) : userContextClass);
        __out.write_value((Serializable)elementOid, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
        // indexType is written as a CORBA long between the oid string and the end of the request,
        // the same position it has in the publish call.
        __out.write_long(indexType);
        __in = (InputStream)this._invoke(__out);
        Map result = (Map)__in.read_value(mapClass == null ? (mapClass = classForName("java.util.Map")) : mapClass);
	return result;
    } catch (ApplicationException appEx) {
      __in = (InputStream)appEx.getInputStream();
      String __id = __in.read_string();
        // Any application exception, whatever its id, becomes UnexpectedException carrying that id
        // text.
        throw new UnexpectedException(__id);
    } catch(RemarshalException remEx) {
      return this.execInmediateUnIndexObject(usrCtx, elementOid, indexType);
    } finally {
      this._releaseReply(__in);
    }
    } catch (SystemException _$ex) {
      throw Util.mapSystemException(_$ex);
    }
  }

  
  public final boolean execCheckContentExistence(String langVersionOid) throws R01MSearchIndexerException, RemoteException
  	{
    String __method = "execCheckContentExistence";
    try {
    // Declared as the base CORBA InputStream, because _invoke returns that type and read_boolean
    // needs no cast.
    org.omg.CORBA.portable.InputStream __in = null;
    try {
        OutputStream __out = (OutputStream)this._request(__method, true);
        // The single argument is the language version oid; no user context is sent with this call.
        __out.write_value((Serializable)langVersionOid, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
        __in = this._invoke(__out);
        // A primitive boolean is read directly instead of as a value type, so no Class object is
        // needed.
        boolean result = __in.read_boolean();
	return result;
    } catch (ApplicationException appEx) {
      __in = (InputStream)appEx.getInputStream();
      String __id = __in.read_string();
      if(__id.equals("IDL:com/solmevo/r01m/exceptions/R01MSearchIndexerEx:1.0")) {
        // The base stream type has no read_value, so __in is cast to the CORBA 2.3 stream to read
        // the exception value.
        throw (R01MSearchIndexerException)((InputStream)__in).read_value(searchIndexerExceptionClass == null ? (searchIndexerExceptionClass = classForName("com.solmevo.r01m.exceptions.R01MSearchIndexerException")) : searchIndexerExceptionClass);
      }

      throw new UnexpectedException(__id);
    } catch(RemarshalException remEx) {
      return this.execCheckContentExistence(langVersionOid);
    } finally {
      this._releaseReply(__in);
    }
    } catch (SystemException _$ex) {
      throw Util.mapSystemException(_$ex);
    }
  }

  
  public final R01MIndexableContent execLoadIndexableContent(R01MUserContext userCtx, String languageVersionOid) throws R01MSearchIndexerException, RemoteException
  	{
    String __method = "execLoadIndexableContent";
    try {
    InputStream __in = null;
    try {
        OutputStream __out = (OutputStream)this._request(__method, true);
        // Writes the user context and then the language version oid, the order the server expects
        // for this load operation.
        __out.write_value((Serializable)userCtx, userContextClass == null ? (userContextClass = classForName("com.solmevo.r01m.context.R01MUserContext")) : userContextClass);
        __out.write_value((Serializable)languageVersionOid, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
        __in = (InputStream)this._invoke(__out);
        // The content object comes back as a value type and is rebuilt locally from the stream,
        // using the cached class for R01MIndexableContent.
        R01MIndexableContent result = (R01MIndexableContent)__in.read_value(indexableContentClass == null ? (indexableContentClass = classForName("com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableContent")) : indexableContentClass);
        return result;
    } catch (ApplicationException appEx) {
      __in = (InputStream)appEx.getInputStream();
      String __id = __in.read_string();
      if(__id.equals("IDL:com/solmevo/r01m/exceptions/R01MSearchIndexerEx:1.0")) {
        throw (R01MSearchIndexerException)__in.read_value(searchIndexerExceptionClass == null ? (searchIndexerExceptionClass = classForName("com.solmevo.r01m.exceptions.R01MSearchIndexerException")) : searchIndexerExceptionClass);
      }

      throw new UnexpectedException(__id);
    } catch(RemarshalException remEx) {
      return this.execLoadIndexableContent(userCtx, languageVersionOid);
    } finally {
      this._releaseReply(__in);
    }
    } catch (SystemException _$ex) {
      throw Util.mapSystemException(_$ex);
    }
  }

  
  /**
   * The langVersionOid, indexType, indexTargetDirectory and indexResultElementsPerIndexer
   * arguments travel in that order. The same order is used by the Pre, Post and PrepareTo
   * variants below.
   */
  public final void execIndexFinished(String langVersionOid, int indexType, String indexTargetDirectory, Map indexResultElementsPerIndexer) throws R01MSearchIndexerException, RemoteException
  	{
    // The four finished-notification methods write the same four-argument layout. A change to the
    // parameter list has to be made the same way in all four and on the server side.
    String __method = "execIndexFinished";
    try {
    InputStream __in = null;
    try {
        OutputStream __out = (OutputStream)this._request(__method, true);
        __out.write_value((Serializable)langVersionOid, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
        __out.write_long(indexType);
        __out.write_value((Serializable)indexTargetDirectory, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
        // The map is written as a value type, so every key and value it holds must be serializable
        // or marshalling fails.
        __out.write_value((Serializable)indexResultElementsPerIndexer, mapClass == null ? (mapClass = classForName("java.util.Map")) : mapClass);
        this._invoke(__out);
    } catch (ApplicationException appEx) {
      __in = (InputStream)appEx.getInputStream();
      String __id = __in.read_string();
      if(__id.equals("IDL:com/solmevo/r01m/exceptions/R01MSearchIndexerEx:1.0")) {
        throw (R01MSearchIndexerException)__in.read_value(searchIndexerExceptionClass == null ? (searchIndexerExceptionClass = classForName("com.solmevo.r01m.exceptions.R01MSearchIndexerException")) : searchIndexerExceptionClass);
      }

      throw new UnexpectedException(__id);
    } catch(RemarshalException remEx) {
      this.execIndexFinished(langVersionOid, indexType, indexTargetDirectory, indexResultElementsPerIndexer);
    } finally {
      this._releaseReply(__in);
    }
    return;
    } catch (SystemException _$ex) {
      throw Util.mapSystemException(_$ex);
    }
  }

  
  public final void execPostIndexFinished(String langVersionOid, int indexType, String indexTargetDirectory, Map indexResultElementsPerIndexer) throws R01MSearchIndexerException, RemoteException
  	{
    // Differs from execIndexFinished only in the operation name sent to the server; the
    // marshalling and exception handling are identical.
    String __method = "execPostIndexFinished";
    try {
    InputStream __in = null;
    try {
        OutputStream __out = (OutputStream)this._request(__method, true);
        __out.write_value((Serializable)langVersionOid, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
        __out.write_long(indexType);
        __out.write_value((Serializable)indexTargetDirectory, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
        __out.write_value((Serializable)indexResultElementsPerIndexer, mapClass == null ? (mapClass = classForName("java.util.Map")) : mapClass);
        this._invoke(__out);
    } catch (ApplicationException appEx) {
      __in = (InputStream)appEx.getInputStream();
      String __id = __in.read_string();
      if(__id.equals("IDL:com/solmevo/r01m/exceptions/R01MSearchIndexerEx:1.0")) {
        throw (R01MSearchIndexerException)__in.read_value(searchIndexerExceptionClass == null ? (searchIndexerExceptionClass = classForName("com.solmevo.r01m.exceptions.R01MSearchIndexerException")) : searchIndexerExceptionClass);
      }

      throw new UnexpectedException(__id);
    } catch(RemarshalException remEx) {
      this.execPostIndexFinished(langVersionOid, indexType, indexTargetDirectory, indexResultElementsPerIndexer);
    } finally {
      this._releaseReply(__in);
    }
    return;
    } catch (SystemException _$ex) {
      throw Util.mapSystemException(_$ex);
    }
  }

  
  public final void execPreIndexFinished(String langVersionOid, int indexType, String indexTargetDirectory, Map indexResultElementsPerIndexer) throws R01MSearchIndexerException, RemoteException
  	{
    // Same layout and exception handling as the other finished notifications; only the operation
    // name differs.
    String __method = "execPreIndexFinished";
    try {
    InputStream __in = null;
    try {
        OutputStream __out = (OutputStream)this._request(__method, true);
        __out.write_value((Serializable)langVersionOid, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
        __out.write_long(indexType);
        __out.write_value((Serializable)indexTargetDirectory, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
        __out.write_value((Serializable)indexResultElementsPerIndexer, mapClass == null ? (mapClass = classForName("java.util.Map")) : mapClass);
        this._invoke(__out);
    } catch (ApplicationException appEx) {
      __in = (InputStream)appEx.getInputStream();
      String __id = __in.read_string();
      if(__id.equals("IDL:com/solmevo/r01m/exceptions/R01MSearchIndexerEx:1.0")) {
        throw (R01MSearchIndexerException)__in.read_value(searchIndexerExceptionClass == null ? (searchIndexerExceptionClass = classForName("com.solmevo.r01m.exceptions.R01MSearchIndexerException")) : searchIndexerExceptionClass);
      }

      throw new UnexpectedException(__id);
    } catch(RemarshalException remEx) {
      this.execPreIndexFinished(langVersionOid, indexType, indexTargetDirectory, indexResultElementsPerIndexer);
    } finally {
      this._releaseReply(__in);
    }
    return;
    } catch (SystemException _$ex) {
      throw Util.mapSystemException(_$ex);
    }
  }

  
  public final void execPrepareToIndexFinished(String langVersionOid, int indexType, String indexTargetDirectory, Map indexResultElementsPerIndexer) throws R01MSearchIndexerException, RemoteException
  	{
    // Same four-argument layout again, dispatched under its own operation name.
    String __method = "execPrepareToIndexFinished";
    try {
    InputStream __in = null;
    try {
        OutputStream __out = (OutputStream)this._request(__method, true);
        __out.write_value((Serializable)langVersionOid, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
        __out.write_long(indexType);
        __out.write_value((Serializable)indexTargetDirectory, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
        __out.write_value((Serializable)indexResultElementsPerIndexer, mapClass == null ? (mapClass = classForName("java.util.Map")) : mapClass);
        this._invoke(__out);
    } catch (ApplicationException appEx) {
      __in = (InputStream)appEx.getInputStream();
      String __id = __in.read_string();
      if(__id.equals("IDL:com/solmevo/r01m/exceptions/R01MSearchIndexerEx:1.0")) {
        throw (R01MSearchIndexerException)__in.read_value(searchIndexerExceptionClass == null ? (searchIndexerExceptionClass = classForName("com.solmevo.r01m.exceptions.R01MSearchIndexerException")) : searchIndexerExceptionClass);
      }

      throw new UnexpectedException(__id);
    } catch(RemarshalException remEx) {
      this.execPrepareToIndexFinished(langVersionOid, indexType, indexTargetDirectory, indexResultElementsPerIndexer);
    } finally {
      this._releaseReply(__in);
    }
    return;
    } catch (SystemException _$ex) {
      throw Util.mapSystemException(_$ex);
    }
  }

  
  public final void executeIndexation(R01MIndexDefinition element, String indexerClassName) throws R01MSearchIndexerException, RemoteException
  	{
    // executeIndexation and execPerformIndex send the same two arguments, index definition and
    // then indexer class name, and differ only in the operation name.
    String __method = "executeIndexation";
    try {
    InputStream __in = null;
    try {
        OutputStream __out = (OutputStream)this._request(__method, true);
        __out.write_value((Serializable)element, indexDefinitionClass == null ? (indexDefinitionClass = classForName("com.solmevo.r01m.objects.searchengine.indexer.R01MIndexDefinition")) : indexDefinitionClass);
        __out.write_value((Serializable)indexerClassName, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
        this._invoke(__out);
    } catch (ApplicationException appEx) {
      __in = (InputStream)appEx.getInputStream();
      String __id = __in.read_string();
      if(__id.equals("IDL:com/solmevo/r01m/exceptions/R01MSearchIndexerEx:1.0")) {
        throw (R01MSearchIndexerException)__in.read_value(searchIndexerExceptionClass == null ? (searchIndexerExceptionClass = classForName("com.solmevo.r01m.exceptions.R01MSearchIndexerException")) : searchIndexerExceptionClass);
      }

      throw new UnexpectedException(__id);
    } catch(RemarshalException remEx) {
      // The retry re-marshals the definition and the class name, then falls through to the return
      // once it completes.
      this.executeIndexation(element, indexerClassName);
    } finally {
      this._releaseReply(__in);
    }
    return;
    } catch (SystemException _$ex) {
      throw Util.mapSystemException(_$ex);
    }
  }

  
  public final void execPerformIndex(R01MIndexDefinition element, String indexerClassName) throws R01MSearchIndexerException, RemoteException
  	{
    // Sends no user context, unlike execInmediateIndexObject, even though it carries the same
    // definition type.
    String __method = "execPerformIndex";
    try {
    InputStream __in = null;
    try {
        OutputStream __out = (OutputStream)this._request(__method, true);
        __out.write_value((Serializable)element, indexDefinitionClass == null ? (indexDefinitionClass = classForName("com.solmevo.r01m.objects.searchengine.indexer.R01MIndexDefinition")) : indexDefinitionClass);
        __out.write_value((Serializable)indexerClassName, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
        this._invoke(__out);
    } catch (ApplicationException appEx) {
      __in = (InputStream)appEx.getInputStream();
      String __id = __in.read_string();
      if(__id.equals("IDL:com/solmevo/r01m/exceptions/R01MSearchIndexerEx:1.0")) {
        throw (R01MSearchIndexerException)__in.read_value(searchIndexerExceptionClass == null ? (searchIndexerExceptionClass = classForName("com.solmevo.r01m.exceptions.R01MSearchIndexerException")) : searchIndexerExceptionClass);
      }

      throw new UnexpectedException(__id);
    } catch(RemarshalException remEx) {
      this.execPerformIndex(element, indexerClassName);
    } finally {
      this._releaseReply(__in);
    }
    return;
    } catch (SystemException _$ex) {
      throw Util.mapSystemException(_$ex);
    }
  }

  
  public final void injectDataForIndexInAutonomy(String langVersionContentOid, String langVersionOid, int indexType, String indexTargetDirectory, String drererence, String pubRepository) throws RemoteException
  	{
    // Writes six arguments in order: two oid strings, indexType as a CORBA long, then three more
    // strings. It declares no user exception.
    String __method = "injectDataForIndexInAutonomy";
    try {
    org.omg.CORBA.portable.InputStream __in = null;
    try {
        OutputStream __out = (OutputStream)this._request(__method, true);
        __out.write_value((Serializable)langVersionContentOid, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
        __out.write_value((Serializable)langVersionOid, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
        __out.write_long(indexType);
        __out.write_value((Serializable)indexTargetDirectory, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
        __out.write_value((Serializable)drererence, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
        __out.write_value((Serializable)pubRepository, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
        this._invoke(__out);
    } catch (ApplicationException appEx) {
      __in = (InputStream)appEx.getInputStream();
      String __id = __in.read_string();
        // Every application exception here becomes UnexpectedException, because the method's
        // throws clause has no user exception to map the id to.
        throw new UnexpectedException(__id);
    } catch(RemarshalException remEx) {
      this.injectDataForIndexInAutonomy(langVersionContentOid, langVersionOid, indexType, indexTargetDirectory, drererence, pubRepository);
    } finally {
      this._releaseReply(__in);
    }
    return;
    } catch (SystemException _$ex) {
      throw Util.mapSystemException(_$ex);
    }
  }
  
  public final EJBHome getEJBHome() throws java.rmi.RemoteException
    {
      // _get_EJBHome is the IIOP name for reading the EJBHome attribute, not a method called
      // getEJBHome.
      String __method = "_get_EJBHome";
      try
	{
	  org.omg.CORBA.portable.InputStream __in = null;
	  try
	    {
		  // No arguments are written, so the stream returned by _request is passed straight to
		  // _invoke.
		  __in = (InputStream)_invoke(_request(__method, true));
		  // The reply holds an object reference. narrow checks it against EJBHome and returns a
		  // typed proxy, which a plain Java cast on an IIOP reference cannot do.
		  EJBHome result = (EJBHome)PortableRemoteObject.narrow(__in.read_Object(), ejbHomeClass == null ? (ejbHomeClass = classForName("javax.ejb.EJBHome")) : ejbHomeClass);
		  return result;
	    }
	  catch(ApplicationException appEx)
	    {
	      __in = (InputStream)appEx.getInputStream();
	      String __id = __in.read_string();
	      throw new UnexpectedException(__id);
	    }
	  catch(RemarshalException remEx) { return getEJBHome(); }
	  finally { _releaseReply(__in); }
	}
      catch (SystemException _$ex) { throw Util.mapSystemException(_$ex); }
    }
	  
  public final Object getPrimaryKey() throws java.rmi.RemoteException
    {
      String __method = "_get_primaryKey";
      try
	{
	  org.omg.CORBA.portable.InputStream __in = null;
	  try
	    {
		  __in = (InputStream)_invoke(_request(__method, true));
		  // readAny reads a CORBA any and converts it to a Java object, so the server decides the
		  // runtime type of the key.
		  Object result = (Object)Util.readAny(__in);
		  return result;
	    }
	  catch(ApplicationException appEx)
	    {
	      __in = (InputStream)appEx.getInputStream();
	      String __id = __in.read_string();
	      throw new UnexpectedException(__id);
	    }
	  catch(RemarshalException remEx) { return getPrimaryKey(); }
	  finally { _releaseReply(__in); }
	}
      catch (SystemException _$ex) { throw Util.mapSystemException(_$ex); }
    }
	  
  public final void remove() throws java.rmi.RemoteException, RemoveException
    {
      String __method = "remove";
      try
	{
	  InputStream __in = null;
	  try
	    {
		  _invoke(_request(__method, true));
	    }
	  catch(ApplicationException appEx)
	    {
	      __in = (InputStream)appEx.getInputStream();
	      String __id = __in.read_string();
	      // RemoveException is the only user exception this operation declares; any other id falls
	      // through to UnexpectedException.
	      if(__id.equals("IDL:javax/ejb/RemoveEx:1.0"))
		{
		  throw (RemoveException)__in.read_value(removeExceptionClass == null ? (removeExceptionClass = classForName("javax.ejb.RemoveException")) : removeExceptionClass );
		}
	      throw new UnexpectedException(__id);
	    }
	  catch(RemarshalException remEx) { remove(); }
	  finally { _releaseReply(__in); }
	  // Reached after a normal call or after a re-sent remove that completed without throwing.
	  return;
	}
      catch (SystemException _$ex) { throw Util.mapSystemException(_$ex); }
    }
	  
  public final Handle getHandle() throws java.rmi.RemoteException
    {
      String __method = "_get_handle";
      try
	{
	  InputStream __in = null;
	  try
	    {
		__in = (InputStream)_invoke(_request(__method, true));
		// The handle is read as an abstract interface, so it may arrive either as an object
		// reference or as a serialized value.
		Handle result = (Handle)__in.read_abstract_interface();
		return result;
	    }
	  catch(ApplicationException appEx)
	    {
	      __in = (InputStream)appEx.getInputStream();
	      String __id = __in.read_string();
	      throw new UnexpectedException(__id);
	    }
	  catch(RemarshalException remEx) { return getHandle(); }
	  finally { _releaseReply(__in); }
	}
      catch (SystemException _$ex) { throw Util.mapSystemException(_$ex); }
    }
	  
  public final boolean isIdentical(EJBObject object) throws java.rmi.RemoteException
    {
      String __method = "isIdentical";
      try
	{
	  org.omg.CORBA.portable.InputStream __in = null;
	  try
	    {
		  OutputStream __out = (OutputStream)_request(__method, true);
		  // The argument is written as a remote object reference, so the server compares
		  // references rather than copies of the object.
		  Util.writeRemoteObject(__out,object);
		  __in = _invoke(__out);
		  boolean result = __in.read_boolean();
		  return result;
	    }
	  catch(ApplicationException appEx)
	    {
	      __in = (InputStream)appEx.getInputStream();
	      String __id = __in.read_string();
	      throw new UnexpectedException(__id);
	    }
	  catch(RemarshalException remEx) { return isIdentical(object); }
	  finally { _releaseReply(__in); }
	}
      catch (SystemException _$ex) { throw Util.mapSystemException(_$ex); }
    }

  // Type-specific CORBA::Object operations
  private static String[] _type_ids = {
    "RMI:com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL_8ackiy_EOImpl:0000000000000000"
    , "RMI:javax.ejb.EJBObject:0000000000000000"
    , "RMI:com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL:0000000000000000"
  };

  /**
   * Returns the repository ids, most specific first, that the ORB checks when asked whether this
   * reference supports a type. The static array itself is returned, so callers must not modify it.
   */
  public String[] _ids() { return _type_ids; }

  //Miembros que no tienen que ver con los interfaces remotos:
  private static Class searchIndexerExceptionClass;
  /**
   * Like the other Class fields, this starts null and is filled by classForName the first time a
   * method needs it; afterwards every method reuses the cached value.
   */
  private static Class stringClass;
  private static Class indexDefinitionClass;
  private static Class removeExceptionClass;
  private static Class mapClass;
  private static Class ejbHomeClass;
  private static Class userContextClass;
  private static Class indexableContentClass;
  
}

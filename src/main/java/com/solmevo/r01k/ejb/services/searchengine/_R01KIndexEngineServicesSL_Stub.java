/*
 * Client-side proxy that turns calls on the indexing session bean's remote interface into RMI-IIOP
 * requests sent through the ORB delegate inherited from Stub. Every business method follows the
 * same sequence: open a request by operation name, marshal the arguments in parameter order,
 * invoke, unmarshal the result if there is one, and release the reply stream in finally. User
 * exceptions arrive as ApplicationException and are matched by repository id against the declared
 * checked types; any other id becomes UnexpectedException, while CORBA system exceptions are
 * mapped to RemoteException. Class objects needed for value marshalling are resolved once by name
 * and cached in static fields shared by all methods and instances.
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
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * Extending the CORBA Stub routes _request, _invoke and _releaseReply to the ORB delegate attached
 * when the stub is connected or narrowed; implementing both EJBObject and the business interface
 * lets callers use one reference for container operations and indexing calls alike.
 */
public final class _R01KIndexEngineServicesSL_Stub extends Stub implements EJBObject, R01KIndexEngineServicesSL
{
    /**
     * Repository ids of the remote interfaces this stub supports, returned by _ids; the ORB
     * compares them during type checks such as narrowing, so they have to match the ids the server
     * object declares.
     */
    private static String _type_ids[] = {
        "RMI:javax.ejb.EJBObject:0000000000000000", 
        "RMI:com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL:0000000000000000"
    };

    /**
     * Returns the shared static array itself, not a copy, so a caller that writes into the
     * returned array changes the ids seen by every instance of this stub.
     */
    public String[] _ids()
    { 
        return _type_ids;
    }

    /**
     * Sends the index definition and the indexer class name as two valuetypes; the operation
     * returns void, so the reply stream from _invoke is not kept and in stays null on the success
     * path.
     */
    public final void executeIndexation(R01MIndexDefinition element, String indexerClassName)
        throws R01MSearchIndexerException, RemoteException
    {
        // This outer try catches a SystemException raised anywhere inside, including inside a
        // retry, so callers only ever see the checked types from the throws clause.
        try
        {
            // Declared before the inner try so that finally can release whatever reply stream was
            // obtained; only the ApplicationException branch assigns it in this method.
            InputStream in = null;
            try
            {
                // The true flag requests a response, so _invoke waits for the server's reply or
                // failure; the operation name must match exactly the name the server dispatches
                // on.
                OutputStream out = (OutputStream)_request("executeIndexation", true);
                // write_value is given the declared class so the ORB encodes the value against
                // that type; the class is resolved on first use through _classForName and kept in
                // the static field for all later calls.
                out.write_value(element, indexDefinitionClass == null ? (indexDefinitionClass = _classForName("com.solmevo.r01m.objects.searchengine.indexer.R01MIndexDefinition")) : indexDefinitionClass);
                // Arguments are written in parameter order and read back by the server in that
                // same order; swapping these two writes would make the server decode the class
                // name where it expects the index definition.
                out.write_value(indexerClassName, stringClass == null ? (stringClass = _classForName("java.lang.String")) : stringClass);
                // _invoke throws ApplicationException when the server raised a user exception and
                // RemarshalException when the ORB requires the same request to be sent again.
                _invoke(out);
                return;
            }
            catch(ApplicationException _exception)
            {
                in = (InputStream)_exception.getInputStream();
                // The body of a user-exception reply begins with the exception's repository id
                // string, which decides what is unmarshalled next.
                String _exception_name = in.read_string();
                // Only the one declared checked exception is read back as a value and rethrown
                // with its server-side state; any other id becomes UnexpectedException with the id
                // as its message.
                if(_exception_name.equals("IDL:com/solmevo/r01m/exceptions/R01MSearchIndexerEx:1.0"))
                    throw (R01MSearchIndexerException)in.read_value(searchIndexerExceptionClass == null ? (searchIndexerExceptionClass = _classForName("com.solmevo.r01m.exceptions.R01MSearchIndexerException")) : searchIndexerExceptionClass);
                else
                    throw new UnexpectedException(_exception_name);
            }
            catch(RemarshalException _exception)
            {
                // Re-enters the method with the same arguments, which builds and marshals a fresh
                // request; when that call returns, finally runs and this call returns normally,
                // and each further RemarshalException adds one more nested call.
                executeIndexation(element, indexerClassName);
            }
            finally
            {
                // Hands the reply stream back to the ORB after success, a user exception or a
                // retry alike.
                _releaseReply(in);
            }
        }
        catch(SystemException systemException)
        {
            // mapSystemException returns the mapped RemoteException instead of throwing it, which
            // is why the result is thrown explicitly here.
            throw Util.mapSystemException(systemException);
        }
    }

    /**
     * Sends four values in this order: oid string, int type code, directory string, result map.
     * For example "lv1", 3, "/idx" and a map produce write_value, write_long, write_value,
     * write_value, and the reply carries nothing to read. The pre, post and prepare variants below
     * use the identical layout and exception mapping.
     */
    public final void execIndexFinished(String langVersionOid, int indexType, String indexTargetDirectory, Map indexResultElementsPerIndexer)
        throws R01MSearchIndexerException, RemoteException
    {
        try
        {
            InputStream in = null;
            try
            {
                OutputStream out = (OutputStream)_request("execIndexFinished", true);
                out.write_value(langVersionOid, stringClass == null ? (stringClass = _classForName("java.lang.String")) : stringClass);
                // The Java int is written as a CORBA long, which is 32 bits wide, so every int
                // value passes unchanged and needs no cached class.
                out.write_long(indexType);
                out.write_value(indexTargetDirectory, stringClass == null ? (stringClass = _classForName("java.lang.String")) : stringClass);
                // The map is cast to Serializable because write_value takes a Serializable; a Map
                // implementation that is not Serializable fails here with ClassCastException
                // before the request is invoked, while a null map passes the cast.
                out.write_value((Serializable)indexResultElementsPerIndexer, mapClass == null ? (mapClass = _classForName("java.util.Map")) : mapClass);
                _invoke(out);
                return;
            }
            catch(ApplicationException _exception)
            {
                in = (InputStream)_exception.getInputStream();
                String _exception_name = in.read_string();
                if(_exception_name.equals("IDL:com/solmevo/r01m/exceptions/R01MSearchIndexerEx:1.0"))
                    throw (R01MSearchIndexerException)in.read_value(searchIndexerExceptionClass == null ? (searchIndexerExceptionClass = _classForName("com.solmevo.r01m.exceptions.R01MSearchIndexerException")) : searchIndexerExceptionClass);
                else
                    throw new UnexpectedException(_exception_name);
            }
            catch(RemarshalException _exception)
            {
                // Same retry as in executeIndexation: a new request carrying all four arguments is
                // built, and the method then returns normally.
                execIndexFinished(langVersionOid, indexType, indexTargetDirectory, indexResultElementsPerIndexer);
            }
            finally
            {
                _releaseReply(in);
            }
        }
        catch(SystemException systemException)
        {
            throw Util.mapSystemException(systemException);
        }
    }

    /**
     * Identical wire layout to execIndexFinished; only the operation name sent in the request
     * differs, and that name alone selects which server method runs.
     */
    public final void execPostIndexFinished(String langVersionOid, int indexType, String indexTargetDirectory, Map indexResultElementsPerIndexer)
        throws R01MSearchIndexerException, RemoteException
    {
        try
        {
            InputStream in = null;
            try
            {
                // Because this name is the only difference from the sibling methods, copying the
                // method body without changing the string would silently call the wrong server
                // operation.
                OutputStream out = (OutputStream)_request("execPostIndexFinished", true);
                out.write_value(langVersionOid, stringClass == null ? (stringClass = _classForName("java.lang.String")) : stringClass);
                out.write_long(indexType);
                out.write_value(indexTargetDirectory, stringClass == null ? (stringClass = _classForName("java.lang.String")) : stringClass);
                out.write_value((Serializable)indexResultElementsPerIndexer, mapClass == null ? (mapClass = _classForName("java.util.Map")) : mapClass);
                _invoke(out);
                return;
            }
            catch(ApplicationException _exception)
            {
                in = (InputStream)_exception.getInputStream();
                String _exception_name = in.read_string();
                if(_exception_name.equals("IDL:com/solmevo/r01m/exceptions/R01MSearchIndexerEx:1.0"))
                    throw (R01MSearchIndexerException)in.read_value(searchIndexerExceptionClass == null ? (searchIndexerExceptionClass = _classForName("com.solmevo.r01m.exceptions.R01MSearchIndexerException")) : searchIndexerExceptionClass);
                else
                    throw new UnexpectedException(_exception_name);
            }
            catch(RemarshalException _exception)
            {
                // Retries with the same four arguments on a freshly built request.
                execPostIndexFinished(langVersionOid, indexType, indexTargetDirectory, indexResultElementsPerIndexer);
            }
            finally
            {
                _releaseReply(in);
            }
        }
        catch(SystemException systemException)
        {
            throw Util.mapSystemException(systemException);
        }
    }

    /**
     * Same four-value layout and same exception handling as execIndexFinished, sent under the
     * operation name execPreIndexFinished.
     */
    public final void execPreIndexFinished(String langVersionOid, int indexType, String indexTargetDirectory, Map indexResultElementsPerIndexer)
        throws R01MSearchIndexerException, RemoteException
    {
        try
        {
            InputStream in = null;
            try
            {
                OutputStream out = (OutputStream)_request("execPreIndexFinished", true);
                out.write_value(langVersionOid, stringClass == null ? (stringClass = _classForName("java.lang.String")) : stringClass);
                out.write_long(indexType);
                out.write_value(indexTargetDirectory, stringClass == null ? (stringClass = _classForName("java.lang.String")) : stringClass);
                out.write_value((Serializable)indexResultElementsPerIndexer, mapClass == null ? (mapClass = _classForName("java.util.Map")) : mapClass);
                _invoke(out);
                return;
            }
            catch(ApplicationException _exception)
            {
                in = (InputStream)_exception.getInputStream();
                String _exception_name = in.read_string();
                if(_exception_name.equals("IDL:com/solmevo/r01m/exceptions/R01MSearchIndexerEx:1.0"))
                    throw (R01MSearchIndexerException)in.read_value(searchIndexerExceptionClass == null ? (searchIndexerExceptionClass = _classForName("com.solmevo.r01m.exceptions.R01MSearchIndexerException")) : searchIndexerExceptionClass);
                else
                    throw new UnexpectedException(_exception_name);
            }
            catch(RemarshalException _exception)
            {
                // Retries with the same four arguments on a freshly built request.
                execPreIndexFinished(langVersionOid, indexType, indexTargetDirectory, indexResultElementsPerIndexer);
            }
            finally
            {
                _releaseReply(in);
            }
        }
        catch(SystemException systemException)
        {
            throw Util.mapSystemException(systemException);
        }
    }

    /**
     * Same four-value layout and same exception handling as execIndexFinished, sent under the
     * operation name execPrepareToIndexFinished.
     */
    public final void execPrepareToIndexFinished(String langVersionOid, int indexType, String indexTargetDirectory, Map indexResultElementsPerIndexer)
        throws R01MSearchIndexerException, RemoteException
    {
        try
        {
            InputStream in = null;
            try
            {
                OutputStream out = (OutputStream)_request("execPrepareToIndexFinished", true);
                out.write_value(langVersionOid, stringClass == null ? (stringClass = _classForName("java.lang.String")) : stringClass);
                out.write_long(indexType);
                out.write_value(indexTargetDirectory, stringClass == null ? (stringClass = _classForName("java.lang.String")) : stringClass);
                out.write_value((Serializable)indexResultElementsPerIndexer, mapClass == null ? (mapClass = _classForName("java.util.Map")) : mapClass);
                _invoke(out);
                return;
            }
            catch(ApplicationException _exception)
            {
                in = (InputStream)_exception.getInputStream();
                String _exception_name = in.read_string();
                if(_exception_name.equals("IDL:com/solmevo/r01m/exceptions/R01MSearchIndexerEx:1.0"))
                    throw (R01MSearchIndexerException)in.read_value(searchIndexerExceptionClass == null ? (searchIndexerExceptionClass = _classForName("com.solmevo.r01m.exceptions.R01MSearchIndexerException")) : searchIndexerExceptionClass);
                else
                    throw new UnexpectedException(_exception_name);
            }
            catch(RemarshalException _exception)
            {
                // Retries with the same four arguments on a freshly built request.
                execPrepareToIndexFinished(langVersionOid, indexType, indexTargetDirectory, indexResultElementsPerIndexer);
            }
            finally
            {
                _releaseReply(in);
            }
        }
        catch(SystemException systemException)
        {
            throw Util.mapSystemException(systemException);
        }
    }

    /**
     * Sends one oid string and reads a single boolean from the reply, which becomes the return
     * value.
     */
    public final boolean execCheckContentExistence(String langVersionOid)
        throws R01MSearchIndexerException, RemoteException
    {
        try
        {
            // Typed as the base portable InputStream because _invoke returns that type and
            // read_boolean exists there; the exception branch casts to the CORBA_2_3 subtype only
            // where read_value with a class argument is needed.
            org.omg.CORBA.portable.InputStream in = null;
            try
            {
                OutputStream out = (OutputStream)_request("execCheckContentExistence", true);
                out.write_value(langVersionOid, stringClass == null ? (stringClass = _classForName("java.lang.String")) : stringClass);
                in = _invoke(out);
                // The boolean is the whole reply body; an error while reading it arrives as a
                // SystemException and leaves the method as a RemoteException.
                boolean _result = in.read_boolean();
                return _result;
            }
            catch(ApplicationException _exception)
            {
                in = (InputStream)_exception.getInputStream();
                String _exception_name = in.read_string();
                if(_exception_name.equals("IDL:com/solmevo/r01m/exceptions/R01MSearchIndexerEx:1.0"))
                    throw (R01MSearchIndexerException)((InputStream)in).read_value(searchIndexerExceptionClass == null ? (searchIndexerExceptionClass = _classForName("com.solmevo.r01m.exceptions.R01MSearchIndexerException")) : searchIndexerExceptionClass);
                else
                    throw new UnexpectedException(_exception_name);
            }
            catch(RemarshalException _exception)
            {
                // Returns the retry's result so the caller receives the boolean from the request
                // that completed.
                return execCheckContentExistence(langVersionOid);
            }
            finally
            {
                _releaseReply(in);
            }
        }
        catch(SystemException systemException)
        {
            throw Util.mapSystemException(systemException);
        }
    }

    /**
     * Sends five strings and one int in parameter order; the throws clause names only
     * RemoteException, so no user exception id is matched for this operation.
     */
    public final void injectDataForIndexInAutonomy(String langVersionContentOid, String langVersionOid, int indexType, String indexTargetDirectory, String drererence, String pubRepository)
        throws RemoteException
    {
        try
        {
            InputStream in = null;
            try
            {
                OutputStream out = (OutputStream)_request("injectDataForIndexInAutonomy", true);
                out.write_value(langVersionContentOid, stringClass == null ? (stringClass = _classForName("java.lang.String")) : stringClass);
                out.write_value(langVersionOid, stringClass == null ? (stringClass = _classForName("java.lang.String")) : stringClass);
                // The int is written between the second and third strings, the position the server
                // must read it from.
                out.write_long(indexType);
                out.write_value(indexTargetDirectory, stringClass == null ? (stringClass = _classForName("java.lang.String")) : stringClass);
                out.write_value(drererence, stringClass == null ? (stringClass = _classForName("java.lang.String")) : stringClass);
                out.write_value(pubRepository, stringClass == null ? (stringClass = _classForName("java.lang.String")) : stringClass);
                _invoke(out);
                return;
            }
            catch(ApplicationException _exception)
            {
                in = (InputStream)_exception.getInputStream();
                String _exception_name = in.read_string();
                // With no declared checked exception, every user exception from this operation is
                // reported as UnexpectedException carrying its repository id.
                throw new UnexpectedException(_exception_name);
            }
            catch(RemarshalException _exception)
            {
                // Retries with all six arguments on a freshly built request.
                injectDataForIndexInAutonomy(langVersionContentOid, langVersionOid, indexType, indexTargetDirectory, drererence, pubRepository);
            }
            finally
            {
                _releaseReply(in);
            }
        }
        catch(SystemException systemException)
        {
            throw Util.mapSystemException(systemException);
        }
    }

    /**
     * Sends the user context followed by the language version oid, then unmarshals the returned
     * content object as a valuetype.
     */
    public final R01MIndexableContent execLoadIndexableContent(R01MUserContext userCtx, String languageVersionOid)
        throws R01MSearchIndexerException, RemoteException
    {
        try
        {
            InputStream in = null;
            try
            {
                OutputStream out = (OutputStream)_request("execLoadIndexableContent", true);
                out.write_value(userCtx, userContextClass == null ? (userContextClass = _classForName("com.solmevo.r01m.context.R01MUserContext")) : userContextClass);
                out.write_value(languageVersionOid, stringClass == null ? (stringClass = _classForName("java.lang.String")) : stringClass);
                in = (InputStream)_invoke(out);
                // The cached class of the declared return type guides unmarshalling, and the
                // result is cast to that type before being returned.
                R01MIndexableContent _result = (R01MIndexableContent)in.read_value(indexableContentClass == null ? (indexableContentClass = _classForName("com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableContent")) : indexableContentClass);
                return _result;
            }
            catch(ApplicationException _exception)
            {
                in = (InputStream)_exception.getInputStream();
                String _exception_name = in.read_string();
                if(_exception_name.equals("IDL:com/solmevo/r01m/exceptions/R01MSearchIndexerEx:1.0"))
                    throw (R01MSearchIndexerException)in.read_value(searchIndexerExceptionClass == null ? (searchIndexerExceptionClass = _classForName("com.solmevo.r01m.exceptions.R01MSearchIndexerException")) : searchIndexerExceptionClass);
                else
                    throw new UnexpectedException(_exception_name);
            }
            catch(RemarshalException _exception)
            {
                // Returns the retry's result so the caller gets the content loaded by the request
                // that completed.
                return execLoadIndexableContent(userCtx, languageVersionOid);
            }
            finally
            {
                _releaseReply(in);
            }
        }
        catch(SystemException systemException)
        {
            throw Util.mapSystemException(systemException);
        }
    }

    /**
     * Writes the user context and then the index definition, and reads back a Map valuetype as the
     * result.
     */
    public final Map execInmediateIndexObject(R01MUserContext usrCtx, R01MIndexDefinition element)
        throws R01MSearchIndexerException, RemoteException
    {
        try
        {
            InputStream in = null;
            try
            {
                OutputStream out = (OutputStream)_request("execInmediateIndexObject", true);
                out.write_value(usrCtx, userContextClass == null ? (userContextClass = _classForName("com.solmevo.r01m.context.R01MUserContext")) : userContextClass);
                out.write_value(element, indexDefinitionClass == null ? (indexDefinitionClass = _classForName("com.solmevo.r01m.objects.searchengine.indexer.R01MIndexDefinition")) : indexDefinitionClass);
                in = (InputStream)_invoke(out);
                // The Map class doubles as the expected type for reading results here, as it does
                // for writing map arguments in the finished methods.
                Map _result = (Map)in.read_value(mapClass == null ? (mapClass = _classForName("java.util.Map")) : mapClass);
                return _result;
            }
            catch(ApplicationException _exception)
            {
                in = (InputStream)_exception.getInputStream();
                String _exception_name = in.read_string();
                if(_exception_name.equals("IDL:com/solmevo/r01m/exceptions/R01MSearchIndexerEx:1.0"))
                    throw (R01MSearchIndexerException)in.read_value(searchIndexerExceptionClass == null ? (searchIndexerExceptionClass = _classForName("com.solmevo.r01m.exceptions.R01MSearchIndexerException")) : searchIndexerExceptionClass);
                else
                    throw new UnexpectedException(_exception_name);
            }
            catch(RemarshalException _exception)
            {
                // Returns the retry's map so the caller gets the result of the request that
                // completed.
                return execInmediateIndexObject(usrCtx, element);
            }
            finally
            {
                _releaseReply(in);
            }
        }
        catch(SystemException systemException)
        {
            throw Util.mapSystemException(systemException);
        }
    }

    /**
     * Sends context, element oid and an int type code, then reads a Map result; it declares no
     * application exception, so any user exception becomes UnexpectedException.
     */
    public final Map execInmediateUnIndexObject(R01MUserContext usrCtx, String elementOid, int indexType)
        throws RemoteException
    {
        try
        {
            InputStream in = null;
            try
            {
                OutputStream out = (OutputStream)_request("execInmediateUnIndexObject", true);
                out.write_value(usrCtx, userContextClass == null ? (userContextClass = _classForName("com.solmevo.r01m.context.R01MUserContext")) : userContextClass);
                out.write_value(elementOid, stringClass == null ? (stringClass = _classForName("java.lang.String")) : stringClass);
                // The type code follows the oid on the wire, matching the parameter order.
                out.write_long(indexType);
                in = (InputStream)_invoke(out);
                Map _result = (Map)in.read_value(mapClass == null ? (mapClass = _classForName("java.util.Map")) : mapClass);
                return _result;
            }
            catch(ApplicationException _exception)
            {
                in = (InputStream)_exception.getInputStream();
                String _exception_name = in.read_string();
                throw new UnexpectedException(_exception_name);
            }
            catch(RemarshalException _exception)
            {
                // Returns the retry's map so the caller gets the result of the request that
                // completed.
                return execInmediateUnIndexObject(usrCtx, elementOid, indexType);
            }
            finally
            {
                _releaseReply(in);
            }
        }
        catch(SystemException systemException)
        {
            throw Util.mapSystemException(systemException);
        }
    }

    /**
     * Sends context, object oid, int type code and indexer class name in that order; the reply
     * carries no value.
     */
    public final void execInmediatePublishIndex(R01MUserContext userContext, String objectOid, int indexType, String indexerClassName)
        throws R01MSearchIndexerException, RemoteException
    {
        try
        {
            InputStream in = null;
            try
            {
                OutputStream out = (OutputStream)_request("execInmediatePublishIndex", true);
                out.write_value(userContext, userContextClass == null ? (userContextClass = _classForName("com.solmevo.r01m.context.R01MUserContext")) : userContextClass);
                out.write_value(objectOid, stringClass == null ? (stringClass = _classForName("java.lang.String")) : stringClass);
                out.write_long(indexType);
                out.write_value(indexerClassName, stringClass == null ? (stringClass = _classForName("java.lang.String")) : stringClass);
                _invoke(out);
                return;
            }
            catch(ApplicationException _exception)
            {
                in = (InputStream)_exception.getInputStream();
                String _exception_name = in.read_string();
                if(_exception_name.equals("IDL:com/solmevo/r01m/exceptions/R01MSearchIndexerEx:1.0"))
                    throw (R01MSearchIndexerException)in.read_value(searchIndexerExceptionClass == null ? (searchIndexerExceptionClass = _classForName("com.solmevo.r01m.exceptions.R01MSearchIndexerException")) : searchIndexerExceptionClass);
                else
                    throw new UnexpectedException(_exception_name);
            }
            catch(RemarshalException _exception)
            {
                // Retries with the same four arguments on a freshly built request.
                execInmediatePublishIndex(userContext, objectOid, indexType, indexerClassName);
            }
            finally
            {
                _releaseReply(in);
            }
        }
        catch(SystemException systemException)
        {
            throw Util.mapSystemException(systemException);
        }
    }

    /**
     * Uses the same two-argument layout as executeIndexation, index definition then class name,
     * under a different operation name.
     */
    public final void execPerformIndex(R01MIndexDefinition element, String indexerClassName)
        throws R01MSearchIndexerException, RemoteException
    {
        try
        {
            InputStream in = null;
            try {
                OutputStream out = (OutputStream)_request("execPerformIndex", true);
                out.write_value(element, indexDefinitionClass == null ? (indexDefinitionClass = _classForName("com.solmevo.r01m.objects.searchengine.indexer.R01MIndexDefinition")) : indexDefinitionClass);
                out.write_value(indexerClassName, stringClass == null ? (stringClass = _classForName("java.lang.String")) : stringClass);
                _invoke(out);
                return;
            } catch (ApplicationException _exception) {
                in = (InputStream)_exception.getInputStream();
                String _exception_name = in.read_string();
                if(_exception_name.equals("IDL:com/solmevo/r01m/exceptions/R01MSearchIndexerEx:1.0"))
                    throw (R01MSearchIndexerException)in.read_value(searchIndexerExceptionClass == null ? (searchIndexerExceptionClass = _classForName("com.solmevo.r01m.exceptions.R01MSearchIndexerException")) : searchIndexerExceptionClass);
                else
                    throw new UnexpectedException(_exception_name);
            } catch(RemarshalException _exception) {
                // Retries with the same two arguments on a freshly built request.
                execPerformIndex(element, indexerClassName);
            } finally {
                _releaseReply(in);
            }
        }
        catch(SystemException systemException)
        {
            throw Util.mapSystemException(systemException);
        }
    }

    /**
     * Implements the EJBObject accessor by sending the attribute request _get_EJBHome, with no
     * arguments, to the server.
     */
    public final EJBHome getEJBHome()
        throws RemoteException
    {
        try
        {
            InputStream in = null;
            try
            {
                in = (InputStream)_invoke(_request("_get_EJBHome", true));
                // read_Object returns a generic CORBA object reference;
                // PortableRemoteObject.narrow checks it against EJBHome and converts it, throwing
                // ClassCastException if the reference is of another type.
                EJBHome _result = (EJBHome)PortableRemoteObject.narrow(in.read_Object(), (ejbHomeClass == null ? (ejbHomeClass = _classForName("javax.ejb.EJBHome")) : ejbHomeClass));
                return _result;
            }
            catch(ApplicationException _exception)
            {
                in = (InputStream)_exception.getInputStream();
                String _exception_name = in.read_string();
                throw new UnexpectedException(_exception_name);
            }
            catch(RemarshalException _exception)
            {
                // Returns the home obtained by the retried request.
                return getEJBHome();
            }
            finally
            {
                _releaseReply(in);
            }
        }
        catch(SystemException _exception)
        {
            throw Util.mapSystemException(_exception);
        }
    }

    /**
     * Sends the _get_primaryKey attribute request with no arguments and returns whatever key the
     * server holds.
     */
    public final Object getPrimaryKey()
        throws RemoteException
    {
        try
        {
            InputStream in = null;
            try
            {
                in = (InputStream)_invoke(_request("_get_primaryKey", true));
                // Util.readAny decodes a CORBA any because the interface fixes no concrete key
                // type; the cast to Object changes nothing.
                Object _result = (Object)Util.readAny(in);
                return _result;
            }
            catch(ApplicationException _exception)
            {
                in = (InputStream)_exception.getInputStream();
                String _exception_name = in.read_string();
                throw new UnexpectedException(_exception_name);
            }
            catch(RemarshalException _exception)
            {
                // Returns the key obtained by the retried request.
                return getPrimaryKey();
            }
            finally
            {
                _releaseReply(in);
            }
        }
        catch(SystemException _exception)
        {
            throw Util.mapSystemException(_exception);
        }
    }

    /**
     * Sends the other EJB object to the server, which decides identity and answers with a boolean.
     */
    public final boolean isIdentical(EJBObject rcontext)
        throws RemoteException
    {
        try
        {
            org.omg.CORBA.portable.InputStream in = null;
            try
            {
                OutputStream out = (OutputStream)_request("isIdentical", true);
                // writeRemoteObject writes the argument as a remote object reference, not as a
                // copy of its state, so the server compares references.
                Util.writeRemoteObject(out, rcontext);
                in = _invoke(out);
                boolean _result = in.read_boolean();
                return _result;
            }
            catch(ApplicationException _exception)
            {
                in = (InputStream)_exception.getInputStream();
                String _exception_name = in.read_string();
                throw new UnexpectedException(_exception_name);
            }
            catch(RemarshalException _exception)
            {
                // Returns the answer from the retried request.
                return isIdentical(rcontext);
            }
            finally
            {
                _releaseReply(in);
            }
        }
        catch(SystemException _exception)
        {
            throw Util.mapSystemException(_exception);
        }
    }

    /**
     * Asks the server to remove the bean; RemoveException is declared here, so its repository id
     * is checked and the exception is rebuilt from the reply.
     */
    public final void remove()
        throws RemoteException, RemoveException
    {
        try
        {
            InputStream in = null;
            try
            {
                // The reply to a successful remove carries no value, so the stream returned by
                // _invoke is not kept.
                _invoke(_request("remove", true));
                return;
            }
            catch(ApplicationException _exception)
            {
                in = (InputStream)_exception.getInputStream();
                String _exception_name = in.read_string();
                if(_exception_name.equals("IDL:javax/ejb/RemoveEx:1.0"))
                    throw (RemoveException)in.read_value(removeExceptionClass == null ? (removeExceptionClass = _classForName("javax.ejb.RemoveException")) : removeExceptionClass);
                else
                    throw new UnexpectedException(_exception_name);
            }
            catch(RemarshalException _exception)
            {
                // Retries the removal on a freshly built request and then returns normally.
                remove();
            }
            finally
            {
                _releaseReply(in);
            }
        }
        catch(SystemException _exception)
        {
            throw Util.mapSystemException(_exception);
        }
    }

    /**
     * Sends the _get_handle attribute request and reads the handle from the reply.
     */
    public final Handle getHandle()
        throws RemoteException
    {
        try
        {
            InputStream in = null;
            try
            {
                in = (InputStream)_invoke(_request("_get_handle", true));
                // The handle is read as an abstract interface, which the ORB may deliver either as
                // an object reference or as a value.
                Handle _result = (Handle)in.read_abstract_interface();
                return _result;
            }
            catch(ApplicationException _exception)
            {
                in = (InputStream)_exception.getInputStream();
                String _exception_name = in.read_string();
                throw new UnexpectedException(_exception_name);
            }
            catch(RemarshalException _exception)
            {
                // Returns the handle obtained by the retried request.
                return getHandle();
            }
            finally
            {
                _releaseReply(in);
            }
        }
        catch(SystemException _exception)
        {
            throw Util.mapSystemException(_exception);
        }
    }

    /**
     * Resolves a class by fully qualified name with Class.forName; every marshalling step reaches
     * it through the cached fields below, so each name is looked up once per field.
     */
    static Class _classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            // Converts the checked ClassNotFoundException into an Error carrying the same message,
            // so a class missing on the client surfaces as NoClassDefFoundError from the first
            // call that needs it.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * Static caches filled lazily by the ternary expressions in the methods; null means the class
     * has not been looked up yet, and once set a field is reused by every instance.
     */
    private static Class indexDefinitionClass;
    /**
     * Used by most methods, since oids, directories and class names all travel as string
     * valuetypes.
     */
    private static Class stringClass;
    /**
     * Used both to write map arguments in the finished methods and to read Map results in the
     * immediate index and unindex methods.
     */
    private static Class mapClass;
    /**
     * Used by every method that declares the search indexer exception, to unmarshal it from a
     * user-exception reply.
     */
    private static Class searchIndexerExceptionClass;
    /**
     * Used only by getEJBHome as the target type for narrowing the returned reference.
     */
    private static Class ejbHomeClass;
    /**
     * Used only by remove to unmarshal a RemoveException sent back by the server.
     */
    private static Class removeExceptionClass;
    /**
     * Used by the methods that take a user context as their first argument.
     */
    private static Class userContextClass;
	/**
	 * Used only by execLoadIndexableContent to unmarshal its result.
	 */
	private static Class indexableContentClass;
}

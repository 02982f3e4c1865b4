/*
 * Client-side RMI-IIOP stub for a search engine EJB. It turns each Java call into a CORBA request:
 * it opens the request under the operation's name, writes the arguments in parameter order,
 * invokes, and reads the typed result from the reply. Every method handles failure the same way.
 * An ApplicationException reply is read by repository ID and rethrown as the matching declared
 * exception, or as UnexpectedException. A RemarshalException resends the request by calling the
 * same method again. A CORBA SystemException is mapped to an RMI exception, and the reply stream
 * is always released. Classes needed for value marshalling are resolved lazily through class$ into
 * static fields shared by all methods, and the rethrow helper lets checked exceptions escape.
 */
package com.solmevo.r01k.ejb.services.searchengine;

import com.solmevo.r01m.exceptions.R01MSearchInitializeException;
import com.solmevo.r01m.exceptions.R01MSearchPerformerException;
import com.solmevo.r01m.exceptions.R01MSearchStorageException;
import com.solmevo.r01m.objects.searchengine.guide.R01MSearchGuideElement;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem;
import com.solmevo.r01m.objects.searchengine.results.R01MSessionSearchInitResult;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.List;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;
import javax.rmi.PortableRemoteObject;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * Extends the CORBA Stub so each _request/_invoke goes through the ORB delegate attached to this
 * instance. It implements both EJBObject and the business interface, so one reference serves
 * container operations and search operations.
 */
public final class _R01KSearchEngineServicesSL_dm2ou4_EOImpl_Stub extends Stub implements EJBObject, R01KSearchEngineServicesSL {
    /**
     * Repository IDs this stub reports through _ids; the CORBA object machinery consults them when
     * asked whether this reference supports a given type.
     */
    private static String[] _type_ids = new String[]{"RMI:com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_dm2ou4_EOImpl:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000", "RMI:com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL:0000000000000000"};
    // Lazily resolved classes used for value marshalling
    private static Class storageExceptionClass;
    private static Class listClass;
    private static Class queryObjectClass;
    private static Class initializeExceptionClass;
    private static Class performerExceptionClass;
    /**
     * Holds an array class resolved from the JVM descriptor form, a leading [L plus the element
     * class and a trailing semicolon, which Class.forName accepts for array types;
     * resultItemArrayClass is resolved the same way.
     */
    private static Class guideElementArrayClass;
    private static Class ejbHomeClass;
    private static Class initResultClass;
    private static Class resultItemArrayClass;
    private static Class stringClass;
    private static Class removeExceptionClass;

    /**
     * Supplies the _type_ids array to the ObjectImpl machinery; it returns the shared static array
     * itself rather than a copy.
     */
    public String[] _ids() {
        return _type_ids;
    }

    /**
     * Sends one String and reads back a boolean. No application exception is declared for this
     * call, so any user exception reply becomes UnexpectedException.
     */
    public final boolean existsQuery(String queryOid) throws RemoteException {
        boolean result;
        try {
            InputStream in = null;
            try {
                // The true flag asks the ORB for a reply. The stream is cast to the CORBA 2.3
                // OutputStream because write_value with a class argument is defined only there.
                OutputStream out = (OutputStream)this._request("existsQuery", true);
                // write_value with an explicit class marshals the String as a value type, so a
                // null queryOid is encoded too and the server reads it back with the same class.
                out.write_value(queryOid, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass);
                in = this._invoke(out);
                // The reply body holds only the boolean, so this single read consumes it; it must
                // match what the server writes.
                result = in.read_boolean();
            } catch (ApplicationException e) {
                in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
                // A user exception reply starts with its repository ID string. Since nothing is
                // declared here, that ID becomes the message of the UnexpectedException.
                String exceptionId = in.read_string();
                throw new UnexpectedException(exceptionId);
            } catch (RemarshalException e) {
                // RemarshalException means the ORB wants the request sent again, for instance
                // after a location forward. The method calls itself with the same arguments,
                // building a fresh request, and each repeat adds a stack frame.
                result = this.existsQuery(queryOid);
                return result;
            } finally {
                // Runs on every exit, including the retry path and thrown exceptions, to hand the
                // reply stream back to the ORB. in is still null if _invoke threw before returning
                // a stream.
                this._releaseReply(in);
            }

            return result;
        } catch (SystemException e) {
            // CORBA system exceptions, such as communication failures, are converted by
            // Util.mapSystemException into a RemoteException, so callers see the RMI exception in
            // the throws clause rather than CORBA types.
            throw Util.mapSystemException(e);
        }
    }

    /**
     * Resolves a class by name for the lazy caches through Class.forName, which uses this class's
     * own loader. A missing class is turned into NoClassDefFoundError, an unchecked Error, so the
     * marshalling code needs no ClassNotFoundException handling.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Sends a query OID and returns a String value. The only user exception it recognises is the
     * search storage exception.
     */
    public final String execLoadQuery(String queryOid) throws RemoteException {
        String result;
        try {
            // The CORBA 2.3 input stream is needed for read_value with a class argument.
            // existsQuery can use the base stream because it reads only a boolean.
            org.omg.CORBA_2_3.portable.InputStream in = null;
            try {
                OutputStream out = (OutputStream)this._request("execLoadQuery", true);
                out.write_value(queryOid, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass);
                in = (org.omg.CORBA_2_3.portable.InputStream)this._invoke(out);
                // The result is read as a String value type, so a null returned by the server
                // arrives here as null rather than failing.
                result = (String)in.read_value(stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass);
            } catch (ApplicationException e) {
                in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
                String exceptionId = in.read_string();
                // The exception's value follows its ID in the same stream, so it has to be read
                // right after read_string and before anything else.
                if(exceptionId.equals("IDL:com/solmevo/r01m/exceptions/R01MSearchStorageEx:1.0")) {
                    // rethrow never returns normally; the leading throw only marks the branch as
                    // ending for Java's flow rules. The checked R01MSearchStorageException reaches
                    // the caller although this method declares only RemoteException.
                    throw rethrow((R01MSearchStorageException)in.read_value(storageExceptionClass == null ? (storageExceptionClass = class$("com.solmevo.r01m.exceptions.R01MSearchStorageException")) : storageExceptionClass));
                }

                // Any repository ID not matched above is reported as UnexpectedException with the
                // raw ID as its message.
                throw new UnexpectedException(exceptionId);
            } catch (RemarshalException e) {
                result = this.execLoadQuery(queryOid);
                // The retried call's result is returned directly, and this attempt's finally still
                // releases whatever reply it held.
                return result;
            } finally {
                this._releaseReply(in);
            }

            return result;
        } catch (SystemException e) {
            throw Util.mapSystemException(e);
        }
    }

    /**
     * Writes the query OID, then the XML text. The server reads parameters by position, so
     * swapping these two writes would swap their meaning on the other side.
     */
    public final void execSaveQuery(String qryOid, String queryXml) throws RemoteException {
        try {
            org.omg.CORBA_2_3.portable.InputStream in = null;

            try {
                OutputStream out = (OutputStream)this._request("execSaveQuery", true);
                out.write_value(qryOid, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass);
                out.write_value(queryXml, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass);
                // The reply stream returned by _invoke is not kept because no result is read. Only
                // an exception reply assigns in, so on success finally receives null.
                this._invoke(out);
            } catch (ApplicationException e) {
                in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
                String exceptionId = in.read_string();
                if(exceptionId.equals("IDL:com/solmevo/r01m/exceptions/R01MSearchStorageEx:1.0")) {
                    throw rethrow((R01MSearchStorageException)in.read_value(storageExceptionClass == null ? (storageExceptionClass = class$("com.solmevo.r01m.exceptions.R01MSearchStorageException")) : storageExceptionClass));
                }

                throw new UnexpectedException(exceptionId);
            } catch (RemarshalException e) {
                // The void retry simply calls again; that call's own finally releases its reply,
                // and control then falls through to this attempt's finally.
                this.execSaveQuery(qryOid, queryXml);
            } finally {
                this._releaseReply(in);
            }
        } catch (SystemException e) {
            throw Util.mapSystemException(e);
        }
    }

    /**
     * Same shape as execLoadQuery, applied to guides: one OID goes out, a String value comes back,
     * and the storage exception is the only recognised user exception.
     */
    public final String execLoadGuide(String guideOid) throws RemoteException {
        String result;
        try {
            org.omg.CORBA_2_3.portable.InputStream in = null;
            try {
                OutputStream out = (OutputStream)this._request("execLoadGuide", true);
                out.write_value(guideOid, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass);
                in = (org.omg.CORBA_2_3.portable.InputStream)this._invoke(out);
                result = (String)in.read_value(stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass);
            } catch (ApplicationException e) {
                in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
                // Reads the repository ID first; the exception body that follows is only
                // unmarshalled when the ID matches the storage exception.
                String exceptionId = in.read_string();
                if(exceptionId.equals("IDL:com/solmevo/r01m/exceptions/R01MSearchStorageEx:1.0")) {
                    throw rethrow((R01MSearchStorageException)in.read_value(storageExceptionClass == null ? (storageExceptionClass = class$("com.solmevo.r01m.exceptions.R01MSearchStorageException")) : storageExceptionClass));
                }

                throw new UnexpectedException(exceptionId);
            } catch (RemarshalException e) {
                result = this.execLoadGuide(guideOid);
                return result;
            } finally {
                this._releaseReply(in);
            }

            return result;
        } catch (SystemException e) {
            throw Util.mapSystemException(e);
        }
    }

    /**
     * Writes the OID, the description and the XML in that fixed order as three String values.
     * Value marshalling encodes nulls, so any of them may be null on the wire.
     */
    public final void execSaveGuide(String guideOid, String guideDesc, String guideXml) throws RemoteException {
        try {
            org.omg.CORBA_2_3.portable.InputStream in = null;

            try {
                OutputStream out = (OutputStream)this._request("execSaveGuide", true);
                out.write_value(guideOid, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass);
                out.write_value(guideDesc, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass);
                out.write_value(guideXml, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass);
                this._invoke(out);
            } catch (ApplicationException e) {
                in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
                String exceptionId = in.read_string();
                if(exceptionId.equals("IDL:com/solmevo/r01m/exceptions/R01MSearchStorageEx:1.0")) {
                    throw rethrow((R01MSearchStorageException)in.read_value(storageExceptionClass == null ? (storageExceptionClass = class$("com.solmevo.r01m.exceptions.R01MSearchStorageException")) : storageExceptionClass));
                }

                throw new UnexpectedException(exceptionId);
            } catch (RemarshalException e) {
                this.execSaveGuide(guideOid, guideDesc, guideXml);
            } finally {
                this._releaseReply(in);
            }
        } catch (SystemException e) {
            throw Util.mapSystemException(e);
        }
    }

    /**
     * Sends only the OID. Success is signalled solely by the absence of an exception reply, since
     * nothing is read back.
     */
    public final void execDeleteGuide(String guideOid) throws RemoteException {
        try {
            org.omg.CORBA_2_3.portable.InputStream in = null;

            try {
                OutputStream out = (OutputStream)this._request("execDeleteGuide", true);
                out.write_value(guideOid, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass);
                this._invoke(out);
            } catch (ApplicationException e) {
                in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
                String exceptionId = in.read_string();
                if(exceptionId.equals("IDL:com/solmevo/r01m/exceptions/R01MSearchStorageEx:1.0")) {
                    throw rethrow((R01MSearchStorageException)in.read_value(storageExceptionClass == null ? (storageExceptionClass = class$("com.solmevo.r01m.exceptions.R01MSearchStorageException")) : storageExceptionClass));
                }

                throw new UnexpectedException(exceptionId);
            } catch (RemarshalException e) {
                this.execDeleteGuide(guideOid);
            } finally {
                this._releaseReply(in);
            }
        } catch (SystemException e) {
            throw Util.mapSystemException(e);
        }
    }

    /**
     * Takes no arguments, so the request from _request goes straight to _invoke without any
     * writes.
     */
    public final List execLoadGuideList() throws RemoteException {
        List result;
        try {
            org.omg.CORBA_2_3.portable.InputStream in = null;
            try {
                in = (org.omg.CORBA_2_3.portable.InputStream)this._invoke(this._request("execLoadGuideList", true));
                // The list is read as a value against java.util.List. Its concrete class and its
                // elements' classes come from the stream and must be loadable in this JVM for the
                // read to succeed.
                result = (List)in.read_value(listClass == null ? (listClass = class$("java.util.List")) : listClass);
            } catch (ApplicationException e) {
                in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
                String exceptionId = in.read_string();
                if(exceptionId.equals("IDL:com/solmevo/r01m/exceptions/R01MSearchStorageEx:1.0")) {
                    throw rethrow((R01MSearchStorageException)in.read_value(storageExceptionClass == null ? (storageExceptionClass = class$("com.solmevo.r01m.exceptions.R01MSearchStorageException")) : storageExceptionClass));
                }

                throw new UnexpectedException(exceptionId);
            } catch (RemarshalException e) {
                result = this.execLoadGuideList();
                return result;
            } finally {
                this._releaseReply(in);
            }

            return result;
        } catch (SystemException e) {
            throw Util.mapSystemException(e);
        }
    }

    /**
     * Same request and reply shape as execLoadGuide, but under its own operation name, so the
     * server dispatches it to a different method.
     */
    public final String execLoadXMLGuide(String guideOid) throws RemoteException {
        String result;
        try {
            org.omg.CORBA_2_3.portable.InputStream in = null;
            try {
                OutputStream out = (OutputStream)this._request("execLoadXMLGuide", true);
                out.write_value(guideOid, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass);
                in = (org.omg.CORBA_2_3.portable.InputStream)this._invoke(out);
                result = (String)in.read_value(stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass);
            } catch (ApplicationException e) {
                in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
                String exceptionId = in.read_string();
                if(exceptionId.equals("IDL:com/solmevo/r01m/exceptions/R01MSearchStorageEx:1.0")) {
                    throw rethrow((R01MSearchStorageException)in.read_value(storageExceptionClass == null ? (storageExceptionClass = class$("com.solmevo.r01m.exceptions.R01MSearchStorageException")) : storageExceptionClass));
                }

                throw new UnexpectedException(exceptionId);
            } catch (RemarshalException e) {
                result = this.execLoadXMLGuide(guideOid);
                return result;
            } finally {
                this._releaseReply(in);
            }

            return result;
        } catch (SystemException e) {
            throw Util.mapSystemException(e);
        }
    }

    /**
     * Sends an empty request and reads nothing back. Only a storage exception or a system failure
     * can make it end abnormally.
     */
    public final void execReloadGuidesInCache() throws RemoteException {
        try {
            org.omg.CORBA_2_3.portable.InputStream in = null;

            try {
                this._invoke(this._request("execReloadGuidesInCache", true));
            } catch (ApplicationException e) {
                in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
                String exceptionId = in.read_string();
                if(exceptionId.equals("IDL:com/solmevo/r01m/exceptions/R01MSearchStorageEx:1.0")) {
                    throw rethrow((R01MSearchStorageException)in.read_value(storageExceptionClass == null ? (storageExceptionClass = class$("com.solmevo.r01m.exceptions.R01MSearchStorageException")) : storageExceptionClass));
                }

                throw new UnexpectedException(exceptionId);
            } catch (RemarshalException e) {
                this.execReloadGuidesInCache();
            } finally {
                this._releaseReply(in);
            }
        } catch (SystemException e) {
            throw Util.mapSystemException(e);
        }
    }

    /**
     * Marshals four Strings, the query object, the guide element array and the lazy flag, in
     * parameter order, and returns the session init result. Unlike the guide and query storage
     * calls, the only recognised user exception here is the initialize exception.
     */
    public final R01MSessionSearchInitResult execInitSession(String searchEngineId, String srchContext, String searchSessionOid, String searchSessionLang, R01MQueryObject qry, R01MSearchGuideElement[] guideFutureElements, boolean lazy) throws RemoteException {
        R01MSessionSearchInitResult result;
        try {
            org.omg.CORBA_2_3.portable.InputStream in = null;
            try {
                OutputStream out = (OutputStream)this._request("execInitSession", true);
                out.write_value(searchEngineId, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass);
                out.write_value(srchContext, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass);
                out.write_value(searchSessionOid, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass);
                out.write_value(searchSessionLang, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass);
                // The query object is written as a value type, so its state is copied into the
                // request. Changes the server makes to its copy do not reach the caller's
                // instance.
                out.write_value(qry, queryObjectClass == null ? (queryObjectClass = class$("com.solmevo.r01m.objects.searchengine.query.R01MQueryObject")) : queryObjectClass);
                // The whole array is written as one value against the element array class, so its
                // length and elements travel in a single write.
                out.write_value(guideFutureElements, guideElementArrayClass == null ? (guideElementArrayClass = class$("[Lcom.solmevo.r01m.objects.searchengine.guide.R01MSearchGuideElement;")) : guideElementArrayClass);
                // A primitive boolean needs no class argument; CORBA encodes it as one octet.
                out.write_boolean(lazy);
                in = (org.omg.CORBA_2_3.portable.InputStream)this._invoke(out);
                // The reply holds a single value read against the init result class; the server
                // must write exactly that value for the cast to hold.
                result = (R01MSessionSearchInitResult)in.read_value(initResultClass == null ? (initResultClass = class$("com.solmevo.r01m.objects.searchengine.results.R01MSessionSearchInitResult")) : initResultClass);
            } catch (ApplicationException e) {
                in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
                String exceptionId = in.read_string();
                if(exceptionId.equals("IDL:com/solmevo/r01m/exceptions/R01MSearchInitializeEx:1.0")) {
                    throw rethrow((R01MSearchInitializeException)in.read_value(initializeExceptionClass == null ? (initializeExceptionClass = class$("com.solmevo.r01m.exceptions.R01MSearchInitializeException")) : initializeExceptionClass));
                }

                throw new UnexpectedException(exceptionId);
            } catch (RemarshalException e) {
                result = this.execInitSession(searchEngineId, srchContext, searchSessionOid, searchSessionLang, qry, guideFutureElements, lazy);
                return result;
            } finally {
                this._releaseReply(in);
            }

            return result;
        } catch (SystemException e) {
            throw Util.mapSystemException(e);
        }
    }

    /**
     * Sends five Strings, the query object, the page number and two page boundary markers, and
     * returns an array of result items. Only the performer exception is recognised.
     */
    public final R01MSearchResultItem[] execGetResults(String searchEngineId, String srchContext, String searchSessionOid, String searchSessionLang, String sourceOid, R01MQueryObject qry, int pageNum, Object pageFirstElementOid, Object pageLastElementOid) throws RemoteException {
        R01MSearchResultItem[] result;
        try {
            org.omg.CORBA_2_3.portable.InputStream in = null;
            try {
                OutputStream out = (OutputStream)this._request("execGetResults", true);
                out.write_value(searchEngineId, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass);
                out.write_value(srchContext, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass);
                out.write_value(searchSessionOid, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass);
                out.write_value(searchSessionLang, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass);
                out.write_value(sourceOid, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass);
                out.write_value(qry, queryObjectClass == null ? (queryObjectClass = class$("com.solmevo.r01m.objects.searchengine.query.R01MQueryObject")) : queryObjectClass);
                // write_long writes an IDL long, which is 32 bits like a Java int, so pageNum
                // keeps its full range, negative values included.
                out.write_long(pageNum);
                // The page markers are declared as Object, so they go as CORBA any values carrying
                // their own type code. A String marker comes back to the server as a String, an
                // Integer as an Integer.
                Util.writeAny(out, pageFirstElementOid);
                Util.writeAny(out, pageLastElementOid);
                in = (org.omg.CORBA_2_3.portable.InputStream)this._invoke(out);
                // The result is read as one value of the result item array class, so the array
                // length and every element come from this one read.
                result = (R01MSearchResultItem[])in.read_value(resultItemArrayClass == null ? (resultItemArrayClass = class$("[Lcom.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem;")) : resultItemArrayClass);
            } catch (ApplicationException e) {
                in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
                String exceptionId = in.read_string();
                // The search methods recognise the performer exception's ID instead of the storage
                // exception's.
                if(exceptionId.equals("IDL:com/solmevo/r01m/exceptions/R01MSearchPerformerEx:1.0")) {
                    throw rethrow((R01MSearchPerformerException)in.read_value(performerExceptionClass == null ? (performerExceptionClass = class$("com.solmevo.r01m.exceptions.R01MSearchPerformerException")) : performerExceptionClass));
                }

                throw new UnexpectedException(exceptionId);
            } catch (RemarshalException e) {
                result = this.execGetResults(searchEngineId, srchContext, searchSessionOid, searchSessionLang, sourceOid, qry, pageNum, pageFirstElementOid, pageLastElementOid);
                return result;
            } finally {
                this._releaseReply(in);
            }

            return result;
        } catch (SystemException e) {
            throw Util.mapSystemException(e);
        }
    }

    /**
     * Sends three Strings and reads the same result item array class as execGetResults, with the
     * same performer exception handling.
     */
    public final R01MSearchResultItem[] execGetResultsFromAutonomyQuery(String sourceOid, String theContext, String autonomyQuery) throws RemoteException {
        R01MSearchResultItem[] result;
        try {
            org.omg.CORBA_2_3.portable.InputStream in = null;
            try {
                OutputStream out = (OutputStream)this._request("execGetResultsFromAutonomyQuery", true);
                out.write_value(sourceOid, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass);
                out.write_value(theContext, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass);
                out.write_value(autonomyQuery, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass);
                in = (org.omg.CORBA_2_3.portable.InputStream)this._invoke(out);
                result = (R01MSearchResultItem[])in.read_value(resultItemArrayClass == null ? (resultItemArrayClass = class$("[Lcom.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem;")) : resultItemArrayClass);
            } catch (ApplicationException e) {
                in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
                String exceptionId = in.read_string();
                if(exceptionId.equals("IDL:com/solmevo/r01m/exceptions/R01MSearchPerformerEx:1.0")) {
                    // The performer exception body follows its ID and is read with the lazily
                    // resolved performer class before being rethrown unchanged.
                    throw rethrow((R01MSearchPerformerException)in.read_value(performerExceptionClass == null ? (performerExceptionClass = class$("com.solmevo.r01m.exceptions.R01MSearchPerformerException")) : performerExceptionClass));
                }

                throw new UnexpectedException(exceptionId);
            } catch (RemarshalException e) {
                result = this.execGetResultsFromAutonomyQuery(sourceOid, theContext, autonomyQuery);
                return result;
            } finally {
                this._releaseReply(in);
            }

            return result;
        } catch (SystemException e) {
            throw Util.mapSystemException(e);
        }
    }

    /**
     * Takes the same nine arguments, in the same order and with the same encodings, as
     * execGetResults, but the reply holds a single String instead of result items.
     */
    public final String execGetSearchEngineQuerySentence(String searchEngineId, String theContext, String searchSessionOid, String searchSessionLang, String sourceOid, R01MQueryObject qry, int pageNum, Object pageFirstCod, Object pageLastCod) throws RemoteException {
        String result;
        try {
            org.omg.CORBA_2_3.portable.InputStream in = null;
            try {
                OutputStream out = (OutputStream)this._request("execGetSearchEngineQuerySentence", true);
                out.write_value(searchEngineId, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass);
                out.write_value(theContext, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass);
                out.write_value(searchSessionOid, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass);
                out.write_value(searchSessionLang, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass);
                out.write_value(sourceOid, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass);
                out.write_value(qry, queryObjectClass == null ? (queryObjectClass = class$("com.solmevo.r01m.objects.searchengine.query.R01MQueryObject")) : queryObjectClass);
                out.write_long(pageNum);
                // The two boundary codes travel as any values, exactly like the page markers in
                // execGetResults, so their runtime types survive the trip.
                Util.writeAny(out, pageFirstCod);
                Util.writeAny(out, pageLastCod);
                in = (org.omg.CORBA_2_3.portable.InputStream)this._invoke(out);
                result = (String)in.read_value(stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass);
            } catch (ApplicationException e) {
                in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
                String exceptionId = in.read_string();
                if(exceptionId.equals("IDL:com/solmevo/r01m/exceptions/R01MSearchPerformerEx:1.0")) {
                    throw rethrow((R01MSearchPerformerException)in.read_value(performerExceptionClass == null ? (performerExceptionClass = class$("com.solmevo.r01m.exceptions.R01MSearchPerformerException")) : performerExceptionClass));
                }

                throw new UnexpectedException(exceptionId);
            } catch (RemarshalException e) {
                result = this.execGetSearchEngineQuerySentence(searchEngineId, theContext, searchSessionOid, searchSessionLang, sourceOid, qry, pageNum, pageFirstCod, pageLastCod);
                return result;
            } finally {
                this._releaseReply(in);
            }

            return result;
        } catch (SystemException e) {
            throw Util.mapSystemException(e);
        }
    }

    /**
     * Sends one String and reads back a List value, whose element classes must be loadable here;
     * only the performer exception is recognised.
     */
    public final List execSearchFullText(String text) throws RemoteException {
        List result;
        try {
            org.omg.CORBA_2_3.portable.InputStream in = null;
            try {
                OutputStream out = (OutputStream)this._request("execSearchFullText", true);
                out.write_value(text, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass);
                in = (org.omg.CORBA_2_3.portable.InputStream)this._invoke(out);
                result = (List)in.read_value(listClass == null ? (listClass = class$("java.util.List")) : listClass);
            } catch (ApplicationException e) {
                in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
                String exceptionId = in.read_string();
                if(exceptionId.equals("IDL:com/solmevo/r01m/exceptions/R01MSearchPerformerEx:1.0")) {
                    throw rethrow((R01MSearchPerformerException)in.read_value(performerExceptionClass == null ? (performerExceptionClass = class$("com.solmevo.r01m.exceptions.R01MSearchPerformerException")) : performerExceptionClass));
                }

                throw new UnexpectedException(exceptionId);
            } catch (RemarshalException e) {
                result = this.execSearchFullText(text);
                return result;
            } finally {
                this._releaseReply(in);
            }

            return result;
        } catch (SystemException e) {
            throw Util.mapSystemException(e);
        }
    }

    /**
     * The operation name _get_EJBHome follows the RMI-IIOP naming rule for property getters, so
     * the server dispatches it as the EJBHome getter rather than a business method.
     */
    public final EJBHome getEJBHome() throws RemoteException {
        EJBHome result;
        try {
            org.omg.CORBA_2_3.portable.InputStream in = null;
            try {
                in = (org.omg.CORBA_2_3.portable.InputStream)this._invoke(this._request("_get_EJBHome", true));
                // read_Object yields a generic CORBA reference; PortableRemoteObject.narrow turns
                // it into an EJBHome stub and throws ClassCastException if the reference does not
                // support that type.
                result = (EJBHome)PortableRemoteObject.narrow(in.read_Object(), ejbHomeClass == null ? (ejbHomeClass = class$("javax.ejb.EJBHome")) : ejbHomeClass);
            } catch (ApplicationException e) {
                in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
                String exceptionId = in.read_string();
                throw new UnexpectedException(exceptionId);
            } catch (RemarshalException e) {
                result = this.getEJBHome();
                return result;
            } finally {
                this._releaseReply(in);
            }

            return result;
        } catch (SystemException e) {
            throw Util.mapSystemException(e);
        }
    }

    /**
     * Asks for the primary key through the _get_primaryKey getter operation, with no arguments
     * written.
     */
    public final Object getPrimaryKey() throws RemoteException {
        Object result;
        try {
            org.omg.CORBA_2_3.portable.InputStream in = null;
            try {
                in = (org.omg.CORBA_2_3.portable.InputStream)this._invoke(this._request("_get_primaryKey", true));
                // The key is read as an any, so its Java type comes from the type code in the
                // stream rather than from a declared class.
                result = (Object)Util.readAny(in);
            } catch (ApplicationException e) {
                in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
                String exceptionId = in.read_string();
                throw new UnexpectedException(exceptionId);
            } catch (RemarshalException e) {
                result = this.getPrimaryKey();
                return result;
            } finally {
                this._releaseReply(in);
            }

            return result;
        } catch (SystemException e) {
            throw Util.mapSystemException(e);
        }
    }

    /**
     * Recognises the RemoveException ID. That exception is checked and not declared on this
     * method, so it passes through rethrow like the business exceptions.
     */
    public final void remove() throws RemoteException {
        try {
            org.omg.CORBA_2_3.portable.InputStream in = null;

            try {
                this._invoke(this._request("remove", true));
            } catch (ApplicationException e) {
                in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
                String exceptionId = in.read_string();
                if(exceptionId.equals("IDL:javax/ejb/RemoveEx:1.0")) {
                    throw rethrow((RemoveException)in.read_value(removeExceptionClass == null ? (removeExceptionClass = class$("javax.ejb.RemoveException")) : removeExceptionClass));
                }

                throw new UnexpectedException(exceptionId);
            } catch (RemarshalException e) {
                this.remove();
            } finally {
                this._releaseReply(in);
            }
        } catch (SystemException e) {
            throw Util.mapSystemException(e);
        }
    }

    /**
     * Fetches the handle through the _get_handle getter operation.
     */
    public final Handle getHandle() throws RemoteException {
        Handle result;
        try {
            org.omg.CORBA_2_3.portable.InputStream in = null;
            try {
                in = (org.omg.CORBA_2_3.portable.InputStream)this._invoke(this._request("_get_handle", true));
                // An abstract interface may arrive either as a value or as an object reference;
                // read_abstract_interface handles both, and the cast fails with ClassCastException
                // if the result is not a Handle.
                result = (Handle)in.read_abstract_interface();
            } catch (ApplicationException e) {
                in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
                String exceptionId = in.read_string();
                throw new UnexpectedException(exceptionId);
            } catch (RemarshalException e) {
                result = this.getHandle();
                return result;
            } finally {
                this._releaseReply(in);
            }

            return result;
        } catch (SystemException e) {
            throw Util.mapSystemException(e);
        }
    }

    /**
     * Writes the other EJBObject as a remote object reference and lets the server decide identity,
     * returning the boolean it sends back.
     */
    public final boolean isIdentical(EJBObject other) throws RemoteException {
        boolean result;
        try {
            InputStream in = null;
            try {
                OutputStream out = (OutputStream)this._request("isIdentical", true);
                // Util.writeRemoteObject marshals the reference to the other object, not its
                // state, so identity is judged by the server against that reference.
                Util.writeRemoteObject(out, other);
                in = this._invoke(out);
                result = in.read_boolean();
            } catch (ApplicationException e) {
                in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
                String exceptionId = in.read_string();
                throw new UnexpectedException(exceptionId);
            } catch (RemarshalException e) {
                result = this.isIdentical(other);
                return result;
            } finally {
                this._releaseReply(in);
            }

            return result;
        } catch (SystemException e) {
            throw Util.mapSystemException(e);
        }
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so the cast is erased and never
        // checked, and the original exception object is thrown unchanged. The RuntimeException
        // return type exists only so callers can write throw rethrow(...).
        throw (T) thrown;
    }
}

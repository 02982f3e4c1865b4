/*
 * Implements the remote search-engine service interface as the client-facing object of a stateless
 * session bean. Each business method packs its arguments into an Object array, boxing int and
 * boolean values first. It then hands that array to SessionRemoteMethodInvoker, together with a
 * static MethodDescriptor, a fixed index and the bean method's qualified name. __WL_invoke, the
 * Invokable entry point, uses the same index to pick the bean method and unpack the array, and
 * __WL_handleException uses it to choose which declared checked exception to rethrow. Indices 0 to
 * 13 must agree across all three places, and the standard EJBObject methods delegate to
 * StatelessEJBObject.
 */
package com.solmevo.r01k.ejb.services.searchengine;

import weblogic.ejb.container.internal.MethodDescriptor;
import weblogic.ejb.container.internal.SessionRemoteMethodInvoker;
import weblogic.ejb.container.internal.StatelessEJBObject;

public final class R01KSearchEngineServicesSL_dm2ou4_EOImpl extends StatelessEJBObject implements
		R01KSearchEngineServicesSL, weblogic.ejb.EJBObject,
		weblogic.ejb.container.interfaces.Invokable {
	/**
	 * One descriptor per remote method, passed either to SessionRemoteMethodInvoker.invoke or to
	 * the matching StatelessEJBObject call; this class only reads these fields, so each must be
	 * set before a call reaches the method that uses it.
	 */
	public static MethodDescriptor md_eo_execLoadXMLGuide_S;
	public static MethodDescriptor md_eo_execLoadQuery_S;
	public static MethodDescriptor md_eo_execSaveGuide_SSS;
	public static MethodDescriptor md_eo_execGetResults_SSSSScom_ejie_r01m_objects_searchengine_query_R01MQueryObjectiOO;
	public static MethodDescriptor md_eo_execLoadGuide_S;
	public static MethodDescriptor md_eo_execDeleteGuide_S;
	public static MethodDescriptor md_eo_execReloadGuidesInCache;
	public static MethodDescriptor md_eo_execLoadGuideList;
	public static MethodDescriptor md_eo_execGetSearchEngineQuerySentence_SSSSScom_ejie_r01m_objects_searchengine_query_R01MQueryObjectiOO;
	public static MethodDescriptor md_eo_execGetResultsFromAutonomyQuery_SSS;
	public static MethodDescriptor md_eo_execSaveQuery_SS;
	public static MethodDescriptor md_eo_execSearchFullText_S;
	public static MethodDescriptor md_eo_existsQuery_S;
	public static MethodDescriptor md_eo_execInitSession_SSSScom_ejie_r01m_objects_searchengine_query_R01MQueryObjectAcom_ejie_r01m_objects_searchengine_guide_R01MSearchGuideElementb;
	public static MethodDescriptor md_eo_remove;
	public static MethodDescriptor md_eo_getEJBHome;
	public static MethodDescriptor md_eo_getHandle;
	public static MethodDescriptor md_eo_getPrimaryKey;
	public static MethodDescriptor md_eo_isIdentical_javax_ejb_EJBObject;

	public R01KSearchEngineServicesSL_dm2ou4_EOImpl() {
	}

	public boolean existsQuery(java.lang.String param0)
			throws java.rmi.RemoteException {
		// Index 0 ties this call to case 0 in __WL_invoke, which wraps the bean's boolean in a
		// Boolean; booleanValue() turns it back into a primitive here.
		return ((java.lang.Boolean) SessionRemoteMethodInvoker
				.invoke(
						this,
						md_eo_existsQuery_S,
						new Object[] { param0 },
						0,
						"com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLSession.existsQuery",
						(java.lang.Object) null))
				.booleanValue();
	}

	public java.lang.String execLoadQuery(java.lang.String param0)
			throws com.solmevo.r01m.exceptions.R01MSearchStorageException,
			java.rmi.RemoteException {
		// Index 1; the String comes back as Object and is cast, and R01MSearchStorageException
		// reaches the caller because case 1 of __WL_handleException rethrows it.
		return (java.lang.String) SessionRemoteMethodInvoker
				.invoke(
						this,
						md_eo_execLoadQuery_S,
						new Object[] { param0 },
						1,
						"com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLSession.execLoadQuery",
						(java.lang.Object) null);
	}

	public void execSaveQuery(java.lang.String param0, java.lang.String param1)
			throws com.solmevo.r01m.exceptions.R01MSearchStorageException,
			java.rmi.RemoteException {
		// Void call: the invoker's return value is ignored, matching case 2 in __WL_invoke, which
		// returns null after the bean call; the array order must match the param1[0], param1[1]
		// order read there.
		SessionRemoteMethodInvoker
				.invoke(
						this,
						md_eo_execSaveQuery_SS,
						new Object[] { param0, param1 },
						2,
						"com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLSession.execSaveQuery",
						(java.lang.Object) null);
	}

	public java.lang.String execLoadGuide(java.lang.String param0)
			throws com.solmevo.r01m.exceptions.R01MSearchStorageException,
			java.rmi.RemoteException {
		// Index 3 pairs with case 3 in both dispatch switches.
		return (java.lang.String) SessionRemoteMethodInvoker
				.invoke(
						this,
						md_eo_execLoadGuide_S,
						new Object[] { param0 },
						3,
						"com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLSession.execLoadGuide",
						(java.lang.Object) null);
	}

	public void execSaveGuide(java.lang.String param0, java.lang.String param1,
			java.lang.String param2)
			throws com.solmevo.r01m.exceptions.R01MSearchStorageException,
			java.rmi.RemoteException {
		// The three strings travel by position as param1[0] to param1[2]; reordering them here
		// without changing case 4 would swap the bean's arguments.
		SessionRemoteMethodInvoker
				.invoke(
						this,
						md_eo_execSaveGuide_SSS,
						new Object[] { param0, param1, param2 },
						4,
						"com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLSession.execSaveGuide",
						(java.lang.Object) null);
	}

	public void execDeleteGuide(java.lang.String param0)
			throws com.solmevo.r01m.exceptions.R01MSearchStorageException,
			java.rmi.RemoteException {
		SessionRemoteMethodInvoker
				.invoke(
						this,
						md_eo_execDeleteGuide_S,
						new Object[] { param0 },
						5,
						"com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLSession.execDeleteGuide",
						(java.lang.Object) null);
	}

	public java.util.List execLoadGuideList()
			throws com.solmevo.r01m.exceptions.R01MSearchStorageException,
			java.rmi.RemoteException {
		// With no arguments a null array is passed rather than an empty one; case 6 of __WL_invoke
		// never reads param1, so the null is never dereferenced.
		return (java.util.List) SessionRemoteMethodInvoker
				.invoke(
						this,
						md_eo_execLoadGuideList,
						(Object[]) null,
						6,
						"com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLSession.execLoadGuideList",
						(java.lang.Object) null);
	}

	public java.lang.String execLoadXMLGuide(java.lang.String param0)
			throws com.solmevo.r01m.exceptions.R01MSearchStorageException,
			java.rmi.RemoteException {
		return (java.lang.String) SessionRemoteMethodInvoker
				.invoke(
						this,
						md_eo_execLoadXMLGuide_S,
						new Object[] { param0 },
						7,
						"com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLSession.execLoadXMLGuide",
						(java.lang.Object) null);
	}

	public void execReloadGuidesInCache()
			throws com.solmevo.r01m.exceptions.R01MSearchStorageException,
			java.rmi.RemoteException {
		// Same null-array convention as execLoadGuideList; case 8 ignores param1 and returns null
		// for this void method.
		SessionRemoteMethodInvoker
				.invoke(
						this,
						md_eo_execReloadGuidesInCache,
						(Object[]) null,
						8,
						"com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLSession.execReloadGuidesInCache",
						(java.lang.Object) null);
	}

	public com.solmevo.r01m.objects.searchengine.results.R01MSessionSearchInitResult execInitSession(
			java.lang.String param0,
			java.lang.String param1,
			java.lang.String param2,
			java.lang.String param3,
			com.solmevo.r01m.objects.searchengine.query.R01MQueryObject param4,
			com.solmevo.r01m.objects.searchengine.guide.R01MSearchGuideElement[] param5,
			boolean param6)
			throws com.solmevo.r01m.exceptions.R01MSearchInitializeException,
			java.rmi.RemoteException {
		// The boolean is boxed with Boolean.valueOf to fit the Object array, and case 9 reads it
		// back as param1[6] cast to Boolean. This is the only method whose checked exception is
		// R01MSearchInitializeException, which case 9 of __WL_handleException rethrows.
		return (com.solmevo.r01m.objects.searchengine.results.R01MSessionSearchInitResult) SessionRemoteMethodInvoker
				.invoke(
						this,
						md_eo_execInitSession_SSSScom_ejie_r01m_objects_searchengine_query_R01MQueryObjectAcom_ejie_r01m_objects_searchengine_guide_R01MSearchGuideElementb,
						new Object[] { param0, param1, param2, param3, param4,
								param5, Boolean.valueOf(param6) },
						9,
						"com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLSession.execInitSession",
						(java.lang.Object) null);
	}

	public com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem[] execGetResults(
			java.lang.String param0,
			java.lang.String param1,
			java.lang.String param2,
			java.lang.String param3,
			java.lang.String param4,
			com.solmevo.r01m.objects.searchengine.query.R01MQueryObject param5,
			int param6, java.lang.Object param7, java.lang.Object param8)
			throws com.solmevo.r01m.exceptions.R01MSearchPerformerException,
			java.rmi.RemoteException {
		// Nine positional arguments, with the int boxed at position 6; a value of 20, for example,
		// travels as Integer 20, and case 10 casts param1[6] back to Integer. param7 and param8
		// are plain Objects and pass through without a cast.
		return (com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem[]) SessionRemoteMethodInvoker
				.invoke(
						this,
						md_eo_execGetResults_SSSSScom_ejie_r01m_objects_searchengine_query_R01MQueryObjectiOO,
						new Object[] { param0, param1, param2, param3, param4,
								param5, Integer.valueOf(param6), param7, param8 },
						10,
						"com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLSession.execGetResults",
						(java.lang.Object) null);
	}

	public com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem[] execGetResultsFromAutonomyQuery(
			java.lang.String param0, java.lang.String param1,
			java.lang.String param2)
			throws com.solmevo.r01m.exceptions.R01MSearchPerformerException,
			java.rmi.RemoteException {
		// Index 11; the result is cast from Object, so anything other than an
		// R01MSearchResultItem[] or null coming back throws ClassCastException here.
		return (com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem[]) SessionRemoteMethodInvoker
				.invoke(
						this,
						md_eo_execGetResultsFromAutonomyQuery_SSS,
						new Object[] { param0, param1, param2 },
						11,
						"com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLSession.execGetResultsFromAutonomyQuery",
						(java.lang.Object) null);
	}

	public java.lang.String execGetSearchEngineQuerySentence(
			java.lang.String param0,
			java.lang.String param1,
			java.lang.String param2,
			java.lang.String param3,
			java.lang.String param4,
			com.solmevo.r01m.objects.searchengine.query.R01MQueryObject param5,
			int param6, java.lang.Object param7, java.lang.Object param8)
			throws com.solmevo.r01m.exceptions.R01MSearchPerformerException,
			java.rmi.RemoteException {
		// Same argument layout as execGetResults, but index 12 selects the bean method that
		// returns a String instead of result items.
		return (java.lang.String) SessionRemoteMethodInvoker
				.invoke(
						this,
						md_eo_execGetSearchEngineQuerySentence_SSSSScom_ejie_r01m_objects_searchengine_query_R01MQueryObjectiOO,
						new Object[] { param0, param1, param2, param3, param4,
								param5, Integer.valueOf(param6), param7, param8 },
						12,
						"com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLSession.execGetSearchEngineQuerySentence",
						(java.lang.Object) null);
	}

	public java.util.List execSearchFullText(java.lang.String param0)
			throws com.solmevo.r01m.exceptions.R01MSearchPerformerException,
			java.rmi.RemoteException {
		// Index 13 is the highest in use, so a new method needs the next free index, added
		// consistently in its stub and in both switches.
		return (java.util.List) SessionRemoteMethodInvoker
				.invoke(
						this,
						md_eo_execSearchFullText_S,
						new Object[] { param0 },
						13,
						"com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLSession.execSearchFullText",
						(java.lang.Object) null);
	}

	// Dispatches a call to the bean method identified by its index.
	public java.lang.Object __WL_invoke(java.lang.Object param0,
			java.lang.Object[] param1, int param2) throws java.lang.Throwable {
		// param0 is the bean instance cast to its business interface, and each case unpacks param1
		// by position with casts to the declared types; an array that is too short or holds the
		// wrong types fails with ArrayIndexOutOfBoundsException or ClassCastException.
		switch (param2) {
		case 13:
			return ((R01KSearchEngineServicesSL_dm2ou4_Intf) param0)
					.execSearchFullText((java.lang.String) param1[0]);
		case 12:
			return ((R01KSearchEngineServicesSL_dm2ou4_Intf) param0)
					.execGetSearchEngineQuerySentence(
							(java.lang.String) param1[0],
							(java.lang.String) param1[1],
							(java.lang.String) param1[2],
							(java.lang.String) param1[3],
							(java.lang.String) param1[4],
							(com.solmevo.r01m.objects.searchengine.query.R01MQueryObject) param1[5],
							(java.lang.Integer) param1[6], param1[7],
							param1[8]);
		case 11:
			return ((R01KSearchEngineServicesSL_dm2ou4_Intf) param0)
					.execGetResultsFromAutonomyQuery(
							(java.lang.String) param1[0],
							(java.lang.String) param1[1],
							(java.lang.String) param1[2]);
		case 10:
			return ((R01KSearchEngineServicesSL_dm2ou4_Intf) param0)
					.execGetResults(
							(java.lang.String) param1[0],
							(java.lang.String) param1[1],
							(java.lang.String) param1[2],
							(java.lang.String) param1[3],
							(java.lang.String) param1[4],
							(com.solmevo.r01m.objects.searchengine.query.R01MQueryObject) param1[5],
							(java.lang.Integer) param1[6], param1[7],
							param1[8]);
		case 9:
			return ((R01KSearchEngineServicesSL_dm2ou4_Intf) param0)
					.execInitSession(
							(java.lang.String) param1[0],
							(java.lang.String) param1[1],
							(java.lang.String) param1[2],
							(java.lang.String) param1[3],
							(com.solmevo.r01m.objects.searchengine.query.R01MQueryObject) param1[4],
							(com.solmevo.r01m.objects.searchengine.guide.R01MSearchGuideElement[]) param1[5],
							(java.lang.Boolean) param1[6]);
		// Void bean methods are followed by return null so that every case yields an Object.
		case 8:
			((R01KSearchEngineServicesSL_dm2ou4_Intf) param0)
					.execReloadGuidesInCache();
			return null;
		case 7:
			return ((R01KSearchEngineServicesSL_dm2ou4_Intf) param0)
					.execLoadXMLGuide((java.lang.String) param1[0]);
		case 6:
			return ((R01KSearchEngineServicesSL_dm2ou4_Intf) param0)
					.execLoadGuideList();
		case 5:
			((R01KSearchEngineServicesSL_dm2ou4_Intf) param0)
					.execDeleteGuide((java.lang.String) param1[0]);
			return null;
		case 4:
			((R01KSearchEngineServicesSL_dm2ou4_Intf) param0).execSaveGuide(
					(java.lang.String) param1[0],
					(java.lang.String) param1[1],
					(java.lang.String) param1[2]);
			return null;
		case 3:
			return ((R01KSearchEngineServicesSL_dm2ou4_Intf) param0)
					.execLoadGuide((java.lang.String) param1[0]);
		case 2:
			((R01KSearchEngineServicesSL_dm2ou4_Intf) param0)
					.execSaveQuery((java.lang.String) param1[0],
							(java.lang.String) param1[1]);
			return null;
		case 1:
			return ((R01KSearchEngineServicesSL_dm2ou4_Intf) param0)
					.execLoadQuery((java.lang.String) param1[0]);
		case 0:
			// The primitive result is boxed because this method must return Object.
			return Boolean.valueOf(
					((R01KSearchEngineServicesSL_dm2ou4_Intf) param0)
							.existsQuery((java.lang.String) param1[0]));
		default:
			// An index outside 0 to 13 means the caller and this switch disagree.
			throw new IllegalArgumentException("No method found for index : "
					+ param2);
		}
	}

	// Rethrows the exceptions declared by the method with the given index.
	public void __WL_handleException(int param0, java.lang.Throwable param1)
			throws java.lang.Throwable {
		// Rethrows the throwable only when it is the checked exception declared by the method at
		// that index. Otherwise it breaks and returns normally, leaving any other throwable to the
		// caller; for example, a storage exception seen at index 10 is not rethrown.
		switch (param0) {
		case 13:
			if (param1 instanceof com.solmevo.r01m.exceptions.R01MSearchPerformerException)
				throw param1;
			break;
		case 12:
			if (param1 instanceof com.solmevo.r01m.exceptions.R01MSearchPerformerException)
				throw param1;
			break;
		case 11:
			if (param1 instanceof com.solmevo.r01m.exceptions.R01MSearchPerformerException)
				throw param1;
			break;
		case 10:
			if (param1 instanceof com.solmevo.r01m.exceptions.R01MSearchPerformerException)
				throw param1;
			break;
		case 9:
			if (param1 instanceof com.solmevo.r01m.exceptions.R01MSearchInitializeException)
				throw param1;
			break;
		case 8:
			if (param1 instanceof com.solmevo.r01m.exceptions.R01MSearchStorageException)
				throw param1;
			break;
		case 7:
			if (param1 instanceof com.solmevo.r01m.exceptions.R01MSearchStorageException)
				throw param1;
			break;
		case 6:
			if (param1 instanceof com.solmevo.r01m.exceptions.R01MSearchStorageException)
				throw param1;
			break;
		case 5:
			if (param1 instanceof com.solmevo.r01m.exceptions.R01MSearchStorageException)
				throw param1;
			break;
		case 4:
			if (param1 instanceof com.solmevo.r01m.exceptions.R01MSearchStorageException)
				throw param1;
			break;
		case 3:
			if (param1 instanceof com.solmevo.r01m.exceptions.R01MSearchStorageException)
				throw param1;
			break;
		case 2:
			if (param1 instanceof com.solmevo.r01m.exceptions.R01MSearchStorageException)
				throw param1;
			break;
		case 1:
			if (param1 instanceof com.solmevo.r01m.exceptions.R01MSearchStorageException)
				throw param1;
			break;
		// existsQuery declares only RemoteException, so nothing is rethrown for index 0.
		case 0:
			break;
		default:
			throw new IllegalArgumentException("No method found for index : "
					+ param0);
		}
	}

	public void remove() throws javax.ejb.RemoveException, java.rmi.RemoteException {
		// Like the business methods, each EJBObject operation hands its own descriptor to the
		// matching superclass call.
		super.remove(md_eo_remove);
	}

	public javax.ejb.EJBHome getEJBHome() throws java.rmi.RemoteException {
		return super.getEJBHome(md_eo_getEJBHome);
	}

	public javax.ejb.Handle getHandle() throws java.rmi.RemoteException {
		return super.getHandle(md_eo_getHandle);
	}

	public java.lang.Object getPrimaryKey() throws java.rmi.RemoteException {
		return super.getPrimaryKey(md_eo_getPrimaryKey);
	}

	public boolean isIdentical(javax.ejb.EJBObject param0)
			throws java.rmi.RemoteException {
		return super.isIdentical(md_eo_isIdentical_javax_ejb_EJBObject, param0);
	}

	/**
	 * Forwards to StatelessEJBObject unchanged.
	 */
	public void operationsComplete() {
		super.operationsComplete();
	}
}

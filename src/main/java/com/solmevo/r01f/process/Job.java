package com.solmevo.r01f.process;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Un trabajo: la llamada a un método de un objeto que, al terminar, pasa el resultado al método callBack de otro objeto
 */
public class Job implements Runnable {
	private final String _jobId;
	private final Object _target;
	private final Method _method;
	private final Object[] _args;
	private final Object _callBackObj;
	private final Method _callBackMethod;
	/**
	 * volatile so that another thread polling hasBeenStarted or isEnded sees the change.
	 */
	private volatile boolean _started;
	private volatile boolean _ended;
	/**
	 * _result and _exception are not volatile. Read them only after isEnded is true: the later
	 * write of _ended makes them visible.
	 */
	private Object _result;
	private Exception _exception;

	public Job(String jobId,Object target,Method method,Object[] args,Object callBackObj,Method callBackMethod) {
		_jobId = jobId;
		_target = target;
		_method = method;
		_args = args;
		_callBackObj = callBackObj;
		_callBackMethod = callBackMethod;
	}
	@Override
	public void run() {
		_started = true;
		try {
			_result = _method.invoke(_target,_args);
			// The callback only runs when the method did not throw. If the callback throws,
			// _exception is set, so getResult throws even though _result holds the method's value.
			if (_callBackObj != null && _callBackMethod != null) _callBackMethod.invoke(_callBackObj,new Object[] {_result});
		} catch (InvocationTargetException itEx) {
			// Unwraps the exception thrown by the invoked method. An Error cause stays wrapped in
			// the InvocationTargetException.
			_exception = itEx.getCause() instanceof Exception ? (Exception)itEx.getCause() : itEx;
		} catch (Exception ex) {
			_exception = ex;
		} finally {
			_ended = true;
		}
	}
	public String getJobId() {
		return _jobId;
	}
	public boolean hasBeenStarted() {
		return _started;
	}
	public boolean isEnded() {
		return _ended;
	}
	/**
	 * @return el resultado del trabajo
	 * @throws Exception la excepción que lanzó el trabajo
	 */
	public Object getResult() throws Exception {
		// Before the job ends both fields are still null, so this returns null instead of waiting.
		if (_exception != null) throw _exception;
		return _result;
	}
}

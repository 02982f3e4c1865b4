/*
 * Serializable result of an operation on one model object: the object's oid and numeric type,
 * whether the operation succeeded, and a message. Besides the constructors, only the success flag
 * can change, through setOperationOK.
 */
package com.solmevo.r01m.objects.misc;

import java.io.Serializable;

/**
 * The result of an operation over an object of the model
 */
public class R01MOperationInModelObjectResult implements Serializable {
	private String oid;
	private int objectType;
	private boolean operationOK;
	private String msg;

	public R01MOperationInModelObjectResult() {
	}
	public R01MOperationInModelObjectResult(String oid, int objectType, boolean operationOK, String msg) {
		this.oid = oid; this.objectType = objectType; this.operationOK = operationOK; this.msg = msg;
	}
	public String getOid() {
		return oid;
	}
	public int getObjectType() {
		return objectType;
	}
	public boolean isOperationOK() {
		return operationOK;
	}
	public void setOperationOK(boolean operationOK) {
		this.operationOK = operationOK;
	}
	public String getMsg() {
		return msg;
	}
	private static final long serialVersionUID = 1L;
}

/*
 * Pairs a metadata storage config with a member-type string that defaults to "member"; both can be
 * read or changed through the public fields or through the getters and setters.
 */
package com.solmevo.r01k.searchorchestrator.searchperformers;

import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MMetaDataStorageConfig;

public class R01KMetaDataStorageWrapper {
	
	/////////////////////////////////////////////////////////////////////////////////////////
	// 	ATTRIBUTES
	/////////////////////////////////////////////////////////////////////////////////////////
	public R01MMetaDataStorageConfig metaDataStCfg = null;
	/**
	 * Stays "member" with the no-arg and one-argument constructors; only the two-argument
	 * constructor or the setter replaces it, and a null passed there is stored as is.
	 */
	public String memberType = "member";


	/////////////////////////////////////////////////////////////////////////////////////////
	//	CONSTRUCTOR
	/////////////////////////////////////////////////////////////////////////////////////////
	public R01KMetaDataStorageWrapper() {
		super();
	}
	public R01KMetaDataStorageWrapper(R01MMetaDataStorageConfig newMdStCfg) {
		super();
		this.metaDataStCfg = newMdStCfg;
	}
	public R01KMetaDataStorageWrapper(R01MMetaDataStorageConfig newMdStCfg,
									  String newMemberType) {
		// Chaining to the one-argument constructor sets the config first, so this constructor only
		// overwrites the default member type.
		this(newMdStCfg);
		this.memberType = newMemberType;
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	//	GETTERS / SETTERS
	/////////////////////////////////////////////////////////////////////////////////////////
	public R01MMetaDataStorageConfig getMetaDataStCfg() {
		return metaDataStCfg;
	}
	public void setMetaDataStCfg(R01MMetaDataStorageConfig theMetaDataStCfg) {
		this.metaDataStCfg = theMetaDataStCfg;
	}

	public String getMemberType() {
		return memberType;
	}

	public void setMemberType(String theMemberType) {
		this.memberType = theMemberType;
	}
}

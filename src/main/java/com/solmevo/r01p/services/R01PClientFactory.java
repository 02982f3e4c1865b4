package com.solmevo.r01p.services;

/**
 * Factory of the publisher's APIs
 */
public class R01PClientFactory {
	public static R01PPublisherAPI getPublisherAPI() {
		return new R01PPublisherAPI();
	}
}

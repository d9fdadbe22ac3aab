package com.baidu.mapapi.search.core;

/** Stand-in for the Baidu search SDK's SearchResult: the base of every result, with its error value. */
public class SearchResult {

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}

	public ERRORNO error;
}

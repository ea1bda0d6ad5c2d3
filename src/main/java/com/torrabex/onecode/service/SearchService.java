/*
 * Reads the hot-search list and searches for a value; search takes its Authorization header as an
 * argument.
 */
package com.torrabex.onecode.service;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Identifier search through create.
 */
public interface SearchService {

	@GET("search/hot")
	Call<String> history();

	@GET("search")
	Call<String> search(@Query("value") String value, @Header("Authorization") String authorization);
}

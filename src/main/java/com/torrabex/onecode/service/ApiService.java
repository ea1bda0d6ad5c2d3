/*
 * Retrofit declarations for forum boards, topics and posts, news and comments, picture upload,
 * followed identifiers and card submission; each returns the raw reply body as a String for the
 * package's callback classes to unwrap. A null String for an optional @Query such as title or
 * orderBy leaves that parameter out of the URL.
 */
package com.torrabex.onecode.service;

import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Forum, news and upload calls through create3; followed identifiers and cards through create.
 */
public interface ApiService {

	/**
	 * The file travels as a multipart part, while its name goes in the query string; MImageGetter
	 * resolves the relative path from the reply against the server address.
	 */
	@Multipart
	@POST("upload")
	Call<String> uploadPic(@Query("fileName") String fileName, @Part MultipartBody.Part file);

	@GET("forum/plates")
	Call<String> getPlateList(@Query("pageSize") int pageSize, @Query("pageIndex") int page, @Query("title") String title,
	                          @Query("orderby") String orderBy);

	@GET("forum/topics")
	Call<String> getTopicList(@Query("pageSize") int pageSize, @Query("pageIndex") int page, @Query("boardId") String boardId,
	                          @Query("orderby") String orderBy);

	@GET("forum/search")
	Call<String> searchTopic(@Query("pageSize") int pageSize, @Query("pageIndex") int page, @Query("title") String title);

	/**
	 * Unlike its neighbours, this call takes userId and the page before pageSize, so callers must
	 * keep this argument order.
	 */
	@GET("forum/topicsByUser")
	Call<String> getTopicListByUser(@Query("userId") String userId, @Query("pageIndex") int page, @Query("pageSize") int pageSize,
	                                @Query("orderby") String orderBy);

	@GET("forum/posts")
	Call<String> getCommentsList(@Query("pageSize") int pageSize, @Query("pageIndex") int page, @Query("topicId") String topicId,
	                             @Query("orderby") String orderBy);

	@FormUrlEncoded
	@POST("forum/reply")
	Call<String> commentPosts(@Field("userId") String userId, @Field("content") String content, @Field("topicId") String topicId);

	@FormUrlEncoded
	@POST("forum/addTopic")
	Call<String> addTopic(@Field("userId") String userId, @Field("title") String title, @Field("content") String content,
	                      @Field("boardId") String boardId);

	@GET("news/list")
	Call<String> getNewsList(@Query("pageSize") int pageSize, @Query("pageIndex") int page);

	@GET("news/detail")
	Call<String> getNewsDetail(@Query("id") String id);

	@GET("news/comments")
	Call<String> getCommentList(@Query("articleId") String articleId, @Query("pageSize") int pageSize, @Query("pageIndex") int page);

	@FormUrlEncoded
	@POST("news/addComment")
	Call<String> addComment(@Field("articleId") String articleId, @Field("userId") String userId, @Field("userName") String userName,
	                        @Field("content") String content);

	/**
	 * Has no user parameter, since create's client adds the Authorization header to every request;
	 * paging uses "page", not the "pageIndex" the forum and news calls use.
	 */
	@GET("focus/list")
	Call<String> focusCodeList(@Query("page") int page, @Query("pageSize") int pageSize);

	/**
	 * The fixed fields come first, then every pair in extra is added as a further form field;
	 * Retrofit rejects a null key or value in the map.
	 */
	@FormUrlEncoded
	@POST("card/idis")
	Call<String> cardIdis(@Field("userId") String userId, @Field("name") String name, @Field("phone") String phone,
	                      @FieldMap Map<String, String> extra);
}

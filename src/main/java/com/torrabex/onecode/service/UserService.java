/*
 * Login, SMS code, registration, password reset, profile, avatar and feedback calls; each returns
 * the raw reply body as a String for the callback classes to unwrap.
 */
package com.torrabex.onecode.service;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Account calls. loginAES through createLogin; feedback and feedbackList through create; the
 * rest through create3.
 */
public interface UserService {

	/**
	 * No relative path is declared: the caller supplies the whole URL, and an absolute one
	 * replaces the login base address.
	 */
	@GET
	Call<String> loginAES(@Url String url);

	/** type "2" 注册, "1" 找回密码 */
	@FormUrlEncoded
	@POST("user/sendSmsCode")
	Call<String> userVerifySmscode(@Field("phone") String phone, @Field("type") String type);

	@FormUrlEncoded
	@POST("user/register")
	Call<String> register(@Field("email") String email, @Field("password") String password, @Field("phone") String phone,
	                      @Field("account") String account, @Field("code") String code);

	/**
	 * Sends only the new password and the SMS code; the code is what ties the reset to an account.
	 */
	@FormUrlEncoded
	@POST("user/resetPwd")
	Call<String> resetPwd(@Field("password") String password, @Field("code") String code);

	@FormUrlEncoded
	@POST("user/editUserInfo")
	Call<String> editUserInfo(@Field("nickname") String nickname, @Field("sex") String sex, @Field("account") String account);

	@GET("user/userCenter")
	Call<String> userCenter(@Query("userId") String userId);

	@FormUrlEncoded
	@POST("user/editAvatar")
	Call<String> editAvatar(@Field("account") String account, @Field("avatar") String avatar);

	@GET("user/avatar")
	Call<String> getUserAvatar(@Query("userId") String userId);

	@FormUrlEncoded
	@POST("feedback")
	Call<String> feedback(@Field("userId") String userId, @Field("content") String content, @Field("phone") String phone,
	                      @Field("avatar") String avatar, @Field("email") String email, @Field("sex") String sex,
	                      @Field("nickname") String nickname);

	/**
	 * Paging uses "page" and "pageSize", as focusCodeList does, rather than "pageIndex".
	 */
	@GET("feedback/list")
	Call<String> feedbackList(@Query("userId") String userId, @Query("page") int page, @Query("pageSize") int pageSize);
}

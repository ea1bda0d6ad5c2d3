package com.torrabex.onecode.retrofit;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.torrabex.onecode.Constants;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The REST clients. create: the app API (feedback, search, cards, followed identifiers), replies
 * {"code":200,"message","data"}; create3: the forum, news and user-centre API, replies
 * {"status":1,"msg","data"}; createLogin: the login server, called with a full URL. Every call
 * returns the body as a String and the callback classes of this package unwrap it.
 */
public class RetrofitUtils {
	public static final String BASE_URL = "https://www.app-server.example/app/";
	public static final String BASE_URL3 = "https://www.app-server.example/api/";
	public static final String LOGIN_URL = "https://api.login.example/";
	static final String NETWORK_ERROR = "网络连接失败，请稍后重试";
	static final String DATA_ERROR = "数据解析失败";
	static final Gson GSON = new Gson();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private static RetrofitUtils instance;
	private final Retrofit retrofit;
	private final Retrofit retrofit3;
	private final Retrofit retrofitLogin;

	private RetrofitUtils() {
		OkHttpClient client = new OkHttpClient.Builder()
				.connectTimeout(10, TimeUnit.SECONDS)
				.readTimeout(10, TimeUnit.SECONDS)
				.build();
		// the app API knows the user by the login token, sent as SearchService.search sends it (focusCodeList sends no user id)
		retrofit = build(BASE_URL, client.newBuilder().addInterceptor(chain -> chain.proceed(
				chain.request().newBuilder().header("Authorization", Constants.getAuthorization()).build())).build());
		retrofit3 = build(BASE_URL3, client);
		retrofitLogin = build(LOGIN_URL, client);
	}

	private static Retrofit build(String baseUrl, OkHttpClient client) {
		return new Retrofit.Builder()
				.baseUrl(baseUrl)
				.client(client)
				// replies reach the callbacks on the main thread, on a device or a JVM host alike
				.callbackExecutor(command -> MAIN.post(command))
				.addConverterFactory(ScalarsConverterFactory.create())
				.build();
	}

	public static synchronized RetrofitUtils getInstance() {
		if (instance == null) {
			instance = new RetrofitUtils();
		}
		return instance;
	}

	public <T> T create(Class<T> service) {
		return retrofit.create(service);
	}

	public <T> T create3(Class<T> service) {
		return retrofit3.create(service);
	}

	public <T> T createLogin(Class<T> service) {
		return retrofitLogin.create(service);
	}

	/** The loading popup a callback shows while its call runs, or null. */
	static BasePopupView showLoading(Context context, boolean show) {
		if (!show || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
			return null;
		}
		return new XPopup.Builder(context).asLoading().show();
	}

	static void hideLoading(BasePopupView loading) {
		if (loading != null && loading.isShow()) {
			loading.dismiss();
		}
	}

	/** The JSON object of a successful HTTP reply, or null. */
	static JsonObject body(Response<String> response) {
		if (!response.isSuccessful() || response.body() == null) {
			return null;
		}
		try {
			JsonElement element = new JsonParser().parse(response.body());
			return element.isJsonObject() ? element.getAsJsonObject() : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	static String string(JsonObject body, String name) {
		JsonElement element = body.get(name);
		return element == null || element.isJsonNull() ? "" : element.getAsString();
	}

	static int number(JsonObject body, String name) {
		JsonElement element = body.get(name);
		return element == null || element.isJsonNull() ? 0 : element.getAsInt();
	}

	/** The type argument T that an anonymous callback subclass gives, e.g. List<ForumBean>. */
	static Type typeArgument(Object callback) {
		Type type = callback.getClass().getGenericSuperclass();
		return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
	}

	static <T> T read(JsonElement element, Type type) {
		return element == null || element.isJsonNull() ? null : GSON.<T>fromJson(element, type);
	}
}

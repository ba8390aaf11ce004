/*
 * Builds the objects AppComponent hands to the screens' components. Gson, the cookie-keeping
 * OkHttpClient and the Retrofit ApiService are @Singleton, made once per AppComponent, and
 * ApiService is built from the other two. User and AppStates are unscoped and are read from Prefs
 * again on each injection.
 */
package com.cylelin.android.gpstracker.injection.modules;

import com.cylelin.android.gpstracker.api.ApiService;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.mvp.model.utils.AppStates;
import com.cylelin.android.gpstracker.utils.Prefs;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** The app-wide objects: Gson, the server API on Prefs' server address, and the saved session. */
@Module
public class AppModule {

    /** Joda times travel as ISO-8601 text, like the model's own time fields. */
    @Provides
    @Singleton
    static Gson provideGson() {
        // Writes DateTime.toString() and parses with new DateTime(String). Parsing keeps the
        // instant but moves it into the default time zone, and malformed text throws
        // IllegalArgumentException. Gson handles JSON nulls without calling either lambda.
        return new GsonBuilder()
                .registerTypeAdapter(DateTime.class, (JsonSerializer<DateTime>) (time, type, context) -> new JsonPrimitive(time.toString()))
                .registerTypeAdapter(DateTime.class, (JsonDeserializer<DateTime>) (json, type, context) -> new DateTime(json.getAsString()))
                .create();
    }

    /** Keeps the session cookie the server sets at login with the saved login (Prefs), per host, so that it outlives a restart. */
    @Provides
    @Singleton
    static OkHttpClient provideOkHttpClient() {
        return new OkHttpClient.Builder()
                .cookieJar(new CookieJar() {
                    @Override
                    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
                        // The map from Prefs is updated and written back whole. synchronized keeps
                        // two responses from interleaving this read-modify-write and losing one
                        // response's cookies.
                        Map<String, String> cookies = Prefs.getCookies();
                        for (Cookie cookie : received) {
                            // A cookie named sid from host h1 is stored under "h1 sid". A later
                            // cookie with the same name from the same host replaces it, even if
                            // its path differs.
                            cookies.put(url.host() + " " + cookie.name(), cookie.toString());
                        }
                        Prefs.saveCookies(cookies);
                    }

                    @Override
                    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> cookies = new ArrayList<>();
                        for (Map.Entry<String, String> saved : Prefs.getCookies().entrySet()) {
                            // The trailing space makes the host match exact, so key "h1.sub sid"
                            // is not sent to host h1. Cookie.parse returns null for unparseable
                            // text or a domain that does not match the URL, and those entries are
                            // skipped.
                            Cookie cookie = saved.getKey().startsWith(url.host() + " ") ? Cookie.parse(url, saved.getValue()) : null;
                            if (cookie != null) {
                                cookies.add(cookie);
                            }
                        }
                        return cookies;
                    }
                })
                .build();
    }

    @Provides
    @Singleton
    static ApiService provideApiService(OkHttpClient client, Gson gson) {
        // The server address is read once, when this singleton is first created, so a later change
        // is not seen until AppComponent is rebuilt. Retrofit throws IllegalArgumentException for
        // a base URL whose path does not end in "/".
        return new Retrofit.Builder()
                .baseUrl(Prefs.getServerAddress())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    @Provides
    static User provideUser() {
        User user = Prefs.getUser();
        // Dagger rejects null from a @Provides method not marked @Nullable, so an empty User is
        // returned before login. That empty User is not saved to Prefs.
        return user != null ? user : new User();
    }

    @Provides
    static AppStates provideAppStates() {
        // Prefs is read on every injection, and a null here would make Dagger throw
        // NullPointerException.
        return Prefs.getAppStates();
    }
}

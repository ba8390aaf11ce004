/*
 * Declares the server calls as Retrofit methods that return RxJava types: a Single yields one
 * parsed answer body, and a Completable reports only success or failure. The annotations map each
 * method to a verb and path. @Path fills the {id} or {type} segment, @Query adds URL parameters,
 * @Body sends an object through the client's converter, and @Field sends a form field. Boxed Long
 * parameters can be null to drop a filter, while primitive ones such as int page or long deviceId
 * are always sent. Several methods share one path and differ only in parameters, so the server
 * chooses its behaviour by which parameters are present.
 */
package com.cylelin.android.gpstracker.api;

import com.cylelin.android.gpstracker.mvp.model.AcDurationReport;
import com.cylelin.android.gpstracker.mvp.model.Attribute;
import com.cylelin.android.gpstracker.mvp.model.Calendar;
import com.cylelin.android.gpstracker.mvp.model.Command;
import com.cylelin.android.gpstracker.mvp.model.Device;
import com.cylelin.android.gpstracker.mvp.model.Driver;
import com.cylelin.android.gpstracker.mvp.model.Event;
import com.cylelin.android.gpstracker.mvp.model.ExpirationExtendRequest;
import com.cylelin.android.gpstracker.mvp.model.ExpirationRequest;
import com.cylelin.android.gpstracker.mvp.model.FcmTokenUpdateData;
import com.cylelin.android.gpstracker.mvp.model.Geofence;
import com.cylelin.android.gpstracker.mvp.model.Group;
import com.cylelin.android.gpstracker.mvp.model.IgnitionDurationReport;
import com.cylelin.android.gpstracker.mvp.model.LogoutData;
import com.cylelin.android.gpstracker.mvp.model.ModelWithPort;
import com.cylelin.android.gpstracker.mvp.model.Notification;
import com.cylelin.android.gpstracker.mvp.model.POILocationPoints;
import com.cylelin.android.gpstracker.mvp.model.PointsRequest;
import com.cylelin.android.gpstracker.mvp.model.PointsTransaction;
import com.cylelin.android.gpstracker.mvp.model.Position;
import com.cylelin.android.gpstracker.mvp.model.Server;
import com.cylelin.android.gpstracker.mvp.model.StopReport;
import com.cylelin.android.gpstracker.mvp.model.SummaryReport;
import com.cylelin.android.gpstracker.mvp.model.TripReport;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.mvp.model.UserDevicesState;

import java.util.List;
import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The tracking server's HTTP API, on the base address of Prefs.getServerAddress().
 * The session is a cookie kept by the client after login. Null query values are left out; list
 * queries repeat the name (deviceId=1&deviceId=2).
 */
public interface ApiService {

    // Session

    @FormUrlEncoded
    @POST("api/session")
    Single<User> login(@Field("email") String email, @Field("password") String password);

    @HTTP(method = "DELETE", path = "api/session", hasBody = true)
    Completable logout(@Body LogoutData logoutData);

    // Dashboard and settings

    @GET("api/dashboard")
    Single<UserDevicesState> getDashboard(@Query("userId") long userId);

    /**
     * Server-wide settings; updateServer sends the edited object and gets back the stored one.
     */
    @GET("api/server")
    Single<Server> getServer();

    @PUT("api/server")
    Single<Server> updateServer(@Body Server server);

    @GET("api/models")
    Single<List<ModelWithPort>> getModelsWithPorts();

    /** Body {"userId", "oldToken", "token"}. */
    @PUT("api/fcm")
    Single<FcmTokenUpdateData> updateFcmToken(@Body Map<String, Object> body);

    /** Body {"token", "disabled"}. */
    @PUT("api/fcm/disabled")
    Single<FcmTokenUpdateData> setFcmDisabled(@Body Map<String, Object> body);

    // Users

    @GET("api/users")
    Single<List<User>> getUsers(@Query("userId") Long userId, @Query("userType") String userType);

    /** The users a device is linked to. */
    @GET("api/users")
    Single<List<User>> getDeviceUsers(@Query("deviceId") long deviceId);

    /**
     * Same path as getUsers and getDeviceUsers, but here search, page and size are sent. page and
     * size are primitives, so they are always present.
     */
    @GET("api/users")
    Single<List<User>> searchUsers(@Query("search") String search, @Query("page") int page, @Query("size") int size);

    /** A user's points transactions; userId null: the session user's. */
    @GET("api/transactions")
    Single<List<PointsTransaction>> getTransactions(@Query("userId") Long userId);

    /**
     * POST to the collection creates; the answer is the user as the server stored it.
     */
    @POST("api/users")
    Single<User> createUser(@Body User user);

    /**
     * The path carries the id separately from the User body.
     */
    @PUT("api/users/{id}")
    Single<User> updateUser(@Path("id") long id, @Body User user);

    /**
     * No body either way; only the status tells success.
     */
    @DELETE("api/users/{id}")
    Completable deleteUser(@Path("id") long id);

    /** The service provider's phone number for the user, as a JSON string. */
    @GET("api/users/{id}/contact")
    Single<String> getContactNumber(@Path("id") long id);

    /**
     * Form-encoded like login: the new password travels as a single form field, not as JSON.
     */
    @FormUrlEncoded
    @PUT("api/users/{id}/password")
    Completable changePassword(@Path("id") long id, @Field("password") String password);

    @GET("api/users/{id}/manager")
    Single<User> getManager(@Path("id") long id);

    /** A new public access token for the user, as a JSON string. */
    @POST("api/users/{id}/token")
    Single<String> generateToken(@Path("id") long id);

    /**
     * Points and expiration changes name their target inside the request body, so these paths have
     * no {id}; each answers with the updated User.
     */
    @POST("api/users/points")
    Single<User> updatePoints(@Body PointsRequest request);

    @POST("api/users/expiration")
    Single<User> updateExpiration(@Body ExpirationRequest request);

    @POST("api/users/expiration/extend")
    Single<User> extendExpiration(@Body ExpirationExtendRequest request);

    // Devices and positions

    @GET("api/devices")
    Single<List<Device>> getDevices(@Query("userId") Long userId);

    /**
     * Paged search on the device path, parallel to searchUsers.
     */
    @GET("api/devices")
    Single<List<Device>> searchDevices(@Query("search") String search, @Query("page") int page, @Query("size") int size);

    /**
     * Devices follow the same pattern as users: POST to the collection, PUT and DELETE on
     * api/devices/{id}.
     */
    @POST("api/devices")
    Single<Device> createDevice(@Body Device device);

    @PUT("api/devices/{id}")
    Single<Device> updateDevice(@Path("id") long id, @Body Device device);

    @DELETE("api/devices/{id}")
    Completable deleteDevice(@Path("id") long id);

    /** A device's positions in [from, to]; without from and to, its latest one. */
    @GET("api/positions")
    Single<List<Position>> getPositions(@Query("deviceId") Long deviceId, @Query("from") String from, @Query("to") String to);

    /**
     * Looks positions up by their own ids rather than by device.
     */
    @GET("api/positions")
    Single<List<Position>> getPositionsById(@Query("id") List<Long> ids);

    /** Places of a type (fuel, atm, hospital, police) near a point. */
    @GET("api/places")
    Single<POILocationPoints> findNearby(@Query("type") String type, @Query("latitude") double latitude, @Query("longitude") double longitude);

    // A user's or a device's properties (userId / deviceId filter; neither: the session user's)

    @GET("api/attributes/computed")
    Single<List<Attribute>> getAttributes(@Query("userId") Long userId, @Query("deviceId") Long deviceId);

    /**
     * Like getAttributes, commands, geofences and drivers accept both userId and deviceId;
     * calendars, groups and notifications below take only userId.
     */
    @GET("api/commands")
    Single<List<Command>> getCommands(@Query("userId") Long userId, @Query("deviceId") Long deviceId);

    @GET("api/geofences")
    Single<List<Geofence>> getGeofences(@Query("userId") Long userId, @Query("deviceId") Long deviceId);

    @GET("api/drivers")
    Single<List<Driver>> getDrivers(@Query("userId") Long userId, @Query("deviceId") Long deviceId);

    @GET("api/calendars")
    Single<List<Calendar>> getCalendars(@Query("userId") Long userId);

    @GET("api/groups")
    Single<List<Group>> getGroups(@Query("userId") Long userId);

    /**
     * Group create and update mirror the user and device calls and return the stored Group.
     */
    @POST("api/groups")
    Single<Group> createGroup(@Body Group group);

    @PUT("api/groups/{id}")
    Single<Group> updateGroup(@Path("id") long id, @Body Group group);

    @GET("api/notifications")
    Single<List<Notification>> getNotifications(@Query("userId") Long userId);

    /**
     * The map is sent as one JSON object of names to ids, one link per call.
     */
    @POST("api/permissions")
    Completable link(@Body Map<String, Long> permission);

    @HTTP(method = "DELETE", path = "api/permissions", hasBody = true)
    Completable unlink(@Body Map<String, Long> permission);

    // Commands sent to a device

    @GET("api/commands/send")
    Single<List<Command>> getSendableCommands(@Query("deviceId") long deviceId);

    /**
     * Posts one Command to be sent to a device; the list above of what can be sent is per device.
     */
    @POST("api/commands/send")
    Single<Command> sendCommand(@Body Command command);

    // Reports: rows of the devices (or groups) in [from, to]; neither ids: all the session user's devices

    @GET("api/reports/summary")
    Single<List<SummaryReport>> getSummaryReport(@Query("deviceId") List<Long> deviceIds, @Query("groupId") List<Long> groupIds,
                                                 @Query("from") String from, @Query("to") String to, @Query("timeSlot") String timeSlot);

    /**
     * Trip, stop, ignition and AC reports take only device ids and the range, with no groupId or
     * timeSlot as summary has.
     */
    @GET("api/reports/trips")
    Single<List<TripReport>> getTripReport(@Query("deviceId") List<Long> deviceIds, @Query("from") String from, @Query("to") String to);

    @GET("api/reports/stops")
    Single<List<StopReport>> getStopReport(@Query("deviceId") List<Long> deviceIds, @Query("from") String from, @Query("to") String to);

    /**
     * types narrows the rows to the listed event types; null sends no type filter.
     */
    @GET("api/reports/events")
    Single<List<Event>> getEventReport(@Query("deviceId") List<Long> deviceIds, @Query("from") String from, @Query("to") String to,
                                       @Query("type") List<String> types);

    /** "route" or "positions": the devices' positions. */
    @GET("api/reports/{type}")
    Single<List<Position>> getPositionReport(@Path("type") String type, @Query("deviceId") List<Long> deviceIds,
                                             @Query("from") String from, @Query("to") String to);

    @GET("api/reports/ignition")
    Single<List<IgnitionDurationReport>> getIgnitionReport(@Query("deviceId") List<Long> deviceIds, @Query("from") String from, @Query("to") String to);

    @GET("api/reports/ac")
    Single<List<AcDurationReport>> getAcReport(@Query("deviceId") List<Long> deviceIds, @Query("from") String from, @Query("to") String to);

    /** Any device report as an xlsx file mailed to the user (answer 204). */
    @GET("api/reports/{type}")
    Completable mailReport(@Path("type") String type, @Header("Accept") String mimeType, @Query("deviceId") List<Long> deviceIds,
                           @Query("from") String from, @Query("to") String to, @Query("timeSlot") String timeSlot,
                           @Query("type") List<String> eventTypes, @Query("mail") boolean mail);

    /** usersAndDevicesBasic or devicesBasic of a user, mailed (answer 204). */
    @GET("api/reports/{type}")
    Completable mailUserReport(@Path("type") String type, @Header("Accept") String mimeType, @Query("userId") long userId,
                               @Query("mail") boolean mail);
}

/*
 * Retrofit service declaration for the app's REST API. Each method names a relative path from
 * HttpParams and returns a Call, and no request is sent until the caller executes or enqueues that
 * Call. The calls cover account handling (login, sign-up, social login, profile, code request and
 * verification, password reset), content lookup (categories, then promises by category, then
 * confessions by promise, each per language), syncing the user's promise, confession, meditation
 * and praise records up and down, and trial and subscription state. Responses are parsed into the
 * Gson-annotated model classes.
 */
package com.norrerix.promises.network;

import com.norrerix.promises.data.entity.MyConfessionSchedule;
import com.norrerix.promises.data.entity.MyMeditationSchedule;
import com.norrerix.promises.data.entity.MyPraise;
import com.norrerix.promises.data.entity.MyPromise;
import com.norrerix.promises.model.CommonApiResponse;
import com.norrerix.promises.model.LoginRequest;
import com.norrerix.promises.model.LoginResponse;
import com.norrerix.promises.model.SubscriptionCheckResponse;
import com.norrerix.promises.model.SyncResponse;
import com.norrerix.promises.model.category.Category;
import com.norrerix.promises.model.confession.Confession;
import com.norrerix.promises.model.promise.Promise;
import com.norrerix.promises.model.syncDown.SyncDownResponse;
import com.norrerix.promises.model.user.RequestCodeResponse;
import com.norrerix.promises.model.user.UserResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiInterface {

    /**
     * The converter serializes the LoginRequest object as the request body, unlike the
     * form-encoded calls below.
     */
    @POST(HttpParams.LOGIN_ENDPOINT)
    Call<LoginResponse> login(@Body LoginRequest loginRequest);

    @GET(HttpParams.GET_PROFILE_ENDPOINT)
    Call<UserResponse> getProfile();

    @FormUrlEncoded
    @POST(HttpParams.SIGNUP_ENDPOINT)
    Call<LoginResponse> signUp(@Field("first_name") String firstName,
                               @Field("last_name") String lastName,
                               @Field("dob") String dob,
                               @Field("phone_no") String phoneNo,
                               @Field("email") String email,
                               @Field("password") String password,
                               @Field("password_confirmation") String passwordConfirmation);

    /**
     * Sends only name, birth date and phone, so email and password are not changed here.
     */
    @FormUrlEncoded
    @POST(HttpParams.UPDATE_PROFILE_ENDPOINT)
    Call<LoginResponse> updateProfile(@Field("first_name") String firstName,
                                      @Field("last_name") String lastName,
                                      @Field("dob") String dob,
                                      @Field("phone_no") String phoneNo);

    @FormUrlEncoded
    @POST(HttpParams.RESET_PASSWORD_ENDPOINT)
    Call<CommonApiResponse> resetPassword(@Field("password") String password,
                                 @Field("password_confirmation") String passwordConfirmation);

    /**
     * Returns a LoginResponse, the same type as login and signUp, so a verified code is parsed
     * like a sign-in result.
     */
    @FormUrlEncoded
    @POST(HttpParams.VERIFY_CODE_ENDPOINT)
    Call<LoginResponse> verifyCode(@Field("email") String email,
                                   @Field("code") String code);

    @FormUrlEncoded
    @POST(HttpParams.GET_CODE_ENDPOINT)
    Call<RequestCodeResponse> getCode(@Field("email") String email);

    /**
     * lang fills the {lang} segment, so categories, promises and confessions are each fetched per
     * language.
     */
    @GET(HttpParams.GET_CAT_ENDPOINT)
    Call<Category> getCategories(@Path("lang") String lang);

    /**
     * Both values fill path segments: catId 3 and lang "en" give promises/3/en relative to the
     * base URL.
     */
    @GET(HttpParams.GET_PROMISES_ENDPOINT)
    Call<Promise> getPromises(@Path("catId") int catId,@Path("lang") String lang);

    /**
     * The promise id fills the {id} segment of GET_CONFESSIONS_ENDPOINT.
     */
    @GET(HttpParams.GET_CONFESSIONS_ENDPOINT)
    Call<Confession> getConfessions(@Path("id") int promiseId,@Path("lang") String lang);

    /**
     * Each sync call posts a single record, so syncing several records takes one call per record.
     */
    @POST(HttpParams.SYNC_PROMISE_DATA_ENDPOINT)
    Call<SyncResponse> syncPromiseData(@Body MyPromise myPromise);

    @POST(HttpParams.SYNC_CONFESSION_DATA_ENDPOINT)
    Call<SyncResponse> syncConfessionData(@Body MyConfessionSchedule myConfessionSchedule);

    @POST(HttpParams.SYNC_MEDITATION_DATA_ENDPOINT)
    Call<SyncResponse> syncMeditationData(@Body MyMeditationSchedule myMeditationSchedule);

    @POST(HttpParams.SYNC_PRAISE_DATA_ENDPOINT)
    Call<SyncResponse> syncPraiseData(@Body MyPraise myPraise);

    /**
     * Here the id is a String, while other ids in this interface are ints; it fills {id}, so "42"
     * gives syncDownData/42.
     */
    @GET(HttpParams.GET_SYNC_DOWN_DATA_ENDPOINT)
    Call<SyncDownResponse> syncDownData(@Path("id") String userId);

    /**
     * id and type together pick the synced record to delete; type is a free String, so the caller
     * must pass a value the server accepts.
     */
    @FormUrlEncoded
    @POST(HttpParams.DELETE_SYNC_DATA_ENDPOINT)
    Call<String> deleteSyncData(@Field("id") int id,
                                @Field("type") String type);

    /**
     * The days argument is sent under the form name trial_period.
     */
    @FormUrlEncoded
    @POST(HttpParams.GO_TO_TRIAL_ENDPOINT)
    Call<CommonApiResponse> gotoTrialMode(@Field("trial_period") String days);

    /**
     * The first argument is sent as expiration_date, together with the order and product ids.
     */
    @FormUrlEncoded
    @POST(HttpParams.CHECK_UPDATE_SUBSCRIPTION_ENDPOINT)
    Call<CommonApiResponse> updateSubscriptionData(@Field("expiration_date") String days,
                                  @Field("order_id") String order_id,
                                  @Field("product_id") String product_id);

    @GET(HttpParams.CHECK_SUBSCRIPTION_ENDPOINT)
    Call<SubscriptionCheckResponse> checkUserSubscription();

    /**
     * type is sent as reg_type, and unlike signUp no password is sent.
     */
    @FormUrlEncoded
    @POST(HttpParams.SOCIAL_SIGNUP_ENDPOINT)
    Call<LoginResponse> socialLogin(@Field("first_name") String first_name,
                                    @Field("last_name") String last_name,
                                    @Field("email") String email,
                                    @Field("reg_type") String type);


}

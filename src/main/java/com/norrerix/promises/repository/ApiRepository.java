/*
 * Wraps the server's REST calls in one shared object. Most methods get a Retrofit service from
 * ApiClient, enqueue a call and turn the asynchronous reply into success or error on an
 * ApiResponseCallback, a boolean on a SubscriptionCheckCallback, or a log line. The account calls
 * (login, signUp, updateProfile, socialLogin) accept only a body whose status is "200". The
 * content calls (categories, promises, confessions) map the device language code and pass any
 * non-null body through. The sync methods move rows between the server and local storage through
 * four loader classes: download hands each list to its loader with opcode 1, and upload reads rows
 * with opcode 9 and passes each acknowledged column id back with opcode 10.
 */
package com.norrerix.promises.repository;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norrerix.promises.Application;
import com.norrerix.promises.data.entity.MyConfessionSchedule;
import com.norrerix.promises.data.entity.MyMeditationSchedule;
import com.norrerix.promises.data.entity.MyPraise;
import com.norrerix.promises.data.entity.MyPromise;
import com.norrerix.promises.data.helpers.DbLoaderInterface;
import com.norrerix.promises.data.loaders.MyConfessionScheduleLoader;
import com.norrerix.promises.data.loaders.MyMeditationScheduleLoader;
import com.norrerix.promises.data.loaders.MyPraiseLoader;
import com.norrerix.promises.data.loaders.MyPromiseLoader;
import com.norrerix.promises.data.preference.AppPreference;
import com.norrerix.promises.listeners.ApiResponseCallback;
import com.norrerix.promises.listeners.SubscriptionCheckCallback;
import com.norrerix.promises.model.CommonApiResponse;
import com.norrerix.promises.model.LoginRequest;
import com.norrerix.promises.model.LoginResponse;
import com.norrerix.promises.model.PromiseType;
import com.norrerix.promises.model.SignUpRequest;
import com.norrerix.promises.model.SubscriptionCheckResponse;
import com.norrerix.promises.model.SyncResponse;
import com.norrerix.promises.model.category.Category;
import com.norrerix.promises.model.confession.Confession;
import com.norrerix.promises.model.promise.Promise;
import com.norrerix.promises.model.syncDown.SyncDownResponse;
import com.norrerix.promises.model.user.UserResponse;
import com.norrerix.promises.network.ApiClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * getInstance hands out one shared object, but the constructor is public, so code that calls new
 * gets a separate object with its own context.
 */
public class ApiRepository {

    /**
     * Created on the first getInstance call and then reused for as long as the class stays loaded.
     */
    private static ApiRepository mInstance;
    private ArrayList<PromiseType> mDataSet = new ArrayList<>();
    /**
     * Read once in the constructor. The account, profile and content calls build their client and
     * their Toasts with it. The subscription and sync methods use the Context passed to them
     * instead.
     */
    private Context mContext;

    public ApiRepository() {
        mContext = Application.getAppContext();
    }

    /**
     * Lazy creation: the first call builds the object and later calls return the same one.
     */
    public static ApiRepository getInstance() {
        if (mInstance == null) {
            mInstance = new ApiRepository();
        }
        return mInstance;
    }

    /**
     * Passes the request object to ApiClient's login unchanged. success receives the
     * LoginResponse. error receives a fixed message for a non-"200" or missing body, or the
     * throwable's localized message when the call itself fails.
     */
    public void login(LoginRequest req, final ApiResponseCallback mCallback) {

        // A client is fetched from ApiClient for each request, not kept in a field.
        Call<LoginResponse> call = ApiClient.getClient(mContext).login(req);
        call.enqueue(
                new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                        // The status field is compared as the exact string "200". Any other value,
                        // including another 2xx code, and a non-2xx answer (null body) go to the
                        // generic error branch.
                        if (response.body() != null && response.body().getStatus().equals("200")) {
                            mCallback.success(response.body());
                        } else {
                            mCallback.error("Failed! Something Wrong!");
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        // The callback is told about the failure first. Then the same message is
                        // shown as a long Toast.
                        mCallback.error(t.getLocalizedMessage());
                        Toast.makeText(mContext, t.getLocalizedMessage().toString(), Toast.LENGTH_LONG).show();
                    }
                }
        );
    }

    /**
     * Sends seven fields of the request. A non-"200" status or a null body ends in the same fixed
     * error message as login.
     */
    public void signUp(SignUpRequest req, final ApiResponseCallback mCallback) {

        // The fields are sent as separate parameters in this order. They must match the parameter
        // order of the signUp declaration in ApiInterface.
        Call<LoginResponse> call = ApiClient.getClient(mContext).signUp(req.getFirst_name(), req.getLast_name(), req.getDob(), req.getPhone_no(), req.getEmail(), req.getPassword(), req.getPassword_confirmation());
        call.enqueue(
                new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                        // The body is logged as JSON before the status check. Gson writes a null
                        // body as "null", so this line also runs for error replies.
                        Log.d("LoginResponse", new Gson().toJson(response.body()));
                        if (response.body() != null && response.body().getStatus().equals("200")) {
                            mCallback.success(response.body());
                        } else {
                            mCallback.error("Failed! Something Wrong!");
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        mCallback.error(t.getLocalizedMessage());
                        Toast.makeText(mContext, t.getLocalizedMessage().toString(), Toast.LENGTH_LONG).show();
                    }
                }
        );
    }

    /**
     * Sends only four fields of SignUpRequest: first name, last name, date of birth and phone.
     * Email and password are not part of this request. Result handling is the same as login: "200"
     * goes to success, anything else goes to the fixed error, and a failure goes to error plus a
     * Toast.
     */
    public void updateProfile(SignUpRequest request,ApiResponseCallback callback){
        Call<LoginResponse> call = ApiClient.getClient(mContext).updateProfile(request.getFirst_name(), request.getLast_name(), request.getDob(), request.getPhone_no());
        call.enqueue(
                new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                        if (response.body() != null && response.body().getStatus().equals("200")) {
                            callback.success(response.body());
                        } else {
                            callback.error("Failed! Something Wrong!");
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        callback.error(t.getLocalizedMessage());
                        Toast.makeText(mContext, t.getLocalizedMessage().toString(), Toast.LENGTH_LONG).show();
                    }
                }
        );
    }

    /**
     * Sends first name, last name, email and reg_type, with no password. Status handling is the
     * same as login, and the body is logged before it is checked.
     */
    public void socialLogin(SignUpRequest req, final ApiResponseCallback mCallback) {

        Call<LoginResponse> call = ApiClient.getClient(mContext).socialLogin(req.getFirst_name(), req.getLast_name(), req.getEmail(), req.getReg_type());
        call.enqueue(
                new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                        Log.d("APIRESPONSE", new Gson().toJson(response.body()));
                        if (response.body() != null && response.body().getStatus().equals("200")) {
                            mCallback.success(response.body());
                        } else {
                            mCallback.error("Failed! Something Wrong!");
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        mCallback.error(t.getLocalizedMessage());
                        Toast.makeText(mContext, t.getLocalizedMessage().toString(), Toast.LENGTH_LONG).show();
                    }
                }
        );
    }

    /**
     * Whatever body Retrofit produced is passed through as it is, with no status check. A non-2xx
     * response, for which Retrofit gives a null body, goes to error.
     */
    public void getProfile(final ApiResponseCallback mCallback) {
        Call<UserResponse> call = ApiClient.getClient(mContext).getProfile();
        call.enqueue(
                new Callback<UserResponse>() {
                    @Override
                    public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                        if (response.body() != null) {
                            mCallback.success(response.body());
                        } else {
                            mCallback.error("Failed! Something Wrong!");
                        }
                    }

                    @Override
                    public void onFailure(Call<UserResponse> call, Throwable t) {
                        // Unlike the content calls below, getProfile also shows the failure
                        // message as a Toast.
                        mCallback.error(t.getLocalizedMessage());
                        Toast.makeText(mContext, t.getLocalizedMessage().toString(), Toast.LENGTH_LONG).show();
                    }
                }
        );
    }

    /**
     * Mapping example: null becomes "en", "es" becomes "sp", "de" becomes "gr". Any other code,
     * such as "fr" or "en", is sent exactly as given.
     */
    public void getAllCategory(String language, final ApiResponseCallback mCallback) {
        // Map device language codes to the codes the server expects
        if (language == null) {
            language = "en";
        } else if (language.equals("es")) {
            language = "sp";
        } else if (language.equals("de")) {
            language = "gr";
        }
        // As in getProfile, the body goes straight to success with no status check, and a null
        // body goes to error. Failures reach the callback only, with no Toast.
        Call<Category> call = ApiClient.getClient(mContext).getCategories(language);
        call.enqueue(
                new Callback<Category>() {
                    @Override
                    public void onResponse(Call<Category> call, Response<Category> response) {
                        // A non-null body is the only test. A reply with an error status field but
                        // a non-null body still reaches success.
                        if (response.body() != null) {
                            mCallback.success(response.body());
                        } else {
                            mCallback.error("Failed! Something Wrong!");
                        }
                    }

                    @Override
                    public void onFailure(Call<Category> call, Throwable t) {
                        mCallback.error(t.getLocalizedMessage());
                    }
                }
        );
    }

    /**
     * This uses the same language mapping as getAllCategory. For example, getPromises("de", 2, cb)
     * requests the promises of category 2 with language "gr". Keep the three copies of this
     * mapping in step.
     */
    public void getPromises(String language, int categoryId, final ApiResponseCallback mCallback) {
        // The language is reassigned before it is sent, so the caller's string is not changed.
        if (language == null) {
            language = "en";
        } else if (language.equals("es")) {
            language = "sp";
        } else if (language.equals("de")) {
            language = "gr";
        }
        // The argument order here is category id first, then language.
        Call<Promise> call = ApiClient.getClient(mContext).getPromises(categoryId, language);
        call.enqueue(
                new Callback<Promise>() {
                    @Override
                    public void onResponse(Call<Promise> call, Response<Promise> response) {
                        // The Promise body goes to success as it is. The category id is not
                        // checked against the reply.
                        if (response.body() != null) {
                            mCallback.success(response.body());
                        } else {
                            mCallback.error("Failed! Something Wrong!");
                        }
                    }

                    @Override
                    public void onFailure(Call<Promise> call, Throwable t) {
                        mCallback.error(t.getLocalizedMessage());

                    }
                }
        );
    }

    /**
     * This uses the same language mapping as getAllCategory. The promise id goes through
     * unchanged.
     */
    public void getConfessions(String language, int promiseId, final ApiResponseCallback mCallback) {
        if (language == null) {
            language = "en";
        } else if (language.equals("es")) {
            language = "sp";
        } else if (language.equals("de")) {
            language = "gr";
        }
        // The promise id is passed first and the mapped language second, the same order
        // getPromises uses.
        Call<Confession> call = ApiClient.getClient(mContext).getConfessions(promiseId, language);
        call.enqueue(
                new Callback<Confession>() {
                    @Override
                    public void onResponse(Call<Confession> call, Response<Confession> response) {
                        if (response.body() != null) {
                            mCallback.success(response.body());
                        } else {
                            mCallback.error("Failed! Something Wrong!");
                        }
                    }

                    @Override
                    public void onFailure(Call<Confession> call, Throwable t) {

                        // The caller learns of the failure only through error. No Toast is shown
                        // here.
                        mCallback.error(t.getLocalizedMessage());

                    }
                }
        );
    }

    /**
     * Fire and forget: nobody is told the result. The service is called with orderId, type and
     * then productDetailsJson, which differs from this method's parameter order.
     */
    public void updateSubscriptionDataToServer(Context context, String orderId, String productDetailsJson, String type) {
        Call<CommonApiResponse> call = ApiClient.getClient(context).updateSubscriptionData(orderId, type, productDetailsJson);
        call.enqueue(new Callback<CommonApiResponse>() {
            @Override
            public void onResponse(Call<CommonApiResponse> call, Response<CommonApiResponse> response) {
                // isSuccessful is true only for 2xx codes. Any other reply, and any network
                // failure, is dropped without a log line.
                if (response.isSuccessful()) {
                    String msg = response.body().getMsg();
                    Log.d("DataSendToServer", msg);
                }
            }

            @Override
            public void onFailure(Call<CommonApiResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Reports true when days left is above zero and the subscribed flag is 1 or 0. In every other
     * case it reports false, including a failed call. This method answers through
     * SubscriptionCheckCallback, not ApiResponseCallback.
     */
    public void isSubscribedOrFreeTrial(Context context, SubscriptionCheckCallback checkCallback) {
        Call<SubscriptionCheckResponse> call = ApiClient.getClient(context).checkUserSubscription();
        call.enqueue(new Callback<SubscriptionCheckResponse>() {
            @Override
            public void onResponse(Call<SubscriptionCheckResponse> call, Response<SubscriptionCheckResponse> response) {
                // Examples: flag 1 with 5 days left gives true. Flag 0 with 5 days left also gives
                // true. Flag 1 with 0 days left gives false. Flag 2 with 5 days left falls to the
                // final else and gives false.
                if (response.body().getIsSubscribed() == 1 && response.body().getDaysLeft() > 0)
                    checkCallback.isSubscribed(true);
                else if (response.body().getIsSubscribed() == 0 && response.body().getDaysLeft() > 0)
                    checkCallback.isSubscribed(true);
                else
                    checkCallback.isSubscribed(false);
            }

            @Override
            public void onFailure(Call<SubscriptionCheckResponse> call, Throwable t) {
                // A network failure counts as not subscribed, the same as an expired one.
                checkCallback.isSubscribed(false);
            }
        });
    }

    /**
     * Always sends the fixed argument "3". success receives response.body() for any HTTP reply
     * with no status or null check, and Retrofit leaves the body null for non-2xx codes.
     */
    public void gotoTrialMode(Context context, final ApiResponseCallback mCallback) {
        Call<CommonApiResponse> call = ApiClient.getClient(context).gotoTrialMode("3");
        call.enqueue(new Callback<CommonApiResponse>() {
            @Override
            public void onResponse(Call<CommonApiResponse> call, Response<CommonApiResponse> response) {
                mCallback.success(response.body());
            }

            @Override
            public void onFailure(Call<CommonApiResponse> call, Throwable t) {
                mCallback.error(t.getLocalizedMessage());
            }
        });
    }

    /**
     * The parameter has the same name as the field and hides it. The Context passed in is the one
     * used for the client, the preferences and all four loaders.
     */
    public void syncDownloadData(final Context mContext) {

        // The user id is read from preferences at the moment of the call. A failed download, or
        // an error status (null body), is ignored silently.
        ApiClient.getClient(mContext).syncDownData(AppPreference.getInstance(mContext).getString("user_id")).enqueue(new Callback<SyncDownResponse>() {
            @Override
            public void onResponse(Call<SyncDownResponse> call, Response<SyncDownResponse> response) {
                if (response.body() == null) {
                    return;
                }

                // The four loaders are created and started back to back. The method does not wait
                // for one to finish before starting the next.
                MyPromiseLoader promiseLoader = new MyPromiseLoader(mContext);
                promiseLoader.setDbLoaderInterface(new DbLoaderInterface() {
                    @Override
                    public void onFinished(Object result) {
                        Log.d("SyncUpdate", "Promise inserted => ");
                    }
                });
                // Each loader runs with opcode 1 and gets its own list from the same response
                // body.
                promiseLoader.execute(1, response.body().getPromise());

                MyMeditationScheduleLoader meditationLoader = new MyMeditationScheduleLoader(mContext);
                meditationLoader.setDbLoaderInterface(new DbLoaderInterface() {
                    @Override
                    public void onFinished(Object result) {
                        Log.d("SyncUpdate", "Promise inserted => ");
                    }
                });
                // The schedule list comes from getMeditaionSchedule, spelled as declared on
                // SyncDownResponse.
                meditationLoader.execute(1, response.body().getMeditaionSchedule());

                MyConfessionScheduleLoader confessionLoader = new MyConfessionScheduleLoader(mContext);
                confessionLoader.setDbLoaderInterface(new DbLoaderInterface() {
                    @Override
                    public void onFinished(Object result) {
                        Log.d("SyncUpdate", "Promise inserted => ");
                    }
                });
                // Its finish listener logs the same text as the promise loader, so the log lines
                // alone don't tell the four loaders apart.
                confessionLoader.execute(1, response.body().getConfessionSchedule());

                MyPraiseLoader praiseLoader = new MyPraiseLoader(mContext);
                praiseLoader.setDbLoaderInterface(new DbLoaderInterface() {
                    @Override
                    public void onFinished(Object result) {
                        Log.d("SyncUpdate", "Promise inserted => ");
                    }
                });
                // The last loader takes the praise list.
                praiseLoader.execute(1, response.body().getPraise());

                // The whole response is logged only after all four loaders have been started.
                Log.d("SyncUpdate", new Gson().toJson(response.body()));
            }

            @Override
            public void onFailure(Call<SyncDownResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Step one runs the loader with opcode 9 and sends each row it returns as a separate request.
     * Step two happens only when the server replies with a nonzero column id: that id goes to a
     * new loader with opcode 10. A reply of zero, or an error status (null body), leaves the local
     * row as it is.
     */
    public void syncUpPromiseData(final Context mContext) {
        // This loader only reads rows. Each acknowledged row later gets a fresh loader of its own.
        MyPromiseLoader loader = new MyPromiseLoader(mContext);
        loader.setDbLoaderInterface(new DbLoaderInterface() {
            @Override
            public void onFinished(Object result) {
                // The loader result is cast to a list of MyPromise. One request is sent per row
                // and none of them waits for another, so replies can come back in any order and
                // each one is handled on its own.
                for (final MyPromise promise : (List<MyPromise>) result) {
                    ApiClient.getClient(mContext).syncPromiseData(promise).enqueue(new Callback<SyncResponse>() {
                        @Override
                        public void onResponse(Call<SyncResponse> call, Response<SyncResponse> response) {
                            // A column id of 0 is treated as nothing to update. Only a nonzero id
                            // starts the second step.
                            if (response.body() != null && response.body().getColumnId() != 0) {
                                MyPromiseLoader updateLoader = new MyPromiseLoader(mContext);
                                updateLoader.setDbLoaderInterface(new DbLoaderInterface() {
                                    @Override
                                    public void onFinished(Object result) {
                                        Log.d("SyncUpdate", "Promise Updated => " + response.body().getColumnId());
                                    }
                                });
                                // The id from the reply is converted to a Long before it is passed
                                // with opcode 10.
                                updateLoader.execute(10, Long.valueOf(response.body().getColumnId()));
                            }
                        }

                        @Override
                        public void onFailure(Call<SyncResponse> call, Throwable t) {
                            Log.d("SyncUpdate", "Praise Updated => " + t.getLocalizedMessage());
                        }
                    });
                }
            }
        });
        // The listener is registered before execute(9) starts the read.
        loader.execute(9);
    }

    /**
     * Follows the same two-step upload as syncUpPromiseData, using meditation schedules.
     */
    public void syncUpMeditationData(final Context mContext) {
        MyMeditationScheduleLoader loader = new MyMeditationScheduleLoader(mContext);
        loader.setDbLoaderInterface(new DbLoaderInterface() {
            @Override
            public void onFinished(Object result) {

                List<MyMeditationSchedule> schedules = (List<MyMeditationSchedule>) result;

                // The full list of rows to upload is logged once, before any request is sent.
                Log.d("SyncUpdate", new Gson().toJson(schedules));

                for (final MyMeditationSchedule meditationSchedule : schedules) {
                    ApiClient.getClient(mContext).syncMeditationData(meditationSchedule).enqueue(new Callback<SyncResponse>() {
                        @Override
                        public void onResponse(Call<SyncResponse> call, Response<SyncResponse> response) {
                            if (response.body() != null && response.body().getColumnId() != 0) {
                                MyMeditationScheduleLoader updateLoader = new MyMeditationScheduleLoader(mContext);
                                updateLoader.setDbLoaderInterface(new DbLoaderInterface() {
                                    @Override
                                    public void onFinished(Object result) {
                                        Log.d("SyncUpdate", "MyMeditationSchedule Updated => " + response.body().getColumnId());
                                    }
                                });
                                // Only a nonzero column id from the server reaches this opcode 10
                                // call. A zero or a null body leaves the local row unchanged.
                                updateLoader.execute(10, Long.valueOf(response.body().getColumnId()));
                            }
                        }

                        @Override
                        public void onFailure(Call<SyncResponse> call, Throwable t) {
                            Log.d("SyncUpdate", "Praise Updated => " + t.getLocalizedMessage());
                        }
                    });
                }
            }
        });
        loader.execute(9);
    }

    /**
     * Follows the same two-step upload as syncUpPromiseData, using confession schedules.
     */
    public void syncUpConfessionData(final Context mContext) {
        MyConfessionScheduleLoader loader = new MyConfessionScheduleLoader(mContext);
        loader.setDbLoaderInterface(new DbLoaderInterface() {
            @Override
            public void onFinished(Object result) {

                for (final MyConfessionSchedule confessionSchedule : (List<MyConfessionSchedule>) result) {
                    ApiClient.getClient(mContext).syncConfessionData(confessionSchedule).enqueue(new Callback<SyncResponse>() {
                        @Override
                        public void onResponse(Call<SyncResponse> call, Response<SyncResponse> response) {
                            if (response.body() != null && response.body().getColumnId() != 0) {
                                MyConfessionScheduleLoader updateLoader = new MyConfessionScheduleLoader(mContext);
                                updateLoader.setDbLoaderInterface(new DbLoaderInterface() {
                                    @Override
                                    public void onFinished(Object result) {
                                        Log.d("SyncUpdate", "Confession Updated => " + response.body().getColumnId());
                                    }
                                });
                                // Each acknowledged confession row gets its own loader, created
                                // inside that row's reply.
                                updateLoader.execute(10, Long.valueOf(response.body().getColumnId()));
                            }
                        }

                        @Override
                        public void onFailure(Call<SyncResponse> call, Throwable t) {
                            Log.d("SyncUpdate", "Praise Updated => " + t.getLocalizedMessage());
                        }
                    });
                }
            }
        });
        loader.execute(9);
    }

    /**
     * Follows the same two-step upload, but first copies the loader result into a local list.
     */
    public void syncUpPraiseData(final Context mContext) {
        final ArrayList<MyPraise> data = new ArrayList<>();
        MyPraiseLoader loader = new MyPraiseLoader(mContext);
        loader.setDbLoaderInterface(new DbLoaderInterface() {
            @Override
            public void onFinished(Object result) {
                // Clearing first means the list holds only the rows of this result, even if the
                // listener runs more than once.
                data.clear();
                data.addAll((List<MyPraise>) result);

                // The copied rows are logged as JSON before any request is sent.
                Log.d("PraiseReport", new Gson().toJson(data));

                for (final MyPraise praise : data) {
                    ApiClient.getClient(mContext).syncPraiseData(praise).enqueue(new Callback<SyncResponse>() {
                        @Override
                        public void onResponse(Call<SyncResponse> call, Response<SyncResponse> response) {
                            if (response.body() != null && response.body().getColumnId() != 0) {
                                MyPraiseLoader updateLoader = new MyPraiseLoader(mContext);
                                updateLoader.setDbLoaderInterface(new DbLoaderInterface() {
                                    @Override
                                    public void onFinished(Object result) {
                                        Log.d("SyncUpdate", "Praise Updated => " + response.body().getColumnId());
                                    }
                                });
                                // The praise row's column id from the reply goes back to a new
                                // MyPraiseLoader with opcode 10.
                                updateLoader.execute(10, Long.valueOf(response.body().getColumnId()));
                            }
                        }

                        @Override
                        public void onFailure(Call<SyncResponse> call, Throwable t) {
                            Log.d("SyncUpdate", "Praise Updated => " + t.getLocalizedMessage());
                        }
                    });
                }
            }
        });
        loader.execute(9);
    }

    /**
     * Sends the record id and type unchanged, in that order, and reads the reply as a String.
     * There is no callback, so callers can't tell whether the delete succeeded.
     */
    public void deleteSyncData(final Context mContext, final int recordId, String type) {
        ApiClient.getClient(mContext).deleteSyncData(recordId, type).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Logs the HTTP code for any reply, error codes included. The body is not read.
                Log.d("SyncUpdate", " Deleted => " + response.code());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.d("SyncUpdate", "Deleted => " + t.getLocalizedMessage());
            }
        });
    }
}

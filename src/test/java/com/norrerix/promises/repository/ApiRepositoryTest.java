/*
 * Tests ApiRepository's sync, error, trial, social login and language calls against a running
 * server. Local database reads and writes go through inBackground, so they run on a separate
 * thread while the test thread waits. Each test waits for an asynchronous outcome before it
 * asserts: a callback answer, rows changing in the local database, or a change in what
 * syncDownData returns. The sync test depends on its order of calls: rows are inserted, synced up,
 * one is deleted on the server, the local tables are cleared, and then the rows are synced down
 * again.
 */
package com.norrerix.promises.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norrerix.promises.AppTestCase;
import com.norrerix.promises.data.entity.MyConfessionSchedule;
import com.norrerix.promises.data.entity.MyMeditationSchedule;
import com.norrerix.promises.data.entity.MyPraise;
import com.norrerix.promises.data.entity.MyPromise;
import com.norrerix.promises.data.helpers.AppDb;
import com.norrerix.promises.data.preference.AppPreference;
import com.norrerix.promises.listeners.ApiResponseCallback;
import com.norrerix.promises.model.LoginRequest;
import com.norrerix.promises.model.LoginResponse;
import com.norrerix.promises.model.SignUpRequest;
import com.norrerix.promises.model.category.Category;
import com.norrerix.promises.network.ApiClient;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** ApiRepository's calls that no screen test goes through, against the backend's replacement. */
public class ApiRepositoryTest extends AppTestCase {

    /**
     * Submits the work to a new single-thread executor and polls future::isDone through waitFor.
     * get() then returns the result, or throws ExecutionException wrapping whatever the work
     * threw.
     */
    private <T> T inBackground(java.util.concurrent.Callable<T> work) throws Exception {
        Future<T> future = Executors.newSingleThreadExecutor().submit(work);
        waitFor("the database", future::isDone);
        return future.get();
    }

    /**
     * Counts only the promise and praise rows that syncDownData returns for the stored user_id.
     * Meditation and confession rows are left out because the sync test stores neither.
     */
    private int serverRows() throws Exception {
        String userId = AppPreference.getInstance(context).getString("user_id");
        return inBackground(() -> {
            com.norrerix.promises.model.syncDown.SyncDownResponse rows =
                    ApiClient.getClient(context).syncDownData(userId).execute().body();
            return rows.getPromise().size() + rows.getPraise().size();
        });
    }

    /**
     * Two promises plus one praise inserted give 3 server rows. Deleting one promise leaves 2.
     * After the local tables are cleared, syncing down must bring back 1 promise and 1 praise.
     */
    @Test
    public void syncUpMarksRowsSyncedAndSyncDownBringsThemBackAfterADelete() throws Exception {
        signIn();
        String userId = AppPreference.getInstance(context).getString("user_id");
        AppDb db = AppDb.getAppDb(context);
        MyPraise praise = new MyPraise();
        praise.setUser_id(userId);
        praise.setTitle("Healed");
        praise.setDescription("My back is well");
        inBackground(() -> {
            db.getPromisesDao().insert(new ArrayList<>(Arrays.asList(
                    new MyPromise(0, userId, "1", "Peace", 2, "John 14:27", "Peace I leave", "01/02/2026", 0),
                    new MyPromise(0, userId, "1", "Peace", 3, "Isaiah 26:3", "Perfect peace", "01/02/2026", 0))));
            db.getMyPraiseDao().insertAll(Arrays.asList(praise));
            return null;
        });

        ApiRepository.getInstance().syncUpPromiseData(context);
        ApiRepository.getInstance().syncUpPraiseData(context);
        // Any failure inside the check is rethrown as AssertionError, which ends the wait with a
        // test failure. getAllForSync(0) coming back empty is taken here as every row being marked
        // synced.
        waitFor("rows marked synced", () -> {
            try {
                return inBackground(() -> db.getPromisesDao().getAllForSync(0).isEmpty()
                        && db.getMyPraiseDao().getAllForSync(0).isEmpty());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(3, serverRows());

        // The id of the local row is sent as the delete key. The server stores each synced row
        // under its own "id" field, so the two ids match.
        int first = inBackground(() -> db.getPromisesDao().getAll(userId).get(0).getId());
        ApiRepository.getInstance().deleteSyncData(context, first, "promise");
        waitFor("the row deleted on the server", () -> {
            try {
                return serverRows() == 2;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        inBackground(() -> {
            // The local database is emptied, so any row counted afterwards can only have come from
            // syncDownloadData.
            db.clearAllTables();
            return null;
        });
        ApiRepository.getInstance().syncDownloadData(context);
        waitFor("rows back from the server", () -> {
            try {
                return inBackground(() -> db.getPromisesDao().getAll(userId).size() == 1
                        && db.getMyPraiseDao().getAll(userId).size() == 1);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Checks that the praise's content survived the round trip, not just the row count.
        assertEquals("Healed", inBackground(() -> db.getMyPraiseDao().getAll(userId).get(0).getTitle()));
    }

    /**
     * Inserts one row of each of the four synced kinds, then expects every call to reach error and
     * every row to stay unsynced.
     */
    @Test
    public void anErrorStatusGoesToErrorAndLeavesEveryRowToSync() throws Exception {
        signIn();
        String userId = AppPreference.getInstance(context).getString("user_id");
        AppDb db = AppDb.getAppDb(context);
        MyPraise praise = new MyPraise();
        praise.setUser_id(userId);
        MyMeditationSchedule meditation = new MyMeditationSchedule();
        meditation.setUser_id(userId);
        inBackground(() -> {
            db.getPromisesDao().insert(new ArrayList<>(Arrays.asList(
                    new MyPromise(0, userId, "1", "Peace", 2, "John 14:27", "Peace I leave", "01/02/2026", 0))));
            db.getMyPraiseDao().insertAll(Arrays.asList(praise));
            db.getMyMeditationScheduleDao().insertAll(Arrays.asList(meditation));
            db.getMyConfessionScheduleDao().insertAll(Arrays.asList(new MyConfessionSchedule(0, userId, 1, "Peace", 1,
                    "John 14:27", "I have peace.", "01/02/2026", "01/09/2026", "7:0:AM", 0, 0)));
            return null;
        });
        // Called after the rows are inserted and before any repository call, so every call below
        // is expected to fail.
        serverAnswersErrors();

        List<String> errors = new ArrayList<>();
        // success throws so that any call which succeeds is reported. error only collects the
        // message, and the wait counts those messages.
        ApiResponseCallback collect = new ApiResponseCallback() {
            @Override
            public void success(Object response) {
                throw new AssertionError("success with " + response);
            }

            @Override
            public void error(String message) {
                errors.add(message);
            }
        };
        // One empty request is shared by signUp, socialLogin and updateProfile; its content does
        // not matter because each call is expected to fail.
        SignUpRequest request = new SignUpRequest();
        ApiRepository repository = ApiRepository.getInstance();
        repository.login(new LoginRequest(EMAIL, PASSWORD), collect);
        repository.signUp(request, collect);
        repository.socialLogin(request, collect);
        repository.updateProfile(request, collect);
        repository.getProfile(collect);
        repository.getAllCategory("en", collect);
        repository.getPromises("en", 1, collect);
        repository.getConfessions("en", 1, collect);
        // Eight is the number of repository calls made just above, each expected to answer once
        // through error.
        waitFor("eight errors", () -> errors.size() == 8);

        repository.syncUpPromiseData(context);
        repository.syncUpMeditationData(context);
        repository.syncUpConfessionData(context);
        repository.syncUpPraiseData(context);
        repository.syncDownloadData(context);
        // The sync calls take no callback, so there is no answer to wait for. The test lets them
        // run for a fixed time and then checks the database.
        runFor(1500);
        // 1 promise + 1 praise + 1 meditation + 1 confession = 4, all still returned by
        // getAllForSync(0).
        assertEquals(4, (int) inBackground(() -> db.getPromisesDao().getAllForSync(0).size()
                + db.getMyPraiseDao().getAllForSync(0).size() + db.getMyMeditationScheduleDao().getAllForSync(0).size()
                + db.getMyConfessionScheduleDao().getAllForSync(0).size()));
    }

    @Test
    public void onlyTheStartedTrialCountsAsSubscribed() {
        signIn();
        // A one-element array gives the lambda a holder it can write to, since a captured local
        // variable must be effectively final.
        Boolean[] subscribed = new Boolean[1];
        ApiRepository.getInstance().isSubscribedOrFreeTrial(context, answer -> subscribed[0] = answer);
        waitFor("the check", () -> subscribed[0] != null);
        assertFalse(subscribed[0]);

        call(cb -> ApiRepository.getInstance().gotoTrialMode(context, cb));
        // Reset to null so the second waitFor waits for a fresh answer instead of passing at once
        // on the earlier false.
        subscribed[0] = null;
        ApiRepository.getInstance().isSubscribedOrFreeTrial(context, answer -> subscribed[0] = answer);
        waitFor("the check", () -> subscribed[0] != null);
        assertTrue(subscribed[0]);
    }

    @Test
    public void socialLoginCreatesThenFindsTheUser() {
        SignUpRequest request = new SignUpRequest();
        request.setFirst_name("Naomi");
        request.setLast_name("Bethlehem");
        request.setEmail("naomi@example.com");
        request.setReg_type("google");
        // No signIn is done first; the server answers socialLogin without a token. The same id on
        // both calls shows that the second call found the account made by the first instead of
        // creating another.
        LoginResponse first = (LoginResponse) call(cb -> ApiRepository.getInstance().socialLogin(request, cb));
        LoginResponse again = (LoginResponse) call(cb -> ApiRepository.getInstance().socialLogin(request, cb));
        assertEquals(first.getUser().getId(), again.getUser().getId());
        assertEquals("Naomi", again.getUser().getFirstName());
    }

    @Test
    public void noLanguageAsksForEnglishCategories() {
        signIn();
        // The server's categories lookup gives an empty array for any language code it has no
        // content for. Non-empty data therefore shows that a null language was sent as a code the
        // server has content for.
        Category english = (Category) call(cb -> ApiRepository.getInstance().getAllCategory(null, cb));
        assertFalse(english.getData().isEmpty());
    }
}

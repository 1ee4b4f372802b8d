/*
 * Exercises the four loaders against the real database, and the alarm storage of DatabaseHelper.
 * Each loader is an AsyncTask whose first argument selects the operation and whose result goes to
 * a DbLoaderInterface callback. load() attaches that callback by reflection, executes the task and
 * waits for the result, so every step reads back through the same path the app uses. A new loader
 * is built for each call because an AsyncTask can be executed only once.
 */
package com.norrerix.promises.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import com.norrerix.promises.AppTestCase;
import com.norrerix.promises.data.entity.MyConfessionSchedule;
import com.norrerix.promises.data.entity.MyMeditationSchedule;
import com.norrerix.promises.data.entity.MyPraise;
import com.norrerix.promises.data.entity.MyPromise;
import com.norrerix.promises.data.helpers.DbLoaderInterface;
import com.norrerix.promises.data.loaders.MyConfessionScheduleLoader;
import com.norrerix.promises.data.loaders.MyMeditationScheduleLoader;
import com.norrerix.promises.data.loaders.MyPraiseLoader;
import com.norrerix.promises.data.loaders.MyPromiseLoader;
import com.norrerix.promises.model.Alarm;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The loaders' operations on the real SQLite through AppDb, and alarms through DatabaseHelper. */
public class DataLayerTest extends AppTestCase {

    /** Runs a loader as the app does and returns what it hands to its DbLoaderInterface. */
    private Object load(AsyncTask<Object, Void, Object> loader, Object... args) throws Exception {
        // Starts as this test object, a value no loader returns, so even a null result ends the
        // wait.
        final Object[] out = {this};
        // The method is looked up by reflection because the parameter is typed as AsyncTask, which
        // has no such method.
        loader.getClass().getMethod("setDbLoaderInterface", DbLoaderInterface.class)
                .invoke(loader, (DbLoaderInterface) result -> out[0] = result);
        loader.execute(args);
        waitFor("loader", () -> out[0] != this);
        return out[0];
    }

    @Test
    public void promisesAreKeptPerUserUpdatedMarkedSyncedAndDeleted() throws Exception {
        MyPromise mine = new MyPromise(0, "7", "2", "Peace", 5, "John 14:27", "Peace I leave", "01/02/2026", 0);
        MyPromise other = new MyPromise(0, "8", "2", "Peace", 6, "Isaiah 26:3", "Perfect peace", "01/02/2026", 0);
        // Stores one promise for user 7 and one for user 8. The later read with "7" must return
        // only the first.
        load(new MyPromiseLoader(context), 1, new ArrayList<>(Arrays.asList(mine, other)));

        List<MyPromise> rows = (List<MyPromise>) load(new MyPromiseLoader(context), 2, "7");
        assertEquals(1, rows.size());
        MyPromise row = rows.get(0);
        assertEquals("John 14:27", row.getSpiritual_reference());
        // The lookup by 5, the value passed as the promise's fifth constructor argument, must find
        // the same row.
        assertEquals(row.getId(), ((MyPromise) load(new MyPromiseLoader(context), 7, 5)).getId());

        row.setPromise("Peace I give");
        load(new MyPromiseLoader(context), 5, row);
        assertEquals("Peace I give", ((List<MyPromise>) load(new MyPromiseLoader(context), 2, "7")).get(0).getPromise());

        // Before marking, both inserted rows come back from the call with 9. Passing one row's id
        // with 10 leaves one.
        assertEquals(2, ((List<?>) load(new MyPromiseLoader(context), 9)).size());
        load(new MyPromiseLoader(context), 10, (long) row.getId());
        assertEquals(1, ((List<?>) load(new MyPromiseLoader(context), 9)).size());

        // Passing the row back with 3 removes it, leaving nothing for user 7.
        load(new MyPromiseLoader(context), 3, row);
        assertTrue(((List<?>) load(new MyPromiseLoader(context), 2, "7")).isEmpty());
    }

    @Test
    public void schedulesCountUpAndAreMarkedSynced() throws Exception {
        MyMeditationSchedule meditation = new MyMeditationSchedule();
        meditation.setUser_id("7");
        meditation.setAlarm_id(3);
        meditation.setPromise("Peace I leave");
        load(new MyMeditationScheduleLoader(context), 1, new ArrayList<>(Arrays.asList(meditation)));
        MyMeditationSchedule stored = ((List<MyMeditationSchedule>) load(new MyMeditationScheduleLoader(context), 2, "7")).get(0);
        // After the calls with 8 and 10, the re-read row must have status 1 and sync flag 1.
        load(new MyMeditationScheduleLoader(context), 8, stored);
        load(new MyMeditationScheduleLoader(context), 10, (long) stored.getId());
        stored = ((List<MyMeditationSchedule>) load(new MyMeditationScheduleLoader(context), 2, "7")).get(0);
        assertEquals(1, stored.getStatus());
        assertEquals(1, stored.getIsSync());

        MyConfessionSchedule confession = new MyConfessionSchedule(0, "7", 4, "Peace", 5, "John 14:27",
                "I have peace", "01/02/2026", "01/09/2026", "8:30:AM", 0, 0);
        load(new MyConfessionScheduleLoader(context), 1, new ArrayList<>(Arrays.asList(confession)));
        // The confession is fetched by 4, the value given as its third constructor argument.
        MyConfessionSchedule storedConfession = (MyConfessionSchedule) load(new MyConfessionScheduleLoader(context), 7, 4);
        load(new MyConfessionScheduleLoader(context), 8, storedConfession);
        assertEquals(1, ((List<MyConfessionSchedule>) load(new MyConfessionScheduleLoader(context), 2, "7")).get(0).getStatus());
        load(new MyConfessionScheduleLoader(context), 3, storedConfession);
        assertTrue(((List<?>) load(new MyConfessionScheduleLoader(context), 2, "7")).isEmpty());
    }

    @Test
    public void praiseReportsAreEditedMarkedSyncedAndCleared() throws Exception {
        MyPraise praise = new MyPraise();
        praise.setUser_id("7");
        praise.setTitle("Healed");
        praise.setDescription("My back is well");
        praise.setDate("01/02/2026");
        load(new MyPraiseLoader(context), 1, new ArrayList<>(Arrays.asList(praise)));
        MyPraise stored = ((List<MyPraise>) load(new MyPraiseLoader(context), 2, "7")).get(0);
        stored.setTitle("Healed at last");
        load(new MyPraiseLoader(context), 5, stored);
        // After the edit and the call with the row's id, the edited title must read back and the
        // call with 9 must return nothing.
        load(new MyPraiseLoader(context), 10, (long) stored.getId());
        assertEquals("Healed at last", ((List<MyPraise>) load(new MyPraiseLoader(context), 2, "7")).get(0).getTitle());
        assertTrue(((List<?>) load(new MyPraiseLoader(context), 9)).isEmpty());
        // The call with 6 and no other argument must leave user 7 with no praise rows.
        load(new MyPraiseLoader(context), 6);
        assertTrue(((List<?>) load(new MyPraiseLoader(context), 2, "7")).isEmpty());
    }

    @Test
    public void alarmKeepsItsFieldsAndDaysMondayFirst() {
        Alarm alarm = new Alarm();
        alarm.setTime(1767340800000L);
        alarm.setLabel("Peace I leave");
        alarm.setAlarmType(2);
        alarm.setAlarmEndDate("01/09/2026");
        // Monday and Sunday are set. The stored days are read by position with Monday at index 0
        // and Sunday at 6, and Tuesday at index 1 must stay false.
        alarm.setDay(Calendar.MONDAY, true);
        alarm.setDay(Calendar.SUNDAY, true);
        DatabaseHelper helper = DatabaseHelper.getInstance(context);
        long id = helper.addAlarm(alarm);

        Alarm stored = helper.getAlarmById(id);
        assertEquals(1767340800000L, stored.getTime());
        assertEquals("Peace I leave", stored.getLabel());
        assertEquals(2, stored.getAlarmType());
        assertEquals("01/09/2026", stored.getAlarmEndDate());
        assertTrue(stored.getDays().valueAt(0));
        assertTrue(stored.getDays().valueAt(6));
        assertEquals(false, stored.getDays().valueAt(1));

        stored.setLabel("Perfect peace");
        // The label change must show in the first alarm that getAlarms() returns.
        helper.updateAlarm(stored);
        assertEquals("Perfect peace", helper.getAlarms().get(0).getLabel());
    }
}

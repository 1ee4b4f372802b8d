/*
 * Room generates the implementation of this interface from its annotations over the
 * MyConfessionSchedule table: it reads schedules by type, sync flag or alarm id, and updates the
 * sync flag, deleted flag or dates_times of rows by id.
 */
package com.norrerix.promises.data.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.norrerix.promises.data.entity.MyConfessionSchedule;

import java.util.List;

@Dao
public interface MyConfessionScheduleDao {

    /**
     * Rows with a nonzero is_deleted are left out and the newest id comes first, which makes
     * clearAll work as a soft delete here.
     */
    @Query("SELECT * FROM MyConfessionSchedule where schedule_type = :type and is_deleted =0 order by id desc ")
    List<MyConfessionSchedule> getAll(String type);

    @Query("SELECT * FROM MyConfessionSchedule  where  schedule_need_sync =:status")
    List<MyConfessionSchedule> getAllForSync(int status);

    /**
     * Returns a single row, or null when nothing matches.
     */
    @Query(value = "SELECT * FROM MyConfessionSchedule  where alarm_id = :alarmId")
    MyConfessionSchedule findByAlarmId(long alarmId);

    /**
     * Matches title as a substring of alarm_id: for "12", alarm ids 12, 312 and 1205 all match.
     */
    @Query("SELECT * FROM MyConfessionSchedule WHERE alarm_id LIKE '%' || :title || '%'")
    List<MyConfessionSchedule> findByName(String title);

    @Query("UPDATE MyConfessionSchedule SET schedule_need_sync=:status WHERE id = :id")
    public void updateSync(int status, long id);

    /**
     * With no WHERE clause, this flags every row of every type; the rows stay in the table.
     */
    @Query("UPDATE MyConfessionSchedule SET is_deleted=1" )
    void clearAll();

    @Insert
    void insertAll(List<MyConfessionSchedule> myConfessionSchedule);

    @Update
    void update(MyConfessionSchedule myConfessionSchedule);

    @Delete
    void delete(MyConfessionSchedule myConfessionSchedule);


    @Query("UPDATE MyConfessionSchedule SET dates_times = :noOfTime  WHERE id = :id")
     void updateNoOfTime(int noOfTime, long id);
}

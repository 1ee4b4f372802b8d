/*
 * Declares operations on stored MyMeditationSchedule records: bulk insert, delete, update, status
 * and sync-flag updates by id, and clearing. It also declares lookups by user, category, alarm id
 * and sync flag.
 */
package com.norrerix.promises.data.dao;

import com.norrerix.promises.data.entity.MyMeditationSchedule;

import java.util.List;

/**
 * Data access for meditation schedules.
 */
public interface MyMeditationScheduleDao {
  void insertAll(List<MyMeditationSchedule> schedules);

  public void delete(MyMeditationSchedule schedule);

  public void update(MyMeditationSchedule schedule);

  public void updateNoOfTime(int status, long id);

  public void updateSync(int isSync, long id);

  public void clearAll();

  public List<MyMeditationSchedule> getAll(String userId);

  public List<MyMeditationSchedule> findByCategory(String category);

  public MyMeditationSchedule findByAlarmId(long alarmId);

  public List<MyMeditationSchedule> getAllForSync(int isSync);
}

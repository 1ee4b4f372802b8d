package com.norrerix.promises.data.dao;

import com.norrerix.promises.data.entity.MyPraise;

import java.util.List;

/**
 * Room DAO for MyPraise rows. Its methods mirror those of the meditation schedule DAO.
 */
public interface MyPraiseDao {

    /**
     * insert all items
     */
    void insertAll(List<MyPraise> myPraises);

    /**
     * delete item
     */
    void delete(MyPraise myPraise);

    /**
     * update item
     */
    void update(MyPraise myPraise);

    /**
     * sets the sync flag of the record with the given id
     */
    void updateSync(int isSync, long id);

    /**
     * Removes every MyPraise row.
     */
    void clearAll();

    /**
     * Returns the MyPraise rows that belong to the given user.
     */
    List<MyPraise> getAll(String user_id);

    List<MyPraise> findByName(String title);

    List<MyPraise> getAllForSync(int is_sync);
}

package com.norrerix.promises.data.dao;

import com.norrerix.promises.data.entity.MyPromise;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the promises a user has kept.
 */
public interface MyPromiseDao {

    /**
     * insert all items
     */
    void insert(ArrayList<MyPromise> myPromiseList);

    /**
     * delete item
     */
    void delete(MyPromise myPromise);

    /**
     * update item
     */
    void update(MyPromise myPromise);

    /**
     * sets the sync flag of the record with the given id
     */
    void updateSync(int isSync, long id);

    /**
     * Removes every MyPromise row.
     */
    void clearAll();

    /**
     * Returns the promises kept by the given user, newest first.
     */
    List<MyPromise> getAll(String user_id);

    /**
     * The argument takes the values of the is_sync column: 0 for rows not yet sent to the server,
     * 1 for rows sent.
     */
    List<MyPromise> getAllForSync(int is_sync);

    /**
     * Takes the category text, not category_id.
     */
    List<MyPromise> findByCategory(String category);

    /**
     * Newest row by promise id; null when none matches.
     */
    MyPromise findByPromiseId(long promise_id);
}

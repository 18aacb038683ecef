/*
 * Robolectric tests of DbUtils, each on its own database name. One runs a bean through save,
 * query, partial update and delete. One checks that a save on another thread and saveAll's open
 * transaction do not wait on each other forever. One checks that concurrent saveOrUpdate calls on
 * the same new bean make a single row. Threads are joined with a 10 second limit and then checked
 * with isAlive, so a deadlock fails a test instead of hanging it.
 */
package com.qualazo.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qualazo.library.db.sqlite.Selector;
import com.qualazo.library.db.sqlite.WhereBuilder;
import com.qualazo.library.exception.DbException;
import com.qualazo.qualazo.bean.CustomOrderBean;
import com.qualazo.qualazo.bean.Uv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CyclicBarrier;

@RunWith(RobolectricTestRunner.class)
public class DbUtilsTest {

    @Test
    public void beanIsSavedFoundUpdatedAndDeleted() throws Exception {
        DbUtils db = DbUtils.create(RuntimeEnvironment.getApplication(), "db-utils-test.db");

        CustomOrderBean bean = new CustomOrderBean(3, 7, 1);
        db.saveOrUpdate(bean);
        // saveOrUpdate on an unsaved bean inserts it and writes the generated id back into the
        // bean, which the later update and lookups use.
        assertTrue("generated key set on the bean", bean.getId() > 0);
        db.save(new CustomOrderBean(4, 8, 0));

        List<CustomOrderBean> found = db.findAll(Selector.from(CustomOrderBean.class)
                .where(WhereBuilder.b("from_type", "=", 1).and("type", "in", new int[]{7, 9})));
        assertEquals(1, found.size());
        assertEquals(3, found.get(0).getPosition());

        bean.setPosition(5);
        // Only the position column is written, and the check reads the row back by id.
        db.update(bean, "position");
        assertEquals(5, db.findById(CustomOrderBean.class, bean.getId()).getPosition());

        db.delete(CustomOrderBean.class, WhereBuilder.b("from_type", "=", 1));
        assertNull(db.findById(CustomOrderBean.class, bean.getId()));
        // Deleting where from_type = 1 leaves exactly the second bean.
        assertEquals(1, db.findAll(Selector.from(CustomOrderBean.class)).size());
    }

    /** While saveAll's transaction is open, another thread saves a bean of a new table (as the owner's save does at login): both finish. */
    @Test
    public void saveAllAndANewTableSavedOnAnotherThreadBothFinish() throws Exception {
        // Transactions are allowed here so that saveAll has one open while the other thread saves.
        DbUtils db = DbUtils.create(RuntimeEnvironment.getApplication(), "db-utils-lock-test.db").configAllowTransaction(true);
        Thread other = new Thread(() -> {
            try { db.save(new Uv(5)); } catch (DbException e) { throw new RuntimeException(e); }
        });
        // The anonymous list subclass is the hook: when saveAll asks for the iterator, it first
        // starts the other thread.
        List<CustomOrderBean> beans = new ArrayList<CustomOrderBean>(Collections.singletonList(new CustomOrderBean(3, 7, 1))) {
            @Override
            public Iterator<CustomOrderBean> iterator() {   // saveAll has opened its transaction: the other save starts and waits
                // The loop waits until the other thread has left NEW and RUNNABLE, meaning it is
                // waiting, blocked or finished, before saveAll continues.
                other.start();
                while (other.getState() == Thread.State.NEW || other.getState() == Thread.State.RUNNABLE) Thread.yield();
                return super.iterator();
            }
        };
        Thread saver = new Thread(() -> {
            try { db.saveAll(beans); } catch (DbException e) { throw new RuntimeException(e); }
        });
        saver.start();
        // A thread still alive after 10 seconds means the two saves are waiting on each other.
        saver.join(10_000);
        other.join(10_000);
        assertFalse("saveAll finished", saver.isAlive());
        assertFalse("the other save finished", other.isAlive());
        assertEquals(1, db.findAll(CustomOrderBean.class).size());
        assertEquals(1, db.findAll(Uv.class).size());
    }

    /** Saves of one new bean on several threads at once (as Owner's setters schedule them) make one row, which a later save replaces. */
    @Test
    public void aNewBeanSavedOnSeveralThreadsIsOneRowWithTheLastValue() throws Exception {
        DbUtils db = DbUtils.create(RuntimeEnvironment.getApplication(), "db-utils-race-test.db");
        // The table is created up front so the threads overlap only on saving the bean, not on
        // creating its table.
        db.createTableIfNotExist(CustomOrderBean.class);
        CustomOrderBean bean = null;
        for (int round = 0; round < 5; round++) {   // a new bean each round, saved by 8 threads at once
            // b is a new local for each round so the lambdas can capture it; bean keeps the last
            // round's bean for the checks after the loop.
            CustomOrderBean b = bean = new CustomOrderBean(3, 7, 1);
            // The barrier releases all 8 threads together, so their saves of the same bean
            // overlap.
            CyclicBarrier start = new CyclicBarrier(8);
            List<Thread> savers = new ArrayList<>();
            for (int i = 0; i < 8; i++) {
                savers.add(new Thread(() -> {
                    try { start.await(); db.saveOrUpdate(b); } catch (Exception e) { throw new RuntimeException(e); }
                }));
                savers.get(i).start();
            }
            for (Thread t : savers) t.join(10_000);
        }
        bean.setPosition(9);
        // Saved again after every thread has finished, so this updates the bean's existing row.
        db.saveOrUpdate(bean);
        // Five rounds give five rows: each new bean makes one row, however many threads saved it.
        assertEquals(5, db.findAll(CustomOrderBean.class).size());
        assertEquals(9, db.findById(CustomOrderBean.class, bean.getId()).getPosition());
    }
}

package com.qualazo.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qualazo.library.db.sqlite.Selector;
import com.qualazo.library.db.sqlite.WhereBuilder;
import com.qualazo.qualazo.bean.CustomOrderBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbUtilsTest {

    @Test
    public void beanIsSavedFoundUpdatedAndDeleted() throws Exception {
        DbUtils db = DbUtils.create(RuntimeEnvironment.getApplication(), "db-utils-test.db");

        CustomOrderBean bean = new CustomOrderBean(3, 7, 1);
        db.save(bean);
        assertTrue("generated key set on the bean", bean.getId() > 0);
        db.save(new CustomOrderBean(4, 8, 0));

        List<CustomOrderBean> found = db.findAll(Selector.from(CustomOrderBean.class)
                .where(WhereBuilder.b("from_type", "=", 1).and("type", "in", new int[]{7, 9})));
        assertEquals(1, found.size());
        assertEquals(3, found.get(0).getPosition());

        bean.setPosition(5);
        db.update(bean, "position");
        assertEquals(5, db.findById(CustomOrderBean.class, bean.getId()).getPosition());

        db.delete(CustomOrderBean.class, WhereBuilder.b("from_type", "=", 1));
        assertNull(db.findById(CustomOrderBean.class, bean.getId()));
        assertEquals(1, db.findAll(Selector.from(CustomOrderBean.class)).size());
    }
}

package com.qualazo.qualazo.data;

import static org.junit.Assert.assertEquals;

import com.qualazo.library.db.sqlite.Selector;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.Uv;
import com.qualazo.qualazo.utils.DbHelper;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The UV upload is built from the stored UV rows. */
@RunWith(RobolectricTestRunner.class)
public class SysLocalDataBeanTest {

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void storedUvReadingIsPutInTheUpload() throws Exception {
        DbHelper.getDbUtils().deleteAll(Uv.class);
        Uv reading = new Uv(5);   // stamped now, in milliseconds, as the jewelry's reading is saved
        DbHelper.getDbUtils().save(reading);
        List rows = DbHelper.getDbUtils().findAll(Selector.from(Uv.class));   // the rows as the sync reads them

        JSONArray upload = new JSONArray(new SysLocalDataBean(QualaZoApplication.appContext).getJsonUVData(rows));
        assertEquals(1, upload.length());
        assertEquals(reading.getTime() / 1000, upload.getJSONObject(0).getLong("ts"));
        assertEquals(5, upload.getJSONObject(0).getInt("uv"));
    }
}

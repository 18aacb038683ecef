/*
 * Holds one account's profile as a row of the "owner" table and keeps the database copy and the
 * in-memory copy in step. getCurrOwner returns the owner cached in
 * QualaZoApplication.currentOwner. If nothing is cached, it falls back to the first row flagged as
 * logged in, or else to a blank Owner. Most setters change one field and then call updateDb, which
 * saves the whole object on an IO thread after a 100 ms delay and then installs it as the cached
 * owner. getToken and getAge fill in missing values, the token from MMKV preferences and the
 * birthday from the logged-in row.
 */
package com.qualazo.qualazo.bean;

import android.text.TextUtils;

import com.blankj.utilcode.util.ThreadUtils;
import com.qualazo.library.db.annotation.Column;
import com.qualazo.library.db.annotation.Table;
import com.qualazo.library.exception.DbException;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.utils.DateUtils;
import com.qualazo.qualazo.utils.DbHelper;
import com.qualazo.qualazo.utils.MmkvPrefs;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.TimeUnit;

import common.Logger;

/**
 * One row per account in the "owner" table. The row whose isLogin is true is the current owner,
 * and QualaZoApplication.currentOwner caches it.
 */
@Table(name = "owner")
public class Owner implements Serializable {
    @Column(column = "_id")
    private int id;

    @Column(column = "qualazo_id")
    private String qualazoId;

    @Column(column = "email")
    private String email;

    @Column(column = "phone")
    private String phone;

    @Column(column = "gender")
    private int gender;

    @Column(column = "birthday")
    private String birthday;

    @Column(column = "hearder_url")
    private String headerUrl;

    @Column(column = "nick_name")
    private String nickName;

    @Column(column = "height")
    private int height;

    @Column(column = "weight")
    private int weight;

    @Column(column = "paired_id")
    private String pairedId;

    @Column(column = "city")
    private String city;

    /**
     * A new Owner starts with country code "86"; setCountryCcode saves any change.
     */
    @Column(column = "country_code")
    private String countryCcode = "86";

    @Column(column = "is_login")
    private boolean isLogin;

    @Column(column = "is_new")
    private boolean isNew;

    @Column(column = "love_status")
    private int loveStatus;

    @Column(column = "jewelry_id")
    private String jewelryId;

    @Column(column = "period_day")
    private String periodDay;

    @Column(column = "token")
    private String token;

    private String[] adwards;

    /**
     * A new Owner starts at 8000, and getWalkTarget also turns a stored 0 back into 8000.
     */
    @Column(column = "walk_target")
    private int walkTarget = 8000;

    /**
     * Scans every row and takes the first one with isLogin set. A DbException is printed and
     * handled the same way as finding no row.
     */
    public static Owner getCurrOwner() {
        Owner currentOwner = QualaZoApplication.currentOwner;
        if (currentOwner != null) {
            return currentOwner;
        }
        try {
            List<Owner> owners = DbHelper.getDbUtils().findAll(Owner.class);
            if (owners != null) {
                for (Owner owner : owners) {
                    if (owner.isLogin) {
                        currentOwner = owner;
                        break;
                    }
                }
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
        // Only the blank fallback is put in the cache. An owner found in the database is returned
        // but not cached here, so the next call queries again. Once the blank one is cached, it is
        // returned until something replaces QualaZoApplication.currentOwner.
        if (currentOwner == null) {
            currentOwner = new Owner();
            QualaZoApplication.currentOwner = currentOwner;
        }
        return currentOwner;
    }

    /**
     * When birthday is unset, this copies it from the logged-in row in the database. Unlike
     * getCurrOwner, the loop does not stop at the first match, so with several logged-in rows the
     * last one wins. The copied value stays in the field without going through updateDb.
     */
    public int getAge() {
        if (birthday == null) {
            try {
                List<Owner> owners = DbHelper.getDbUtils().findAll(Owner.class);
                if (owners != null) {
                    for (Owner owner : owners) {
                        if (owner.isLogin) {
                            birthday = owner.getBirthday();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long time = DateUtils.parseWithPattern("yyyy-MM-dd", birthday);
        long now = System.currentTimeMillis();

        // Elapsed milliseconds become years of 365 days in float arithmetic, and the int cast
        // drops the fraction. For example, 10,950 days (946,080,000,000 ms) gives exactly 30,
        // while 10,949 days gives 29.997 and so 29.
        return (int) ((now - time) / 1000f / 60 / 60 / 24 / 365);
    }

    public String getCity() {
        // A null city reads back as an empty string.
        return city == null ? "" : city ;
    }

    /**
     * Unlike most setters here, this one does not call updateDb. The new city reaches the database
     * only when a later updateDb saves the object.
     */
    public void setCity(String city) {
        this.city = city;
    }

    public String getCountryCcode() {
        return countryCcode;
    }

    public void setCountryCcode(String countryCcode) {
        this.countryCcode = countryCcode;
        updateDb();
    }

    public String getToken() {
        // A null or empty token falls back to the "token" entry in MMKV preferences, which
        // defaults to an empty string. The fallback value is not copied into the field.
        if (TextUtils.isEmpty(token)) {
            return MmkvPrefs.getString(QualaZoApplication.appContext, "token", "");
        }
        return token;
    }

    public void setToken(String token) {
        this.token = token;
        updateDb();
    }

    public int getLoveStatus() {
        return loveStatus;
    }

    public void setLoveStatus(int loveStatus) {
        this.loveStatus = loveStatus;
        updateDb();
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
        updateDb();
    }

    public String getPairedId() {
        return pairedId;
    }

    public void setPairedId(String pairedId) {
        this.pairedId = pairedId;
        updateDb();
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
        updateDb();
    }

    public int getId() {
        return id;
    }

    /**
     * This does not call updateDb, so a new id is written only by a later save.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getQualazoId() {
        return qualazoId;
    }

    public void setQualazoId(String qualazoId) {
        this.qualazoId = qualazoId;
        updateDb();
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
        updateDb();
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
        updateDb();
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
        updateDb();
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
        updateDb();
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
        updateDb();
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
        updateDb();
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
        Logger.log("setHeight:"+height);
        updateDb();
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
        Logger.log("setWeight:"+weight);
        updateDb();
    }

    public String getJewelryId() {
        return jewelryId;
    }

    public void setJewelryId(String jewelryId) {
        this.jewelryId = jewelryId;
        updateDb();
    }

    public String getPeriodDay() {
        return periodDay;
    }

    public void setPeriodDay(String periodDay) {
        this.periodDay = periodDay;
        updateDb();
    }

    public int getWalkTarget() {
        // A zero reads as the 8000 default, so after setWalkTarget(0) the row stores 0 but this
        // getter returns 8000.
        return walkTarget == 0 ? 8000 : walkTarget;
    }

    public void setWalkTarget(int walkTarget) {
        this.walkTarget = walkTarget;
        updateDb();
    }

    /**
     * Saves this owner in the background after a short delay and then makes it the cached current owner.
     */
    public synchronized void updateDb() {
        // The synchronized modifier holds this object's lock only while the task is queued; the
        // save itself runs later without the lock. Each setter queues its own task, and each task
        // saves the fields as they stand when it runs. So several setters called within the delay
        // lead to several saves that can all write the latest values.
        ThreadUtils.executeByIoWithDelay(new ThreadUtils.SimpleTask<Object>() {

            @Override
            public Object doInBackground() {
                try {
                    DbHelper.getDbUtils().saveOrUpdate(Owner.this);
                } catch (DbException e) {
                    // A failed save is only printed. doInBackground still returns normally, so
                    // onSuccess runs and caches this owner anyway.
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onSuccess(Object result) {
                // This replaces whatever owner was cached, including a blank fallback made by
                // getCurrOwner.
                QualaZoApplication.currentOwner = Owner.this;
            }
        }, 100, TimeUnit.MILLISECONDS);

    }

}

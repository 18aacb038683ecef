/*
 * Stores LocketHistoryEntity rows in locket_history and reads them back, keyed three ways: by id
 * on insert, by mediaUrisMd5 for the per-media updates, lookup, existence check and delete, and by
 * userId plus macAddress for the active flag and the list. Each update, delete and query method
 * moves onto the IO dispatcher, binds its arguments by position, runs the statement, then closes
 * or releases it in a finally block. Every read decodes a row the same way, by column name, into
 * the fourteen-argument entity constructor. The only state held is the database and two adapters
 * built once in the constructor.
 */
package app.locket.db;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import kotlinx.coroutines.flow.Flow;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;


import com.qualazo.qualazo.data.db.LocketHistoryEntity;

/**
 * Data access for the locket_history table. Writes run as suspending single statements, single reads as
 * suspending read-only queries, and the per-user, per-device list as a Flow that re-queries on
 * table changes. Every nullable text argument is bound as SQL NULL, which never matches an "="
 * filter.
 */
@SuppressWarnings("unchecked")
public final class LocketHistoryDaoImpl implements LocketHistoryDao {
  /**
   * Database that every statement here is compiled against, queried through and wrapped in a
   * transaction by.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter whose column list fixes the bind positions used in its bind method, so a column
   * added to the statement needs a matching index there.
   */
  private final EntityInsertionAdapter<LocketHistoryEntity> __insertionAdapterOfLocketHistoryEntity;

  private final EntityDeletionOrUpdateAdapter<LocketHistoryEntity> __deletionAdapterOfLocketHistoryEntity;

  public LocketHistoryDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Built once per DAO and reused for every insert; only the entity's field values change
    // between calls.
    this.__insertionAdapterOfLocketHistoryEntity = new EntityInsertionAdapter<LocketHistoryEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity with id 0 is not written with 0 as
        // its id; an id of 7 stays 7. OR REPLACE makes a conflict on a key or unique column delete
        // the existing row and write this one, rather than fail the insert.
        return "INSERT OR REPLACE INTO `locket_history` (`id`,`userId`,`macAddress`,`locketId`,`type`,`localUris`,`remoteUrls`,`mediaUrisMd5`,`localParPath`,`isAiCreate`,`isActive`,`isGif`,`source`,`createTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final LocketHistoryEntity entity) {
        // Position 1 feeds nullif, so the raw id, 0 included, is bound here and the SQL decides
        // whether it becomes NULL.
        statement.bindLong(1, entity.getId());
        // Each nullable text field takes this shape: a null goes through bindNull, any other value
        // through bindString, so the stored column is SQL NULL rather than a string.
        if (entity.getUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUserId());
        }
        if (entity.getMacAddress() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getMacAddress());
        }
        if (entity.getLocketId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getLocketId());
        }
        if (entity.getType() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getType());
        }
        if (entity.getLocalUris() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getLocalUris());
        }
        if (entity.getRemoteUrls() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getRemoteUrls());
        }
        if (entity.getMediaUrisMd5() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getMediaUrisMd5());
        }
        if (entity.getLocalParPath() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getLocalParPath());
        }
        // The three flags are bound as the integers the entity returns; the readers cast them back
        // to int, so any int value, not only 0 and 1, round-trips unchanged.
        statement.bindLong(10, entity.isAiCreate());
        statement.bindLong(11, entity.isActive());
        statement.bindLong(12, entity.isGif());
        if (entity.getSource() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getSource());
        }
        // createTime is bound as a long; observeHistories sorts on this column, newest first.
        statement.bindLong(14, entity.getCreateTime());
      }
    };
    // Delete adapter that matches on id alone, so the other fields of the entity passed in do not
    // affect which row is removed.
    this.__deletionAdapterOfLocketHistoryEntity = new EntityDeletionOrUpdateAdapter<LocketHistoryEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // An entity whose id matches no row deletes nothing and raises no error.
        return "DELETE FROM `locket_history` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final LocketHistoryEntity entity) {
        // Only the id is bound; the single placeholder in the DELETE takes it.
        statement.bindLong(1, entity.getId());
      }
    };
  }

  /**
   * The list is empty because every column maps straight to a String, int or long, so Room needs
   * no type converter for this DAO.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Runs the adapter's insert inside a transaction and returns the row id that the adapter reports
   * for the written row.
   */
  private Long insertAndReturnId(final LocketHistoryEntity history) {
    return __db.runInTransaction(() -> __insertionAdapterOfLocketHistoryEntity.insertAndReturnId(history));
  }

  @Override
  public Object insertHistory(final LocketHistoryEntity history,
      final Continuation<? super Long> $completion) {
    // Runs on the IO dispatcher; the single INSERT is atomic, and if it throws the completion
    // receives the exception.
    return BuildersKt.withContext(Dispatchers.getIO(),
        (_scope, _cont) -> {
      // The id is returned boxed as a Long to the suspended caller.
      return LocketHistoryDaoImpl.this.insertAndReturnId(history);
    }, $completion);
  }

  /**
   * Clears isActive on every row for this user and device, whatever the count, zero included; no
   * row count is returned.
   */
  @Override
  public Object deactivateHistory(final String userId, final String macAddress,
      final Continuation<? super Unit> $completion) {
    return BuildersKt.withContext(Dispatchers.getIO(), (_scope, _cont) -> {
      final String _sql = "UPDATE locket_history SET isActive = 0 WHERE userId = ? AND macAddress = ?";
      // The statement is compiled before binding and closed in the finally block below, even when
      // binding or the update throws.
      final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
      try {
        int _argIndex = 1;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (macAddress == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, macAddress);
        }
        // The UPDATE runs inside runInTransaction; its affected-row count is dropped.
        __db.runInTransaction(() -> { _stmt.executeUpdateDelete(); });
        return Unit.INSTANCE;
      } finally {
        // An IOException from close is swallowed so it cannot replace the result or the exception
        // already on its way out of the try.
        try {
          _stmt.close();
        } catch (java.io.IOException ignored) {
        }
      }
    }, $completion);
  }

  /**
   * Sets locketId on every row sharing this mediaUrisMd5; zero matching rows is not an error.
   */
  @Override
  public Object updateLocketId(final String mediaUrisMd5, final String locketId,
      final Continuation<? super Unit> $completion) {
    return BuildersKt.withContext(Dispatchers.getIO(), (_scope, _cont) -> {
      final String _sql = "UPDATE locket_history SET locketId = ? WHERE mediaUrisMd5 = ?";
      final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
      try {
        // The SET placeholder comes before the WHERE one, so locketId takes position 1 and
        // mediaUrisMd5 position 2, the reverse of the method's parameter order.
        int _argIndex = 1;
        if (locketId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, locketId);
        }
        _argIndex = 2;
        if (mediaUrisMd5 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, mediaUrisMd5);
        }
        __db.runInTransaction(() -> { _stmt.executeUpdateDelete(); });
        return Unit.INSTANCE;
      } finally {
        try {
          _stmt.close();
        } catch (java.io.IOException ignored) {
        }
      }
    }, $completion);
  }

  /**
   * Sets isActive to 1 only on rows matching all three values. Other active rows for the same user
   * and device keep their flag, so getActiveHistory can see several active rows unless
   * deactivateHistory ran before this.
   */
  @Override
  public Object activateHistory(final String mediaUrisMd5, final String userId,
      final String macAddress, final Continuation<? super Unit> $completion) {
    return BuildersKt.withContext(Dispatchers.getIO(), (_scope, _cont) -> {
      final String _sql = "UPDATE locket_history SET isActive = 1 WHERE mediaUrisMd5 = ? AND userId = ? AND macAddress = ?";
      final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
      try {
        // Positions follow the WHERE clause: mediaUrisMd5 at 1, userId at 2, macAddress at 3.
        int _argIndex = 1;
        if (mediaUrisMd5 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, mediaUrisMd5);
        }
        _argIndex = 2;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        _argIndex = 3;
        if (macAddress == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, macAddress);
        }
        __db.runInTransaction(() -> { _stmt.executeUpdateDelete(); });
        return Unit.INSTANCE;
      } finally {
        try {
          _stmt.close();
        } catch (java.io.IOException ignored) {
        }
      }
    }, $completion);
  }

  /**
   * Same pattern as updateLocketId. For example, updateLocalUris("abc", "x") binds "x" at 1 and
   * "abc" at 2, running SET localUris = 'x' WHERE mediaUrisMd5 = 'abc' across every matching row.
   */
  @Override
  public Object updateLocalUris(final String mediaUrisMd5, final String localUris,
      final Continuation<? super Unit> $completion) {
    return BuildersKt.withContext(Dispatchers.getIO(), (_scope, _cont) -> {
      final String _sql = "UPDATE locket_history SET localUris = ? WHERE mediaUrisMd5 = ?";
      final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
      try {
        int _argIndex = 1;
        if (localUris == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, localUris);
        }
        _argIndex = 2;
        if (mediaUrisMd5 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, mediaUrisMd5);
        }
        __db.runInTransaction(() -> { _stmt.executeUpdateDelete(); });
        return Unit.INSTANCE;
      } finally {
        try {
          _stmt.close();
        } catch (java.io.IOException ignored) {
        }
      }
    }, $completion);
  }

  /**
   * Same pattern again: localParPath fills the SET placeholder at 1, mediaUrisMd5 the WHERE
   * placeholder at 2, and every row with that md5 is changed.
   */
  @Override
  public Object updateLocalParPath(final String mediaUrisMd5, final String localParPath,
      final Continuation<? super Unit> $completion) {
    return BuildersKt.withContext(Dispatchers.getIO(), (_scope, _cont) -> {
      final String _sql = "UPDATE locket_history SET localParPath = ? WHERE mediaUrisMd5 = ?";
      final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
      try {
        int _argIndex = 1;
        if (localParPath == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, localParPath);
        }
        _argIndex = 2;
        if (mediaUrisMd5 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, mediaUrisMd5);
        }
        __db.runInTransaction(() -> { _stmt.executeUpdateDelete(); });
        return Unit.INSTANCE;
      } finally {
        try {
          _stmt.close();
        } catch (java.io.IOException ignored) {
        }
      }
    }, $completion);
  }

  /**
   * Removes every row with this mediaUrisMd5, unlike the delete adapter, which removes by id.
   */
  @Override
  public Object deleteByMediaUrisMd5(final String mediaUrisMd5,
      final Continuation<? super Unit> $completion) {
    return BuildersKt.withContext(Dispatchers.getIO(), (_scope, _cont) -> {
      final String _sql = "DELETE FROM locket_history WHERE mediaUrisMd5 = ?";
      final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
      try {
        int _argIndex = 1;
        if (mediaUrisMd5 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, mediaUrisMd5);
        }
        __db.runInTransaction(() -> { _stmt.executeUpdateDelete(); });
        return Unit.INSTANCE;
      } finally {
        try {
          _stmt.close();
        } catch (java.io.IOException ignored) {
        }
      }
    }, $completion);
  }

  /**
   * Answers whether any row has this mediaUrisMd5 without reading the row itself.
   */
  @Override
  public Object existsByMediaUrisMd5(final String mediaUrisMd5,
      final Continuation<? super Boolean> $completion) {
    return BuildersKt.withContext(Dispatchers.getIO(), (_scope, _cont) -> {
      // EXISTS always yields exactly one row holding 0 or 1; a null md5 matches nothing and so
      // yields 0.
      final String _sql = "SELECT EXISTS(SELECT 1 FROM locket_history WHERE mediaUrisMd5 = ?)";
      // The count 1 sizes the query's binding slots and has to equal the number of placeholders in
      // the SQL.
      final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, 1);
      Cursor _cursor = null;
      try {
        int _argIndex = 1;
        if (mediaUrisMd5 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, mediaUrisMd5);
        }
        // false asks DBUtil for the cursor as it is, without copying it, and null passes no
        // cancellation signal, so the query runs to completion.
        _cursor = DBUtil.query(__db, _stmt, false, null);
        final Boolean _result;
        // Given the single EXISTS row, this branch is the one taken; the null results below are
        // reached only if no row or a NULL column came back.
        if (_cursor.moveToNext()) {
          final Integer _tmp;
          if (_cursor.isNull(0)) {
            _tmp = null;
          } else {
            _tmp = (int) (_cursor.getLong(0));
          }
          final Integer _tmp_1 = _tmp;
          // Maps 1 to true and 0 to false; for example, a table with one matching row gives 1 and
          // so true.
          _result = _tmp_1 == null ? null : _tmp_1 != 0;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        if (_cursor != null) {
          _cursor.close();
        }
        // Release hands the query object back to Room for reuse, so it runs after the cursor is
        // closed and nothing touches _stmt afterwards.
        _stmt.release();
      }
    }, $completion);
  }

  /**
   * Returns one row with this mediaUrisMd5, or null when there is none. LIMIT 1 has no ORDER BY,
   * so when several rows share the md5, which one comes back is not fixed by the query.
   */
  @Override
  public Object getByMediaUrisMd5(final String mediaUrisMd5,
      final Continuation<? super LocketHistoryEntity> $completion) {
    return BuildersKt.withContext(Dispatchers.getIO(), (_scope, _cont) -> {
      final String _sql = "SELECT * FROM locket_history WHERE mediaUrisMd5 = ? LIMIT 1";
      final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, 1);
      Cursor _cursor = null;
      try {
        int _argIndex = 1;
        if (mediaUrisMd5 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, mediaUrisMd5);
        }
        _cursor = DBUtil.query(__db, _stmt, false, null);
        // Column positions are looked up by name, so the column order SELECT * produces does not
        // matter; a column missing from the table makes this throw before any row is read.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
        final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "macAddress");
        final int _cursorIndexOfLocketId = CursorUtil.getColumnIndexOrThrow(_cursor, "locketId");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        final int _cursorIndexOfLocalUris = CursorUtil.getColumnIndexOrThrow(_cursor, "localUris");
        final int _cursorIndexOfRemoteUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteUrls");
        final int _cursorIndexOfMediaUrisMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaUrisMd5");
        final int _cursorIndexOfLocalParPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localParPath");
        final int _cursorIndexOfIsAiCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "isAiCreate");
        final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
        final int _cursorIndexOfIsGif = CursorUtil.getColumnIndexOrThrow(_cursor, "isGif");
        final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
        final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
        final LocketHistoryEntity _result;
        // LIMIT 1 allows at most one row, so a single moveToNext is enough.
        if (_cursor.moveToNext()) {
          final long _tmpId;
          // id, the three flags and createTime are read with no null check, while each text column
          // is checked with isNull before getString.
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpUserId;
          if (_cursor.isNull(_cursorIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
          }
          final String _tmpMacAddress;
          if (_cursor.isNull(_cursorIndexOfMacAddress)) {
            _tmpMacAddress = null;
          } else {
            _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
          }
          final String _tmpLocketId;
          if (_cursor.isNull(_cursorIndexOfLocketId)) {
            _tmpLocketId = null;
          } else {
            _tmpLocketId = _cursor.getString(_cursorIndexOfLocketId);
          }
          final String _tmpType;
          if (_cursor.isNull(_cursorIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _cursor.getString(_cursorIndexOfType);
          }
          final String _tmpLocalUris;
          if (_cursor.isNull(_cursorIndexOfLocalUris)) {
            _tmpLocalUris = null;
          } else {
            _tmpLocalUris = _cursor.getString(_cursorIndexOfLocalUris);
          }
          final String _tmpRemoteUrls;
          if (_cursor.isNull(_cursorIndexOfRemoteUrls)) {
            _tmpRemoteUrls = null;
          } else {
            _tmpRemoteUrls = _cursor.getString(_cursorIndexOfRemoteUrls);
          }
          final String _tmpMediaUrisMd5;
          if (_cursor.isNull(_cursorIndexOfMediaUrisMd5)) {
            _tmpMediaUrisMd5 = null;
          } else {
            _tmpMediaUrisMd5 = _cursor.getString(_cursorIndexOfMediaUrisMd5);
          }
          final String _tmpLocalParPath;
          if (_cursor.isNull(_cursorIndexOfLocalParPath)) {
            _tmpLocalParPath = null;
          } else {
            _tmpLocalParPath = _cursor.getString(_cursorIndexOfLocalParPath);
          }
          final int _tmpIsAiCreate;
          // The flags are read as long and narrowed to int to match the entity's int parameters.
          _tmpIsAiCreate = (int) (_cursor.getLong(_cursorIndexOfIsAiCreate));
          final int _tmpIsActive;
          _tmpIsActive = (int) (_cursor.getLong(_cursorIndexOfIsActive));
          final int _tmpIsGif;
          _tmpIsGif = (int) (_cursor.getLong(_cursorIndexOfIsGif));
          final String _tmpSource;
          if (_cursor.isNull(_cursorIndexOfSource)) {
            _tmpSource = null;
          } else {
            _tmpSource = _cursor.getString(_cursorIndexOfSource);
          }
          final long _tmpCreateTime;
          _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
          // The constructor takes its values by position, so this argument order must match the
          // entity's parameter order.
          _result = new LocketHistoryEntity(_tmpId,_tmpUserId,_tmpMacAddress,_tmpLocketId,_tmpType,_tmpLocalUris,_tmpRemoteUrls,_tmpMediaUrisMd5,_tmpLocalParPath,_tmpIsAiCreate,_tmpIsActive,_tmpIsGif,_tmpSource,_tmpCreateTime);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        if (_cursor != null) {
          _cursor.close();
        }
        _stmt.release();
      }
    }, $completion);
  }

  /**
   * Returns a row for this user and device whose isActive is exactly 1, or null. Like
   * getByMediaUrisMd5, LIMIT 1 without ORDER BY leaves the choice open when several such rows
   * exist.
   */
  @Override
  public Object getActiveHistory(final String userId, final String macAddress,
      final Continuation<? super LocketHistoryEntity> $completion) {
    return BuildersKt.withContext(Dispatchers.getIO(), (_scope, _cont) -> {
      final String _sql = "SELECT * FROM locket_history WHERE userId = ? AND macAddress = ? AND isActive = 1 LIMIT 1";
      // Two binding slots, one for each placeholder: userId at 1 and macAddress at 2.
      final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, 2);
      Cursor _cursor = null;
      try {
        int _argIndex = 1;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (macAddress == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, macAddress);
        }
        _cursor = DBUtil.query(__db, _stmt, false, null);
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
        final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "macAddress");
        final int _cursorIndexOfLocketId = CursorUtil.getColumnIndexOrThrow(_cursor, "locketId");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        final int _cursorIndexOfLocalUris = CursorUtil.getColumnIndexOrThrow(_cursor, "localUris");
        final int _cursorIndexOfRemoteUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteUrls");
        final int _cursorIndexOfMediaUrisMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaUrisMd5");
        final int _cursorIndexOfLocalParPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localParPath");
        final int _cursorIndexOfIsAiCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "isAiCreate");
        final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
        final int _cursorIndexOfIsGif = CursorUtil.getColumnIndexOrThrow(_cursor, "isGif");
        final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
        final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
        final LocketHistoryEntity _result;
        // At most one row can arrive, so this is an if, not a loop.
        if (_cursor.moveToNext()) {
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpUserId;
          if (_cursor.isNull(_cursorIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
          }
          final String _tmpMacAddress;
          if (_cursor.isNull(_cursorIndexOfMacAddress)) {
            _tmpMacAddress = null;
          } else {
            _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
          }
          final String _tmpLocketId;
          if (_cursor.isNull(_cursorIndexOfLocketId)) {
            _tmpLocketId = null;
          } else {
            _tmpLocketId = _cursor.getString(_cursorIndexOfLocketId);
          }
          final String _tmpType;
          if (_cursor.isNull(_cursorIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _cursor.getString(_cursorIndexOfType);
          }
          final String _tmpLocalUris;
          if (_cursor.isNull(_cursorIndexOfLocalUris)) {
            _tmpLocalUris = null;
          } else {
            _tmpLocalUris = _cursor.getString(_cursorIndexOfLocalUris);
          }
          final String _tmpRemoteUrls;
          if (_cursor.isNull(_cursorIndexOfRemoteUrls)) {
            _tmpRemoteUrls = null;
          } else {
            _tmpRemoteUrls = _cursor.getString(_cursorIndexOfRemoteUrls);
          }
          final String _tmpMediaUrisMd5;
          if (_cursor.isNull(_cursorIndexOfMediaUrisMd5)) {
            _tmpMediaUrisMd5 = null;
          } else {
            _tmpMediaUrisMd5 = _cursor.getString(_cursorIndexOfMediaUrisMd5);
          }
          final String _tmpLocalParPath;
          if (_cursor.isNull(_cursorIndexOfLocalParPath)) {
            _tmpLocalParPath = null;
          } else {
            _tmpLocalParPath = _cursor.getString(_cursorIndexOfLocalParPath);
          }
          final int _tmpIsAiCreate;
          _tmpIsAiCreate = (int) (_cursor.getLong(_cursorIndexOfIsAiCreate));
          final int _tmpIsActive;
          _tmpIsActive = (int) (_cursor.getLong(_cursorIndexOfIsActive));
          final int _tmpIsGif;
          _tmpIsGif = (int) (_cursor.getLong(_cursorIndexOfIsGif));
          final String _tmpSource;
          if (_cursor.isNull(_cursorIndexOfSource)) {
            _tmpSource = null;
          } else {
            _tmpSource = _cursor.getString(_cursorIndexOfSource);
          }
          final long _tmpCreateTime;
          _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
          // Decoded exactly as in getByMediaUrisMd5; a column change has to be made in both
          // readers and in observeHistories.
          _result = new LocketHistoryEntity(_tmpId,_tmpUserId,_tmpMacAddress,_tmpLocketId,_tmpType,_tmpLocalUris,_tmpRemoteUrls,_tmpMediaUrisMd5,_tmpLocalParPath,_tmpIsAiCreate,_tmpIsActive,_tmpIsGif,_tmpSource,_tmpCreateTime);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        if (_cursor != null) {
          _cursor.close();
        }
        _stmt.release();
      }
    }, $completion);
  }

  /**
   * Returns every row for this user and device, newest createTime first. The SQL string is built
   * once here and shared by each run of the query lambda below.
   */
  @Override
  public Flow<List<LocketHistoryEntity>> observeHistories(final String userId,
      final String macAddress) {
    final String _sql = "SELECT * FROM locket_history WHERE userId = ? AND macAddress = ? ORDER BY createTime DESC";
    return LocketQueryFlowKt.observeQuery(__db, new String[] {"locket_history"}, () -> {
      // The query object is acquired inside the lambda, so each run binds, reads and releases its
      // own object instead of sharing one.
      final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, 2);
      Cursor _cursor = null;
      try {
        int _argIndex = 1;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (macAddress == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, macAddress);
        }
        // Each run reads the table as it stands at that moment, and no transaction is opened
        // around it.
        _cursor = DBUtil.query(__db, _stmt, false, null);
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
        final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "macAddress");
        final int _cursorIndexOfLocketId = CursorUtil.getColumnIndexOrThrow(_cursor, "locketId");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        final int _cursorIndexOfLocalUris = CursorUtil.getColumnIndexOrThrow(_cursor, "localUris");
        final int _cursorIndexOfRemoteUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteUrls");
        final int _cursorIndexOfMediaUrisMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaUrisMd5");
        final int _cursorIndexOfLocalParPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localParPath");
        final int _cursorIndexOfIsAiCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "isAiCreate");
        final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
        final int _cursorIndexOfIsGif = CursorUtil.getColumnIndexOrThrow(_cursor, "isGif");
        final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
        final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
        // A fresh list per run; no matching rows gives an empty list, never null.
        final List<LocketHistoryEntity> _result = new ArrayList<LocketHistoryEntity>();
        // Rows arrive in createTime DESC order; rows with equal createTime come in no order the
        // query fixes.
        while (_cursor.moveToNext()) {
          final LocketHistoryEntity _item;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpUserId;
          if (_cursor.isNull(_cursorIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
          }
          final String _tmpMacAddress;
          if (_cursor.isNull(_cursorIndexOfMacAddress)) {
            _tmpMacAddress = null;
          } else {
            _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
          }
          final String _tmpLocketId;
          if (_cursor.isNull(_cursorIndexOfLocketId)) {
            _tmpLocketId = null;
          } else {
            _tmpLocketId = _cursor.getString(_cursorIndexOfLocketId);
          }
          final String _tmpType;
          if (_cursor.isNull(_cursorIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _cursor.getString(_cursorIndexOfType);
          }
          final String _tmpLocalUris;
          if (_cursor.isNull(_cursorIndexOfLocalUris)) {
            _tmpLocalUris = null;
          } else {
            _tmpLocalUris = _cursor.getString(_cursorIndexOfLocalUris);
          }
          final String _tmpRemoteUrls;
          if (_cursor.isNull(_cursorIndexOfRemoteUrls)) {
            _tmpRemoteUrls = null;
          } else {
            _tmpRemoteUrls = _cursor.getString(_cursorIndexOfRemoteUrls);
          }
          final String _tmpMediaUrisMd5;
          if (_cursor.isNull(_cursorIndexOfMediaUrisMd5)) {
            _tmpMediaUrisMd5 = null;
          } else {
            _tmpMediaUrisMd5 = _cursor.getString(_cursorIndexOfMediaUrisMd5);
          }
          final String _tmpLocalParPath;
          if (_cursor.isNull(_cursorIndexOfLocalParPath)) {
            _tmpLocalParPath = null;
          } else {
            _tmpLocalParPath = _cursor.getString(_cursorIndexOfLocalParPath);
          }
          final int _tmpIsAiCreate;
          _tmpIsAiCreate = (int) (_cursor.getLong(_cursorIndexOfIsAiCreate));
          final int _tmpIsActive;
          _tmpIsActive = (int) (_cursor.getLong(_cursorIndexOfIsActive));
          final int _tmpIsGif;
          _tmpIsGif = (int) (_cursor.getLong(_cursorIndexOfIsGif));
          final String _tmpSource;
          if (_cursor.isNull(_cursorIndexOfSource)) {
            _tmpSource = null;
          } else {
            _tmpSource = _cursor.getString(_cursorIndexOfSource);
          }
          final long _tmpCreateTime;
          _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
          _item = new LocketHistoryEntity(_tmpId,_tmpUserId,_tmpMacAddress,_tmpLocketId,_tmpType,_tmpLocalUris,_tmpRemoteUrls,_tmpMediaUrisMd5,_tmpLocalParPath,_tmpIsAiCreate,_tmpIsActive,_tmpIsGif,_tmpSource,_tmpCreateTime);
          // Items are appended in cursor order, so the list keeps the newest-first ordering.
          _result.add(_item);
        }
        return _result;
      } finally {
        if (_cursor != null) {
          _cursor.close();
        }
        // Released in finally, so a failure while decoding a row still returns the query object to
        // Room.
        _stmt.release();
      }
    });
  }
}

package app.locket.db;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import core.UnitValue;

import kotlinx.coroutines.flow.Flow;

import coroutine.Completion;

import database.Connection;
import database.Statement;

import com.qualazo.qualazo.data.db.LocketHistoryEntity;

/**
 * Data access for the locket_history table. Writes run as suspending transactions, single reads as
 * suspending read-only queries, and the per-user, per-device list as a Flow that re-queries on
 * table changes. Every nullable text argument is bound as SQL NULL, which never matches an "="
 * filter.
 */
@SuppressWarnings("unchecked")
public final class LocketHistoryDaoImpl implements LocketHistoryDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<LocketHistoryEntity> __insertionAdapterOfLocketHistoryEntity;

  private final EntityDeleteOrUpdateAdapter<LocketHistoryEntity> __deletionAdapterOfLocketHistoryEntity;

  public LocketHistoryDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocketHistoryEntity = new EntityInsertAdapter<LocketHistoryEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // A zero id is sent as NULL, so for an integer primary key SQLite assigns the next rowid
        // and a new row is inserted. Any other id is kept, and with OR REPLACE a row that clashes
        // on a unique key is deleted and the new one written in its place.
        return "INSERT OR REPLACE INTO `locket_history` (`id`,`userId`,`macAddress`,`locketId`,`type`,`localUris`,`remoteUrls`,`mediaUrisMd5`,`localParPath`,`isAiCreate`,`isActive`,`isGif`,`source`,`createTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final Statement statement,
          @NonNull final LocketHistoryEntity entity) {
        // Parameter indexes 1 to 14 follow the column list above. Reordering either one without
        // the other writes fields into the wrong columns.
        statement.bindLong(1, entity.getId());
        if (entity.getUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getUserId());
        }
        if (entity.getMacAddress() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getMacAddress());
        }
        if (entity.getLocketId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getLocketId());
        }
        if (entity.getType() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getType());
        }
        if (entity.getLocalUris() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getLocalUris());
        }
        if (entity.getRemoteUrls() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getRemoteUrls());
        }
        if (entity.getMediaUrisMd5() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getMediaUrisMd5());
        }
        if (entity.getLocalParPath() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getLocalParPath());
        }
        // The three int flags are bound as integers. SQLite stores them as 0/1 when the entity
        // holds those values.
        statement.bindLong(10, entity.isAiCreate());
        statement.bindLong(11, entity.isActive());
        statement.bindLong(12, entity.isGif());
        if (entity.getSource() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getSource());
        }
        statement.bindLong(14, entity.getCreateTime());
      }
    };
    // Deletion matches on the primary key only, so the other fields of the passed entity are
    // ignored. An id with no row deletes nothing.
    this.__deletionAdapterOfLocketHistoryEntity = new EntityDeleteOrUpdateAdapter<LocketHistoryEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `locket_history` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final Statement statement,
          @NonNull final LocketHistoryEntity entity) {
        statement.bindLong(1, entity.getId());
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // All columns are text or integer, so no type converters are needed.
    return Collections.emptyList();
  }

  /**
   * Returns the rowid of the written row, which for a zero id is the newly assigned one.
   */
  private Long insertAndReturnId(final LocketHistoryEntity history, final Connection _connection) {
    return __insertionAdapterOfLocketHistoryEntity.insertAndReturnId(_connection, history);
  }

  @Override
  public Object insertHistory(final LocketHistoryEntity history,
      final Completion<? super Long> $completion) {
    // In Room's performSuspending, the flags mean read-write (false) and inside a transaction
    // (true). If the lambda throws, the insert is rolled back and the completion receives the
    // exception.
    return DBUtil.performSuspending(__db, false, true,
        (_connection) -> {
      return LocketHistoryDaoImpl.this.insertAndReturnId(history, _connection);
    }, $completion);
  }

  @Override
  public Object deactivateHistory(final String userId, final String macAddress,
      final Completion<? super UnitValue> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // Clears the flag on every row of this user and device. A later activateHistory can then
      // mark one media set active.
      final String _sql = "UPDATE locket_history SET isActive = 0 WHERE userId = ? AND macAddress = ?";
      final Statement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Binding NULL here makes "userId = ?" unknown for every row, since NULL never equals NULL
        // in SQL. A null userId or macAddress therefore updates nothing.
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, userId);
        }
        _argIndex = 2;
        if (macAddress == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, macAddress);
        }
        // Running the UPDATE once completes it. The changed-row count is not returned to the
        // caller.
        _stmt.step();
        return UnitValue.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object updateLocketId(final String mediaUrisMd5, final String locketId,
      final Completion<? super UnitValue> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // The SET placeholder comes first in the SQL, so locketId is bound at index 1 even though
      // mediaUrisMd5 is the first method parameter. Every row sharing this mediaUrisMd5 is
      // updated, whatever its userId or macAddress.
      final String _sql = "UPDATE locket_history SET locketId = ? WHERE mediaUrisMd5 = ?";
      final Statement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (locketId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, locketId);
        }
        _argIndex = 2;
        if (mediaUrisMd5 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, mediaUrisMd5);
        }
        _stmt.step();
        return UnitValue.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object activateHistory(final String mediaUrisMd5, final String userId,
      final String macAddress, final Completion<? super UnitValue> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // Sets isActive only on rows matching all three keys. Rows already active for the same
      // userId and macAddress are not cleared here; deactivateHistory does that.
      final String _sql = "UPDATE locket_history SET isActive = 1 WHERE mediaUrisMd5 = ? AND userId = ? AND macAddress = ?";
      final Statement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (mediaUrisMd5 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, mediaUrisMd5);
        }
        _argIndex = 2;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, userId);
        }
        _argIndex = 3;
        if (macAddress == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, macAddress);
        }
        _stmt.step();
        return UnitValue.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object updateLocalUris(final String mediaUrisMd5, final String localUris,
      final Completion<? super UnitValue> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // Same binding order as updateLocketId: the new localUris goes to index 1 and the key to
      // index 2. All rows with this mediaUrisMd5 change, and a null key changes none.
      final String _sql = "UPDATE locket_history SET localUris = ? WHERE mediaUrisMd5 = ?";
      final Statement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (localUris == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, localUris);
        }
        _argIndex = 2;
        if (mediaUrisMd5 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, mediaUrisMd5);
        }
        _stmt.step();
        return UnitValue.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object updateLocalParPath(final String mediaUrisMd5, final String localParPath,
      final Completion<? super UnitValue> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // The new localParPath is bound to index 1 and the key to index 2. Every row with this
      // mediaUrisMd5 is updated.
      final String _sql = "UPDATE locket_history SET localParPath = ? WHERE mediaUrisMd5 = ?";
      final Statement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (localParPath == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, localParPath);
        }
        _argIndex = 2;
        if (mediaUrisMd5 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, mediaUrisMd5);
        }
        _stmt.step();
        return UnitValue.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object deleteByMediaUrisMd5(final String mediaUrisMd5,
      final Completion<? super UnitValue> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // Removes every row with this mediaUrisMd5 across all users and devices. A null argument
      // removes nothing.
      final String _sql = "DELETE FROM locket_history WHERE mediaUrisMd5 = ?";
      final Statement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (mediaUrisMd5 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, mediaUrisMd5);
        }
        _stmt.step();
        return UnitValue.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object existsByMediaUrisMd5(final String mediaUrisMd5,
      final Completion<? super Boolean> $completion) {
    // Read-only and outside a transaction. The single statement needs no transaction to see a
    // consistent snapshot.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      // EXISTS always yields exactly one row holding 0 or 1, never NULL. So the null branches
      // below are not reached in practice, and the caller gets true or false. A null mediaUrisMd5
      // gives false, because "= NULL" matches no row.
      final String _sql = "SELECT EXISTS(SELECT 1 FROM locket_history WHERE mediaUrisMd5 = ?)";
      final Statement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (mediaUrisMd5 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, mediaUrisMd5);
        }
        final Boolean _result;
        // No row leaves the result null, though EXISTS always returns one.
        if (_stmt.step()) {
          final Integer _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(0));
          }
          final Integer _tmp_1 = _tmp;
          _result = _tmp_1 == null ? null : _tmp_1 != 0;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getByMediaUrisMd5(final String mediaUrisMd5,
      final Completion<? super LocketHistoryEntity> $completion) {
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      // Without ORDER BY, which of several rows sharing this mediaUrisMd5 comes back is not fixed
      // by SQL. No match returns null.
      final String _sql = "SELECT * FROM locket_history WHERE mediaUrisMd5 = ? LIMIT 1";
      final Statement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (mediaUrisMd5 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, mediaUrisMd5);
        }
        // Column positions are resolved once, before stepping, from the SELECT * result. A renamed
        // or dropped column throws here rather than reading the wrong field.
        final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _cursorIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _cursorIndexOfMacAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "macAddress");
        final int _cursorIndexOfLocketId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "locketId");
        final int _cursorIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _cursorIndexOfLocalUris = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localUris");
        final int _cursorIndexOfRemoteUrls = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remoteUrls");
        final int _cursorIndexOfMediaUrisMd5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediaUrisMd5");
        final int _cursorIndexOfLocalParPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localParPath");
        final int _cursorIndexOfIsAiCreate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isAiCreate");
        final int _cursorIndexOfIsActive = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isActive");
        final int _cursorIndexOfIsGif = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isGif");
        final int _cursorIndexOfSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source");
        final int _cursorIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createTime");
        final LocketHistoryEntity _result;
        if (_stmt.step()) {
          final long _tmpId;
          _tmpId = _stmt.getLong(_cursorIndexOfId);
          final String _tmpUserId;
          if (_stmt.isNull(_cursorIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _stmt.getText(_cursorIndexOfUserId);
          }
          final String _tmpMacAddress;
          if (_stmt.isNull(_cursorIndexOfMacAddress)) {
            _tmpMacAddress = null;
          } else {
            _tmpMacAddress = _stmt.getText(_cursorIndexOfMacAddress);
          }
          final String _tmpLocketId;
          if (_stmt.isNull(_cursorIndexOfLocketId)) {
            _tmpLocketId = null;
          } else {
            _tmpLocketId = _stmt.getText(_cursorIndexOfLocketId);
          }
          final String _tmpType;
          if (_stmt.isNull(_cursorIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _stmt.getText(_cursorIndexOfType);
          }
          final String _tmpLocalUris;
          if (_stmt.isNull(_cursorIndexOfLocalUris)) {
            _tmpLocalUris = null;
          } else {
            _tmpLocalUris = _stmt.getText(_cursorIndexOfLocalUris);
          }
          final String _tmpRemoteUrls;
          if (_stmt.isNull(_cursorIndexOfRemoteUrls)) {
            _tmpRemoteUrls = null;
          } else {
            _tmpRemoteUrls = _stmt.getText(_cursorIndexOfRemoteUrls);
          }
          final String _tmpMediaUrisMd5;
          if (_stmt.isNull(_cursorIndexOfMediaUrisMd5)) {
            _tmpMediaUrisMd5 = null;
          } else {
            _tmpMediaUrisMd5 = _stmt.getText(_cursorIndexOfMediaUrisMd5);
          }
          final String _tmpLocalParPath;
          if (_stmt.isNull(_cursorIndexOfLocalParPath)) {
            _tmpLocalParPath = null;
          } else {
            _tmpLocalParPath = _stmt.getText(_cursorIndexOfLocalParPath);
          }
          final int _tmpIsAiCreate;
          // The stored flag is read as a long and narrowed to int. Only the low 32 bits survive,
          // which is exact for the 0/1 values this DAO writes.
          _tmpIsAiCreate = (int) (_stmt.getLong(_cursorIndexOfIsAiCreate));
          final int _tmpIsActive;
          _tmpIsActive = (int) (_stmt.getLong(_cursorIndexOfIsActive));
          final int _tmpIsGif;
          _tmpIsGif = (int) (_stmt.getLong(_cursorIndexOfIsGif));
          final String _tmpSource;
          if (_stmt.isNull(_cursorIndexOfSource)) {
            _tmpSource = null;
          } else {
            _tmpSource = _stmt.getText(_cursorIndexOfSource);
          }
          final long _tmpCreateTime;
          _tmpCreateTime = _stmt.getLong(_cursorIndexOfCreateTime);
          // The constructor arguments follow the entity's field order. A column added to the table
          // must be read and passed here too.
          _result = new LocketHistoryEntity(_tmpId,_tmpUserId,_tmpMacAddress,_tmpLocketId,_tmpType,_tmpLocalUris,_tmpRemoteUrls,_tmpMediaUrisMd5,_tmpLocalParPath,_tmpIsAiCreate,_tmpIsActive,_tmpIsGif,_tmpSource,_tmpCreateTime);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getActiveHistory(final String userId, final String macAddress,
      final Completion<? super LocketHistoryEntity> $completion) {
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      // Returns null when no row is active for the pair. If more than one is active, the row
      // picked is not ordered.
      final String _sql = "SELECT * FROM locket_history WHERE userId = ? AND macAddress = ? AND isActive = 1 LIMIT 1";
      final Statement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, userId);
        }
        _argIndex = 2;
        if (macAddress == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, macAddress);
        }
        final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _cursorIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _cursorIndexOfMacAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "macAddress");
        final int _cursorIndexOfLocketId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "locketId");
        final int _cursorIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _cursorIndexOfLocalUris = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localUris");
        final int _cursorIndexOfRemoteUrls = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remoteUrls");
        final int _cursorIndexOfMediaUrisMd5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediaUrisMd5");
        final int _cursorIndexOfLocalParPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localParPath");
        final int _cursorIndexOfIsAiCreate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isAiCreate");
        final int _cursorIndexOfIsActive = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isActive");
        final int _cursorIndexOfIsGif = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isGif");
        final int _cursorIndexOfSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source");
        final int _cursorIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createTime");
        final LocketHistoryEntity _result;
        if (_stmt.step()) {
          final long _tmpId;
          _tmpId = _stmt.getLong(_cursorIndexOfId);
          final String _tmpUserId;
          if (_stmt.isNull(_cursorIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _stmt.getText(_cursorIndexOfUserId);
          }
          final String _tmpMacAddress;
          if (_stmt.isNull(_cursorIndexOfMacAddress)) {
            _tmpMacAddress = null;
          } else {
            _tmpMacAddress = _stmt.getText(_cursorIndexOfMacAddress);
          }
          final String _tmpLocketId;
          if (_stmt.isNull(_cursorIndexOfLocketId)) {
            _tmpLocketId = null;
          } else {
            _tmpLocketId = _stmt.getText(_cursorIndexOfLocketId);
          }
          final String _tmpType;
          if (_stmt.isNull(_cursorIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _stmt.getText(_cursorIndexOfType);
          }
          final String _tmpLocalUris;
          if (_stmt.isNull(_cursorIndexOfLocalUris)) {
            _tmpLocalUris = null;
          } else {
            _tmpLocalUris = _stmt.getText(_cursorIndexOfLocalUris);
          }
          final String _tmpRemoteUrls;
          if (_stmt.isNull(_cursorIndexOfRemoteUrls)) {
            _tmpRemoteUrls = null;
          } else {
            _tmpRemoteUrls = _stmt.getText(_cursorIndexOfRemoteUrls);
          }
          final String _tmpMediaUrisMd5;
          if (_stmt.isNull(_cursorIndexOfMediaUrisMd5)) {
            _tmpMediaUrisMd5 = null;
          } else {
            _tmpMediaUrisMd5 = _stmt.getText(_cursorIndexOfMediaUrisMd5);
          }
          final String _tmpLocalParPath;
          if (_stmt.isNull(_cursorIndexOfLocalParPath)) {
            _tmpLocalParPath = null;
          } else {
            _tmpLocalParPath = _stmt.getText(_cursorIndexOfLocalParPath);
          }
          final int _tmpIsAiCreate;
          _tmpIsAiCreate = (int) (_stmt.getLong(_cursorIndexOfIsAiCreate));
          final int _tmpIsActive;
          _tmpIsActive = (int) (_stmt.getLong(_cursorIndexOfIsActive));
          final int _tmpIsGif;
          _tmpIsGif = (int) (_stmt.getLong(_cursorIndexOfIsGif));
          final String _tmpSource;
          if (_stmt.isNull(_cursorIndexOfSource)) {
            _tmpSource = null;
          } else {
            _tmpSource = _stmt.getText(_cursorIndexOfSource);
          }
          final long _tmpCreateTime;
          _tmpCreateTime = _stmt.getLong(_cursorIndexOfCreateTime);
          _result = new LocketHistoryEntity(_tmpId,_tmpUserId,_tmpMacAddress,_tmpLocketId,_tmpType,_tmpLocalUris,_tmpRemoteUrls,_tmpMediaUrisMd5,_tmpLocalParPath,_tmpIsAiCreate,_tmpIsActive,_tmpIsGif,_tmpSource,_tmpCreateTime);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Flow<List<LocketHistoryEntity>> observeHistories(final String userId,
      final String macAddress) {
    // The SQL is built once per observeHistories call. It is prepared again on every re-run, and
    // userId and macAddress stay fixed for the life of the flow.
    final String _sql = "SELECT * FROM locket_history WHERE userId = ? AND macAddress = ? ORDER BY createTime DESC";
    // Room re-runs this lambda whenever a write touches locket_history, so each change emits a
    // fresh list. The list is empty, never null, when nothing matches. The flag is false, so each
    // run is outside a transaction.
    return FlowUtil.createFlow(__db, false, new String[] {"locket_history"}, (_connection) -> {
      final Statement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, userId);
        }
        _argIndex = 2;
        if (macAddress == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, macAddress);
        }
        final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _cursorIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _cursorIndexOfMacAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "macAddress");
        final int _cursorIndexOfLocketId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "locketId");
        final int _cursorIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _cursorIndexOfLocalUris = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localUris");
        final int _cursorIndexOfRemoteUrls = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remoteUrls");
        final int _cursorIndexOfMediaUrisMd5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediaUrisMd5");
        final int _cursorIndexOfLocalParPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localParPath");
        final int _cursorIndexOfIsAiCreate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isAiCreate");
        final int _cursorIndexOfIsActive = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isActive");
        final int _cursorIndexOfIsGif = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isGif");
        final int _cursorIndexOfSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source");
        final int _cursorIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createTime");
        final List<LocketHistoryEntity> _result = new ArrayList<LocketHistoryEntity>();
        // Rows arrive newest createTime first, and the list keeps that order.
        while (_stmt.step()) {
          final LocketHistoryEntity _item;
          final long _tmpId;
          _tmpId = _stmt.getLong(_cursorIndexOfId);
          final String _tmpUserId;
          if (_stmt.isNull(_cursorIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _stmt.getText(_cursorIndexOfUserId);
          }
          final String _tmpMacAddress;
          if (_stmt.isNull(_cursorIndexOfMacAddress)) {
            _tmpMacAddress = null;
          } else {
            _tmpMacAddress = _stmt.getText(_cursorIndexOfMacAddress);
          }
          final String _tmpLocketId;
          if (_stmt.isNull(_cursorIndexOfLocketId)) {
            _tmpLocketId = null;
          } else {
            _tmpLocketId = _stmt.getText(_cursorIndexOfLocketId);
          }
          final String _tmpType;
          if (_stmt.isNull(_cursorIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _stmt.getText(_cursorIndexOfType);
          }
          final String _tmpLocalUris;
          if (_stmt.isNull(_cursorIndexOfLocalUris)) {
            _tmpLocalUris = null;
          } else {
            _tmpLocalUris = _stmt.getText(_cursorIndexOfLocalUris);
          }
          final String _tmpRemoteUrls;
          if (_stmt.isNull(_cursorIndexOfRemoteUrls)) {
            _tmpRemoteUrls = null;
          } else {
            _tmpRemoteUrls = _stmt.getText(_cursorIndexOfRemoteUrls);
          }
          final String _tmpMediaUrisMd5;
          if (_stmt.isNull(_cursorIndexOfMediaUrisMd5)) {
            _tmpMediaUrisMd5 = null;
          } else {
            _tmpMediaUrisMd5 = _stmt.getText(_cursorIndexOfMediaUrisMd5);
          }
          final String _tmpLocalParPath;
          if (_stmt.isNull(_cursorIndexOfLocalParPath)) {
            _tmpLocalParPath = null;
          } else {
            _tmpLocalParPath = _stmt.getText(_cursorIndexOfLocalParPath);
          }
          final int _tmpIsAiCreate;
          _tmpIsAiCreate = (int) (_stmt.getLong(_cursorIndexOfIsAiCreate));
          final int _tmpIsActive;
          _tmpIsActive = (int) (_stmt.getLong(_cursorIndexOfIsActive));
          final int _tmpIsGif;
          _tmpIsGif = (int) (_stmt.getLong(_cursorIndexOfIsGif));
          final String _tmpSource;
          if (_stmt.isNull(_cursorIndexOfSource)) {
            _tmpSource = null;
          } else {
            _tmpSource = _stmt.getText(_cursorIndexOfSource);
          }
          final long _tmpCreateTime;
          _tmpCreateTime = _stmt.getLong(_cursorIndexOfCreateTime);
          _item = new LocketHistoryEntity(_tmpId,_tmpUserId,_tmpMacAddress,_tmpLocketId,_tmpType,_tmpLocalUris,_tmpRemoteUrls,_tmpMediaUrisMd5,_tmpLocalParPath,_tmpIsAiCreate,_tmpIsActive,_tmpIsGif,_tmpSource,_tmpCreateTime);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }
}

/*
 * Writes and deletes WorkProgress rows through the database object. Each operation runs between
 * c() and j(). When a Sentry span is active, each also runs in a child span that is marked OK or
 * INTERNAL_ERROR. insert goes through the adapter, while delete and deleteAll take a prepared
 * statement from their query object and hand it back with d() in finally.
 */
package app.work.progress;

import d4.n_2;
import h4.f_2;
import io.sentry.b3_2;
import io.sentry.k0_2;
import io.sentry.v1_2;

public final class WorkProgressDaoImpl implements WorkProgressDao {
  public final n_2 database;

  public final WorkProgressInsertAdapter insertAdapter;

  public final WorkProgressDeleteByIdQuery deleteByIdStatement;

  public final WorkProgressDeleteAllQuery deleteAllStatement;

  public WorkProgressDaoImpl(final n_2 database) {
    this.database = database;
    insertAdapter = new WorkProgressInsertAdapter(database);
    deleteByIdStatement = new WorkProgressDeleteByIdQuery(database);
    deleteAllStatement = new WorkProgressDeleteAllQuery(database);
  }

  @Override
  public void insert(final WorkProgress progress) {
    // A child span is created only when a current span exists. Every later span call checks for
    // null, so tracing is optional.
    final k0_2 _span = v1_2.c();
    final k0_2 _sqliteSpan = _span != null ? _span.y("db.sql.room", "androidx.work.impl.model.WorkProgressDao") : null;
    database.b();
    database.c();
    try {
      insertAdapter.f(progress);
      // n() is reached only if the write didn't throw, while j() in finally runs on both paths.
      database.n();
      if (_sqliteSpan != null) {
        _sqliteSpan.b(b3_2.OK);
      }
    } catch (Exception e) {
      if (_sqliteSpan != null) {
        _sqliteSpan.b(b3_2.INTERNAL_ERROR);
        _sqliteSpan.h(e);
      }
      // The exception is rethrown after being recorded on the span, so callers still see the
      // failure.
      throw e;
    } finally {
      database.j();
      if (_sqliteSpan != null) {
        _sqliteSpan.m();
      }
    }
  }

  @Override
  public void deleteAll() {
    final k0_2 _span = v1_2.c();
    final k0_2 _sqliteSpan = _span != null ? _span.y("db.sql.room", "androidx.work.impl.model.WorkProgressDao") : null;
    database.b();
    final f_2 _stmt = deleteAllStatement.a();
    database.c();
    try {
      _stmt.q();
      database.n();
      if (_sqliteSpan != null) {
        _sqliteSpan.b(b3_2.OK);
      }
    } catch (Exception e) {
      if (_sqliteSpan != null) {
        _sqliteSpan.b(b3_2.INTERNAL_ERROR);
        _sqliteSpan.h(e);
      }
      throw e;
    } finally {
      database.j();
      if (_sqliteSpan != null) {
        _sqliteSpan.m();
      }
      // The statement is handed back in finally, after j() and the span finish, so it is returned
      // even when execution throws.
      deleteAllStatement.d(_stmt);
    }
  }

  @Override
  public void delete(final String workSpecId) {
    final k0_2 _span = v1_2.c();
    final k0_2 _sqliteSpan = _span != null ? _span.y("db.sql.room", "androidx.work.impl.model.WorkProgressDao") : null;
    database.b();
    final f_2 _stmt = deleteByIdStatement.a();
    int _argIndex = 1;
    // A null id binds SQL NULL. Because "work_spec_id=NULL" is never true in SQL, such a delete
    // removes no rows.
    if (workSpecId == null) {
      _stmt.l0(_argIndex);
    } else {
      _stmt.o(_argIndex, workSpecId);
    }
    database.c();
    try {
      _stmt.q();
      database.n();
      if (_sqliteSpan != null) {
        _sqliteSpan.b(b3_2.OK);
      }
    } catch (Exception e) {
      if (_sqliteSpan != null) {
        _sqliteSpan.b(b3_2.INTERNAL_ERROR);
        _sqliteSpan.h(e);
      }
      throw e;
    } finally {
      database.j();
      if (_sqliteSpan != null) {
        _sqliteSpan.m();
      }
      deleteByIdStatement.d(_stmt);
    }
  }
}

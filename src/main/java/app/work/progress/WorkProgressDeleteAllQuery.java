/*
 * Supplies the SQL that removes every WorkProgress row. It has no parameters, so nothing is bound.
 */
package app.work.progress;

import d4.n_2;

public final class WorkProgressDeleteAllQuery extends d4.r {
  public WorkProgressDeleteAllQuery(final n_2 database) {
    super(database);
  }

  @Override
  public final String c() {
    final String _query = "DELETE FROM WorkProgress";
    return _query;
  }
}

/*
 * Supplies the SQL that removes the WorkProgress rows whose work_spec_id equals the single
 * parameter at index 1.
 */
package app.work.progress;

import d4.n_2;

public final class WorkProgressDeleteByIdQuery extends d4.r {
  public WorkProgressDeleteByIdQuery(final n_2 database) {
    super(database);
  }

  @Override
  public final String c() {
    final String _query = "DELETE from WorkProgress where work_spec_id=?";
    return _query;
  }
}

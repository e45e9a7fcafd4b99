/*
 * Binds a WorkProgress object to an insert of its id and serialized progress.
 */
package app.work.progress;

import d4.n_2;
import h4.f_2;

public final class WorkProgressInsertAdapter extends d4.d_2 {
  public WorkProgressInsertAdapter(final n_2 database) {
    super(database, 1);
  }

  @Override
  public final String c() {
    // On a constraint conflict, the existing row is replaced instead of the insert failing.
    return "INSERT OR REPLACE INTO `WorkProgress` (`work_spec_id`,`progress`) VALUES (?,?)";
  }

  @Override
  public final void e(final f_2 statement, final Object entity) {
    final WorkProgress workProgress = (WorkProgress) entity;
    // Parameter indexes are 1-based: index 1 is work_spec_id and index 2 is the progress bytes.
    // Null values bind SQL NULL.
    if (workProgress.workSpecId == null) {
      statement.l0(1);
    } else {
      statement.o(1, workProgress.workSpecId);
    }
    final byte[] _tmp = androidx.work.b_2.c(workProgress.progress);
    if (_tmp == null) {
      statement.l0(2);
    } else {
      statement.S(2, _tmp);
    }
  }
}

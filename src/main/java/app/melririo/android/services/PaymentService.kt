package app.melririo.android.services

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

class PaymentService(appContext: Context, workerParams: WorkerParameters): Worker(appContext, workerParams) {
  val timer = CountdownTimer()

  /**
   * Reports success immediately. The countdown keeps ticking after doWork returns.
   */
  override fun doWork(): Result {
    timer.start()
    return Result.success()
  }
}

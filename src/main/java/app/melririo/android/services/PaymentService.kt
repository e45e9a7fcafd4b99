package app.melririo.android.services

import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.work.Worker
import androidx.work.WorkerParameters

class PaymentService(appContext: Context, workerParams: WorkerParameters): Worker(appContext, workerParams) {
  // Made on the main thread: WorkManager builds and runs the worker on threads without a Looper,
  // which CountDownTimer needs, and the ticks set LiveData.
  val timer by lazy { CountdownTimer() }

  /**
   * Reports success immediately. The countdown keeps ticking after doWork returns.
   */
  override fun doWork(): Result {
    Handler(Looper.getMainLooper()).post { timer.start() }
    return Result.success()
  }
}

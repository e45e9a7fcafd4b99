package app.melririo.android.services

import android.os.CountDownTimer

import java.util.concurrent.TimeUnit

import logging.Logger2

import app.util.ConfigUtils

/**
 * The countdown runs five minutes in total and ticks once per second.
 */
class CountdownTimer(): CountDownTimer(300000, 1000) {
  override fun onFinish() {
    Logger2.log("jobStatus","finished")
  }
  override fun onTick(millisUntilFinished: Long) {
    // Splits the remaining time into minutes and leftover seconds. For example, 125000 ms gives "2
    // min:5 sec".
    val text = String.format(
      "%d min:%d sec",
      TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
      TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
          TimeUnit.MINUTES.toSeconds(
            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
          )
    )
    ConfigUtils.messageLiveData.setValue(text)
  }

}

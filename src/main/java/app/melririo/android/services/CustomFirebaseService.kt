package app.melririo.android.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.BitmapFactory
import android.media.Ringtone
import android.media.RingtoneManager

import androidx.core.app.NotificationCompat

import app.melririo.android.R

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import logging.Logger2

class CustomFirebaseService: FirebaseMessagingService() {

  /**
   * Called for every incoming FCM message. Any failure while building or posting the notification
   * is logged and never rethrown.
   */
  override fun onMessageReceived(remoteMessage: RemoteMessage) {
    Logger2.log("MessageNotification", remoteMessage.toString())
    Logger2.log("MessageNotification", remoteMessage.notification?.body.toString())
    try {
      showNotification(remoteMessage)
    } catch (e: Exception) {
      Logger2.log("Error", e.message.toString())
    }
  }

  override fun onNewToken(token: String) {
    try {
      Logger2.log("Token", token)
    } catch (e: Exception) {
      Logger2.log("Error", e.message.toString())
    }
  }

  /**
   * Posts the message's title and body as a notification. A message with no notification payload
   * throws at the first access, so it is only logged and nothing is shown.
   */
  fun showNotification(remoteMessage: RemoteMessage) {
    try {
      val intent: String? = remoteMessage.notification!!.title
      val fullText: String? = remoteMessage.notification!!.body
      val CHANNEL_ID = "my_channel_01"
      val description = "" as CharSequence

      val notification: NotificationCompat.Builder = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
        .setLargeIcon(BitmapFactory.decodeResource(this.resources, R.mipmap.ic_launcher_main))
        .setSmallIcon(R.mipmap.ic_launcher_main)
        .setContentTitle(
          intent
        )
        .setContentText(
          fullText
        )
        .setSubText(description)
        .setAutoCancel(true).setChannelId(CHANNEL_ID)
      // Sound playback has its own guard so that a ringtone failure still lets the notification
      // post.
      try {
        val notification2 = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val r: Ringtone = RingtoneManager.getRingtone(applicationContext, notification2)
        r.play()
      } catch (e: Exception) {
        e.printStackTrace()
      }
      // Creating a channel that already exists keeps its original importance, so repeating this
      // for each message does not reset user changes.
      val mNotificationManager: NotificationManager =
        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
      val importanceNotifications = NotificationManager.IMPORTANCE_DEFAULT
      val notificationChannel = NotificationChannel(CHANNEL_ID, "title", importanceNotifications)
      mNotificationManager.createNotificationChannel(notificationChannel)

      // Issue the notification
      val mNotificationId = System.currentTimeMillis().toInt()
      // The millisecond clock is truncated to its low 32 bits, giving each message its own id so
      // notifications do not replace each other. The id may be negative.
      mNotificationManager.notify(mNotificationId, notification.build())

    } catch (e: Exception) {
      Logger2.log("Error", e.message.toString())
    }
  }
}

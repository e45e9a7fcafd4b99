package app.melririo.android.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Binder
import android.os.IBinder
import android.provider.Settings

import app.melririo.android.R

import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.connection.ConnectionState

import prefs.AppPrefs

import helpers.ChannelNameBuilder

import listeners.ChannelListener
import listeners.ConnectionListener
import listeners.LoginEventListener

import logging.Logger2

/**
 * Keeps a Pusher connection open on a per-device channel and stays alive through a foreground
 * notification.
 */
class LoginService : Service() {
  val binder = LocalBinder()
   companion object {
    val defaultFlags:Int = 0
  }
  inner class LocalBinder : Binder()

  override fun onBind(intent: Intent?): IBinder? { return binder }

  override fun onStartCommand(intent: Intent?, flags : Int, startId : Int) : Int {
    Logger2.log(LoginService::class.java.name, "Inside the Login Service----------")
    val options = PusherOptions()
    options.setHost("ws-mt1.pusher.com")
    options.setWssPort(443)
    options.setWsPort(80)
    options.setUseTLS(true)
    val pusher = Pusher(AppPrefs.pusherKey, options)
    val connectionEventListener = ConnectionListener(pusher)
    pusher.connect(connectionEventListener, ConnectionState.ALL)
    pusher.connect()
    // The channel name is built from a fixed prefix and the device's ANDROID_ID, so each device
    // listens on its own channel.
    val channelName = ChannelNameBuilder.build("AppMySite",
      Settings.Secure.getString(
        applicationContext.contentResolver,
        Settings.Secure.ANDROID_ID
      ))

    val eventListener = ChannelListener()

    // The bindGlobal call below passes every event on this channel to LoginEventListener, not just
    // selected event names.
    val channel = pusher.subscribe(channelName, eventListener)
    // Listen to all events on the subscribed channel

    channel.bindGlobal(LoginEventListener(this, pusher))

    // Low importance keeps the ongoing "Running..." notification silent.
    val channelId = "Foreground Service ID"
    val channel2 = NotificationChannel(
      channelId,
      channelId,
      NotificationManager.IMPORTANCE_LOW
    )

    getSystemService(NotificationManager::class.java)!!.apply {
      createNotificationChannel(channel2)

    }
    val notificaton: Notification.Builder =
      Notification.Builder(applicationContext, channelId)
        .setLargeIcon(BitmapFactory.decodeResource(this.resources, R.mipmap.ic_launcher_main))
        .setSmallIcon(R.mipmap.ic_launcher_main)
        .setContentTitle(resources.getString(R.string.app_name))
        .setContentText("Running...")
        .setSubText("")
        .setAutoCancel(true)
        .setChannelId(channelId)
    // The foreground id must be nonzero. Reusing 1 means later starts update the same notification
    // instead of adding another.
    startForeground(1, notificaton.build())
    // Returns the base Service result, which asks the system to restart the service after it is
    // killed.
    return super.onStartCommand(intent, flags, startId)
  }
}

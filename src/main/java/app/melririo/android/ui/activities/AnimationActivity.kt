package app.melririo.android.ui.activities

import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import app.melririo.android.R

import com.airbnb.lottie.LottieAnimationView

class AnimationActivity : AppCompatActivity() {
  lateinit var animView:LottieAnimationView
  lateinit var tvInit:TextView

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_animation)
    animView = findViewById(R.id.animation_view)
    tvInit = findViewById(R.id.tv_init)
    // The animation plays once, so onAnimationEnd fires once and opens HomeActivity once.
    animView.setRepeatCount(0)
    animView.addAnimatorListener(object : Animator.AnimatorListener{
      override fun onAnimationStart(animation: Animator) {
      }
      // Finishing here removes this screen from the back stack, so Back from HomeActivity does not
      // replay the animation.
      override fun onAnimationEnd(animation: Animator) {
        tvInit.setVisibility(View.INVISIBLE)
        startActivity(Intent(this@AnimationActivity, HomeActivity::class.java))
        finish()
      }



      override fun onAnimationCancel(animation: Animator) {
      }

      override fun onAnimationRepeat(animation: Animator) {
      }
    })

    animView.playAnimation()
  }
}

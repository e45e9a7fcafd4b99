package app.melririo.android.base

import androidx.appcompat.app.AppCompatActivity

/**
 * The activity every screen host extends.
 */
abstract class BaseActivity : AppCompatActivity()

package app.util

import android.graphics.Paint
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.toast.ToastUtils
import coil.load
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt

/**
 * Small helpers for screens: messages, visibility, numbers and prices read from the API's strings.
 */
object AppUtils {
    @JvmStatic
    fun showToast(fragment: Fragment, message: String) {
        ToastUtils.makeText(fragment.requireContext(), message).show()
    }

    /** A flag of the default data: 1 means on. */
    @JvmStatic
    fun isEnabled(flag: Int?): Boolean = flag == 1

    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @JvmStatic
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hasItems(list: List<*>?): Boolean = !list.isNullOrEmpty()

    @JvmStatic
    fun loadImage(imageView: ImageView, url: String?) {
        imageView.load(url)
    }

    /** Text as the API sends it, with HTML entities such as "&amp;" decoded. */
    @JvmStatic
    fun formatText(text: String?): String = Html.fromHtml(text ?: "", Html.FROM_HTML_MODE_COMPACT).toString()

    @JvmStatic
    fun setStrikeText(textView: TextView, text: String) {
        textView.text = text
        textView.paintFlags = textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    @JvmStatic
    fun toDoubleOrZero(value: String?): Double = value?.trim()?.toDoubleOrNull() ?: 0.0

    @JvmStatic
    fun parseRating(rating: String?): Float = rating?.trim()?.toFloatOrNull() ?: 0f

    /** The number rounded to the given format, e.g. ("4.567", "%.1f") gives 4.6. */
    @JvmStatic
    fun formatDouble(value: String?, format: String): Double =
        String.format(Locale.ENGLISH, format, toDoubleOrZero(value)).toDouble()

    /** Reward points for an amount, rounded as the store's points setting says ("ceil", "floor" or to the nearest). */
    @JvmStatic
    fun roundPoints(points: Double, rounding: String?): Int = when (rounding) {
        "ceil" -> ceil(points).toInt()
        "floor" -> floor(points).toInt()
        else -> points.roundToInt()
    }

    /** The display price with the store's currency symbol (which the API sends HTML-encoded) before it. */
    @JvmStatic
    fun formatPriceWithCurrency(price: String?, currencySymbol: String?, displayPrice: String?): String =
        Html.fromHtml(currencySymbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString() + (displayPrice ?: price ?: "")
}

package app.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.renroto.secure.R

/**
 * The user's consent to the privacy policy: the background reminders run only once the user has
 * agreed on the privacy screen (app_first_start_key cleared), and the policy page opens from here.
 */
object AccessChecker {

    fun hasAccess(context: Context): Boolean =
        !SettingsStore.getInstance(context).preferences.getBoolean("app_first_start_key", true)

    @JvmStatic
    fun checkAccess(context: Context): Boolean = hasAccess(context)

    fun openPrivacyPolicy(activity: Activity) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy_policy_url))))
    }
}

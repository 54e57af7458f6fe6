package unnamed

import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.zenvorix.notes.ui.activity.MainActivity

/** Records whether the consent request comes from the EEA (or unknown) and there asks for consent. */
class ConsentUpdateListener(private val activity: MainActivity) : ConsentInfoUpdateListener {

    override fun onConsentInfoUpdated(consentStatus: ConsentStatus) {
        val isRequestLocationInEea = ConsentInformation.getInstance(activity).isRequestLocationInEeaOrUnknown
        activity.mPresenter.isRequestLocationInEea = isRequestLocationInEea
        if (isRequestLocationInEea) activity.showConsentManagementFormAfterGettingPrivacyPolicy()
    }

    override fun onFailedToUpdateConsentInfo(reason: String) {}
}

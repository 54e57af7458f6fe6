/*
 * Shows the settings screen with two clickable rows, share and ads settings, both routed through
 * onClick to actions on the host MainActivity. A boolean flag from the arguments is copied into
 * the presenter in onCreate, and each onResume makes the ads-settings row visible when that flag
 * is set. The presenter gets this fragment as view and the activity as model in onViewCreated,
 * which runs before onResume, and is cleared in onDestroyView.
 */
package unnamed

import android.graphics.Shader
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.zenvorix.notes.R
import com.zenvorix.notes.ui.activity.MainActivity

class SettingsFragment : BaseFragment(), SettingsView, View.OnClickListener {

    lateinit var mPresenter: SettingsPresenter

    fun notifyPresenterReady() {
        // Asks the host to show the notes screen; nothing happens while the presenter has no
        // model.
        mPresenter.model?.showNotesFragment()
    }

    override fun showAdsSettingsButton() {
        (requireView().findViewById<ConstraintLayout>(R.id.adsSettingsButton)).visibility =
            View.VISIBLE
    }

    override fun onClick(v: View) {
        // Dispatches on the id of the two rows registered in onViewCreated; any other id throws
        // NotImplementedError.
        when (v.id) {
            R.id.adsSettingsButton -> mPresenter.model?.showConsentManagementFormAfterGettingPrivacyPolicy()
            R.id.shareAppButton -> mPresenter.model?.shareApp()
            else -> throw NotImplementedError()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Injection.inject(this)
        super.onCreate(savedInstanceState)
        // Missing arguments leave the presenter's flag as it was; a missing key gives false.
        arguments?.getBoolean("EXTRA_KEY_IS_REQUEST_LOCATION_IN_EEA", false)?.let {
            mPresenter.isRequestLocationInEea = it
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        mPresenter.clear()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // This class only ever shows the row and never hides it, so once shown it stays visible.
        if (mPresenter.isRequestLocationInEea) {
            mPresenter.view?.showAdsSettingsButton()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mPresenter.view = this
        mPresenter.model = activity as MainActivity
        val background = VectorDrawableCompat.create(resources, R.drawable.ic_background, null)
        (requireView().findViewById<ImageView>(R.id.backgroundSnap)).setImageDrawable(
            TiledDrawable(
                background!!,
                Shader.TileMode.REPEAT
            )
        )
        (requireView().findViewById<ConstraintLayout>(R.id.shareAppButton)).setOnClickListener(this)
        (requireView().findViewById<ConstraintLayout>(R.id.adsSettingsButton)).setOnClickListener(
            this
        )
        super.onViewCreated(view, savedInstanceState)
    }
}

/*
 * The settings screen, which can reveal its ads settings button.
 */
package unnamed

interface SettingsView : BaseView {

    fun showAdsSettingsButton()
}

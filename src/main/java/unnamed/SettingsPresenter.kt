/*
 * Settings presenter holding an EEA flag that starts false.
 */
package unnamed

class SettingsPresenter : ModelHolder<SettingsView, MainView>() {

    var isRequestLocationInEea = false
}

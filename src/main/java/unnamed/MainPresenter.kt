package unnamed

class MainPresenter : ModelHolder<BaseView, MainView>() {

    var mainView: MainView? = null

    var isInActionMode = false

    /** Read by the settings bottom sheet as a field. */
    @JvmField
    var isRequestLocationInEea = false
}

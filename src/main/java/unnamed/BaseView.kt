package unnamed

/** What every screen is to its presenter. */
interface BaseView

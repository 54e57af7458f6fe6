package unnamed

import io.reactivex.functions.Consumer

/** The edit screen stays open after its save, so a stored note needs nothing more. */
class SaveCallback : Consumer<Long> {

    override fun accept(uid: Long) {}
}

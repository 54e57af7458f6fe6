package unnamed

import io.reactivex.functions.Consumer

/** Hands the loaded notes to the list. */
class ResumeHandler(private val presenter: NotesPresenter) : Consumer<List<Note>> {

    override fun accept(notes: List<Note>) {
        presenter.view?.showNotes(notes)
    }
}

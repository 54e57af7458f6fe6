package unnamed

import io.reactivex.functions.Consumer

/** Hands the loaded note's title and text to the edit screen. */
class NoteLoadedHandler(private val presenter: EditNotePresenter) : Consumer<Note> {

    override fun accept(note: Note) {
        presenter.view?.showTitle(note.title)
        presenter.view?.showDescription(note.text)
    }
}

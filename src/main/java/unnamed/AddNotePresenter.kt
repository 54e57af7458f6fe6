package unnamed

import io.reactivex.functions.Consumer

class AddNotePresenter(database: NotesDatabase) : ModelHolder<AddNoteView, MainView>() {

    val saveNoteUseCase = UseCase<UpdateRequest, Long> { database.save(it) }

    /** Stores a new note, then shows the list. */
    fun save(title: String, text: String) {
        saveNoteUseCase.execute(UpdateRequest(0, title, text), Consumer { model?.showNotesFragment() })
    }
}

/*
 * Holds the edited note's id and the use cases that load and store that note.
 */
package unnamed

class EditNotePresenter(database: NotesDatabase) : ModelHolder<EditNoteView, MainView>() {

    var noteId = 0L

    val loadNoteUseCase = UseCase<Long, Note> { database.load(it) }

    val saveNoteUseCase = UseCase<UpdateRequest, Long> { database.save(it) }
}

/*
 * Holds the list screen's use cases: loading every note, ignoring the request, and deleting uids.
 */
package unnamed

class NotesPresenter(database: NotesDatabase) : ModelHolder<NotesView, MainView>() {

    val loadNotesUseCase = UseCase<Any, List<Note>> { database.all() }

    /** Deletes the selected notes. */
    val selectionUseCase = UseCase<List<Long>, Int> { database.delete(it) }
}

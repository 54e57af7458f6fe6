/*
 * The list screen, which is shown notes that may be null.
 */
package unnamed

interface NotesView : BaseView {

    fun showNotes(notes: List<Note>?)
}

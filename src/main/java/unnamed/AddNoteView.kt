/*
 * Marks the add screen for its presenter, which asks nothing of it.
 */
package unnamed

interface AddNoteView : BaseView

/*
 * The edit screen, whose two fields a loaded note fills.
 */
package unnamed

interface EditNoteView : BaseView {

    fun showTitle(title: String)

    fun showDescription(description: String)
}

/*
 * Tells the selection library which note row lies under a touch, wrapping that row's holder in
 * NoteItemDetails, or returning null over empty space.
 */
package unnamed

import android.view.MotionEvent
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.widget.RecyclerView
import com.zenvorix.notes.ui.adapter.notes.NotesAdapter

internal class NoteItemDetailsLookup(val recyclerView: RecyclerView) :
    ItemDetailsLookup<Long>() {

    override fun getItemDetails(event: MotionEvent): ItemDetails<Long>? {
        return recyclerView.findChildViewUnder(event.x, event.y)?.let {
            // Throws if the child's holder is not a NotesAdapter.ViewHolder.
            val holder = recyclerView.getChildViewHolder(it) as NotesAdapter.ViewHolder
            NoteItemDetails(holder)
        }
    }
}

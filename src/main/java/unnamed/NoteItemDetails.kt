package unnamed

import androidx.recyclerview.selection.ItemDetailsLookup
import com.zenvorix.notes.ui.adapter.notes.NotesAdapter

/** A row's position and its selection key, the note's uid. */
internal class NoteItemDetails(private val holder: NotesAdapter.ViewHolder) : ItemDetailsLookup.ItemDetails<Long>() {

    override fun getPosition() = holder.adapterPosition

    override fun getSelectionKey() = holder.itemId
}

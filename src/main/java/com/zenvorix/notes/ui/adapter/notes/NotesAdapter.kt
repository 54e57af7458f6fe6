/*
 * Binds the note list into TextView rows. Each row shows a title, is activated while the tracker
 * has its uid selected, and calls onClick with its note. Stable ids make a row's item id its
 * note's uid, which NoteItemDetails hands to the tracker as the selection key.
 */
package com.zenvorix.notes.ui.adapter.notes

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.widget.RecyclerView
import com.zenvorix.notes.R
import unnamed.Note

/** One row per note showing its title; a row's id is its note's uid, and a selected row is activated. */
class NotesAdapter(var notes: List<Note>?, private val onClick: (Note) -> Unit) :
    RecyclerView.Adapter<NotesAdapter.ViewHolder>() {

    var selectionTracker: SelectionTracker<Long>? = null

    init {
        // Stable ids make holder.itemId the note's uid rather than a position, so a selection
        // stays on the same notes when rows move.
        setHasStableIds(true)
    }

    /**
     * Null notes count as an empty list, so the indexing below never runs while notes is null.
     */
    override fun getItemCount() = notes?.size ?: 0

    override fun getItemId(position: Int) = notes!![position].uid

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_note, parent, false) as TextView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val note = notes!![position]
        holder.title.text = note.title
        // With no tracker attached yet, every row is drawn unselected.
        holder.title.isActivated = selectionTracker?.isSelected(note.uid) == true
        holder.title.setOnClickListener { onClick(note) }
    }

    class ViewHolder(val title: TextView) : RecyclerView.ViewHolder(title)
}

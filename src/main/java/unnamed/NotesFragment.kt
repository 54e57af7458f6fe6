/*
 * Lists the notes in a RecyclerView with multi-item selection and lets the host activity open or
 * act on them. Each resume asks the presenter's load use case for notes through a ResumeHandler;
 * showNotes builds the adapter and SelectionTracker on its first call per view and later only
 * swaps the list. Selection changes drive the host's action-mode bar, and deleteSelectedItems
 * passes the selected ids to the selection use case and reloads afterwards. onDestroyView drops
 * the adapter and tracker, and onDestroy disposes both use cases' subscriptions.
 */
package unnamed

import android.graphics.Shader
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.selection.SelectionPredicates
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StableIdKeyProvider
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.zenvorix.notes.R
import com.zenvorix.notes.ui.activity.MainActivity
import com.zenvorix.notes.ui.adapter.notes.NotesAdapter
import io.reactivex.functions.Consumer

class NotesFragment : BaseFragment(), NotesView {

    lateinit var mPresenter: NotesPresenter
    /**
     * Null until showNotes runs for the current view; showNotes tests it to choose between
     * building the list and refreshing it.
     */
    var adapter: NotesAdapter? = null
    var selectionTracker: SelectionTracker<Long>? = null

    /**
     * Called on every reload. The layout settings are reapplied each time; the adapter and tracker
     * are built only on the first call after the view is created.
     */
    override fun showNotes(notes: List<Note>?) {
        (requireView().findViewById<RecyclerView>(R.id.notesList)).apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        }
        (requireView().findViewById<RecyclerView>(R.id.notesList)).apply {
            setHasFixedSize(true)
        }
        if (adapter == null) {
            // A tap opens the edit screen for the note's uid through the host; it does nothing
            // while the presenter has no model.
            adapter = NotesAdapter(notes) {
                mPresenter.model?.showEditNoteFragment(it.uid)
            }
            (requireView().findViewById<RecyclerView>(R.id.notesList)).apply {
                adapter = this@NotesFragment.adapter
            }

            // The adapter is attached above first because the builder requires the RecyclerView to
            // have one. Keys come from the adapter's stable item ids, and any item may be
            // selected, in any number.
            val tracker = SelectionTracker.Builder<Long>(
                "notesSelection",
                requireView().findViewById<RecyclerView>(R.id.notesList),
                StableIdKeyProvider(requireView().findViewById<RecyclerView>(R.id.notesList)),
                NoteItemDetailsLookup(requireView().findViewById(R.id.notesList)),
                StorageStrategy.createLongStorage()
            )
                .withSelectionPredicate(SelectionPredicates.createSelectAnything())
                .build()
            selectionTracker = tracker
            tracker.addObserver(object : SelectionTracker.SelectionObserver<Long>() {
                override fun onSelectionChanged() {
                    // Changes while the fragment is hidden do not touch the host's bar.
                    if (isVisible) {
                        // Selection actions are offered only while at least one note is selected
                        val selectedCount = selectionTracker?.selection?.size()
                        // A null count, when the tracker is gone, falls to the dismiss branch just
                        // as zero does.
                        if (selectedCount != null && selectedCount > 0) {
                            mPresenter.model?.showOptionsWhenInActionMode()
                        } else {
                            mPresenter.model?.dismissActionModeOfBottomAppBar()
                        }
                    }
                }
            })
            adapter?.selectionTracker = selectionTracker
        } else {
            // The tracker is not cleared here; notifyDataSetChanged rebinds every row with the new
            // list.
            adapter?.notes = notes
            adapter!!.notifyDataSetChanged()
        }
    }

    /** Deletes the selected notes, then ends the selection and reloads the list. */
    fun deleteSelectedItems() {
        // Returns without work when no tracker has been built; an empty selection still goes to
        // the use case as an empty list.
        val selected = selectionTracker?.selection?.toList() ?: return
        mPresenter.selectionUseCase.execute(selected, Consumer {
            // Clearing fires the observer, which dismisses the action-mode bar while visible; the
            // reload then takes the same path as onResume.
            selectionTracker?.clearSelection()
            mPresenter.loadNotesUseCase.execute(Any(), ResumeHandler(mPresenter))
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Injection.inject(this)
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_notes, container, false)
    }

    override fun onDestroy() {
        mPresenter.loadNotesUseCase.disposables.dispose()
        mPresenter.selectionUseCase.disposables.dispose()
        super.onDestroy()
    }

    override fun onDestroyView() {
        mPresenter.clear()
        // They belong to this view's list; the next view gets its own.
        adapter = null
        selectionTracker = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the list is fetched again each time the fragment returns to the
        // foreground.
        mPresenter.loadNotesUseCase.execute(Any(), ResumeHandler(mPresenter))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mPresenter.view = this
        mPresenter.model = activity as MainActivity
        val background = VectorDrawableCompat.create(resources, R.drawable.ic_background, null)
        (requireView().findViewById<ImageView>(R.id.backgroundSnap)).setImageDrawable(
            TiledDrawable(
                background!!,
                Shader.TileMode.REPEAT
            )
        )
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {

        fun newInstance(screenName: String): NotesFragment {
            val fragment = NotesFragment()
            val bundle = Bundle()
            bundle.putString("EXTRA_KEY_SCREEN_NAME", screenName)
            fragment.arguments = bundle
            return fragment
        }
    }
}

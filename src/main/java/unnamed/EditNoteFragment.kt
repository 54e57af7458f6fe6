/*
 * Shows the edit screen for one note whose id arrives in the fragment arguments. Loading starts in
 * onCreate, before any view exists, by handing the presenter's load use case a NoteLoadedHandler.
 * showTitle and showDescription put text into the two edit fields through requireView, so they
 * throw if called while no view exists. The presenter gets this fragment as view and the
 * MainActivity as model only in onViewCreated, and both the load and save subscriptions are
 * disposed in onDestroy.
 */
package unnamed

import android.graphics.Shader
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.zenvorix.notes.R
import com.zenvorix.notes.ui.activity.MainActivity

class EditNoteFragment : BaseFragment(), EditNoteView {

    lateinit var mPresenter: EditNotePresenter

    override fun showTitle(title: String) {
        (requireView().findViewById<AppCompatEditText>(R.id.enterTitleEditText)).setText(title)
    }

    override fun showDescription(description: String) {
        (requireView().findViewById<AppCompatEditText>(R.id.enterNoteRichEditText)).setText(description)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Injection.inject(this)
        super.onCreate(savedInstanceState)
        // A missing key yields the default 0 and missing arguments yield null; both mean no note,
        // so nothing is loaded. An id of 42 sets noteId and starts its load.
        val noteId = arguments?.getLong("EXTRA_KEY_NOTE_UID", 0)
        if (noteId != null && noteId != 0L) {
            mPresenter.noteId = noteId
            mPresenter.loadNoteUseCase.execute(noteId, NoteLoadedHandler(mPresenter))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_edit_note, container, false)
    }

    override fun onDestroy() {
        mPresenter.saveNoteUseCase.disposables.dispose()
        mPresenter.loadNoteUseCase.disposables.dispose()
        super.onDestroy()
    }

    override fun onDestroyView() {
        mPresenter.clear()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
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

        fun newInstance(screenName: String, noteId: Long): EditNoteFragment {
            val fragment = EditNoteFragment()
            val bundle = Bundle()
            bundle.putString("EXTRA_KEY_SCREEN_NAME", screenName)
            // Read back in onCreate; passing 0 opens the screen without loading a note.
            bundle.putLong("EXTRA_KEY_NOTE_UID", noteId)
            fragment.arguments = bundle
            return fragment
        }
    }
}

/*
 * Shows the add-note screen: it inflates fragment_add_note, and once the view exists it links the
 * AddNotePresenter to this fragment as view and to the hosting MainActivity as model, then fills
 * backgroundSnap with a repeating vector background. Teardown runs in two steps because
 * onDestroyView comes before onDestroy: the presenter is cleared with the view, and the save use
 * case's subscriptions are disposed only when the fragment itself is destroyed.
 */
package unnamed

import android.graphics.Shader
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.zenvorix.notes.R
import com.zenvorix.notes.ui.activity.MainActivity

class AddNoteFragment : BaseFragment(), AddNoteView {

    /**
     * Never assigned in this class, so it must be set before onViewCreated, onDestroyView or
     * onDestroy read it; reading it unset throws UninitializedPropertyAccessException.
     */
    lateinit var mPresenter: AddNotePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        Injection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_add_note, container, false)
    }

    override fun onDestroy() {
        mPresenter.saveNoteUseCase.disposables.dispose()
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
        // The cast throws if the host activity is not a MainActivity.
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

        fun newInstance(screenName: String): AddNoteFragment {
            val fragment = AddNoteFragment()
            val bundle = Bundle()
            bundle.putString("EXTRA_KEY_SCREEN_NAME", screenName)
            fragment.arguments = bundle
            return fragment
        }
    }
}

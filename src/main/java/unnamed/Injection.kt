/*
 * Gives each screen a new presenter in its mPresenter field. The presenters that read or store
 * notes share one NotesDatabase, kept in a field and made again only when a fragment's application
 * context is not the one the kept database was made with.
 */
package unnamed

import androidx.fragment.app.Fragment
import com.zenvorix.notes.ui.activity.MainActivity

/** Hands each screen its presenter; the screens of one application share its notes database. */
object Injection {

    private var database: NotesDatabase? = null

    fun inject(activity: MainActivity) {
        activity.mPresenter = MainPresenter()
    }

    fun inject(fragment: NotesFragment) {
        fragment.mPresenter = NotesPresenter(database(fragment))
    }

    fun inject(fragment: AddNoteFragment) {
        fragment.mPresenter = AddNotePresenter(database(fragment))
    }

    fun inject(fragment: EditNoteFragment) {
        fragment.mPresenter = EditNotePresenter(database(fragment))
    }

    fun inject(fragment: SettingsFragment) {
        fragment.mPresenter = SettingsPresenter()
    }

    private fun database(fragment: Fragment): NotesDatabase {
        val application = fragment.requireContext().applicationContext
        // The identity check (===) replaces the kept database whenever the application context
        // differs, so a database is never used under another application's context.
        return database?.takeIf { it.context === application } ?: NotesDatabase(application).also { database = it }
    }
}

package unnamed

/** What the screens ask of the activity that holds them. */
interface MainView {

    fun showAddNoteFragment()

    fun showNotesFragment()

    fun showEditNoteFragment(noteId: Long)

    fun clearNotesSelection()

    fun shareApp()

    fun showOptionsWhenInActionMode()

    fun dismissActionModeOfBottomAppBar()

    fun showConsentManagementFormAfterGettingPrivacyPolicy()
}

/*
 * Hosts the notes list, add, edit and settings fragments in one container, switches between them,
 * and sends the floating button, back key and bottom-bar menu to whichever of them is visible. An
 * injected MainPresenter is tied to this activity as both view and mainView, and its
 * isInActionMode flag, set by the two bottom-bar mode methods here, decides what the floating
 * button does on the notes list. Each show*Fragment method first replaces the fragment under its
 * tag with a fresh instance, then passes all four tags to hideFragment and the target to
 * showFragment in a second transaction. Ads are built only after the consent form closes or fails,
 * and from then on the ad view follows the activity's pause, resume and destroy.
 */
package com.zenvorix.notes.ui.activity

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import com.google.ads.consent.ConsentForm
import com.google.ads.consent.ConsentFormListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zenvorix.notes.R
import com.zenvorix.notes.ui.activity.base.BaseActivity
import java.net.MalformedURLException
import java.net.URL
import javax.inject.Inject
import unnamed.AddNoteFragment
import unnamed.BaseView
import unnamed.ConsentUpdateListener
import unnamed.EditNoteFragment
import unnamed.Injection
import unnamed.LayoutListener
import unnamed.MainPresenter
import unnamed.MainView
import unnamed.NotesFragment
import unnamed.SaveCallback
import unnamed.SettingsBottomSheetFragment
import unnamed.SettingsFragment
import unnamed.UpdateRequest

class MainActivity : BaseActivity(), BaseView, MainView, View.OnClickListener {

    var adsEnabled = false
    @Inject
    lateinit var mPresenter: MainPresenter
    /**
     * These tags are the only keys used to add and find the fragments, so every lookup below
     * depends on them matching the tags used when adding.
     */
    private val allNotesTag = "allNotes"
    private val addNoteTag = "addNote"
    private val editNoteTag = "editNote"
    @JvmField val settingsTag = "settings"
    /**
     * Kept as a field so the listener's onConsentFormLoaded can reach the built form; it stays
     * null until showConsentManagementFormAfterGettingPrivacyPolicy runs.
     */
    private var consentForm: ConsentForm? = null
    /**
     * Assigned only in loadAds, so the lifecycle methods check isInitialized first; before consent
     * finishes, reading it would throw UninitializedPropertyAccessException.
     */
    lateinit var adView: AdView

    override fun onCreate(savedInstanceState: Bundle?) {

        // Runs before super.onCreate so mPresenter is assigned before any later step of creation
        // can read it.
        Injection.inject(this)

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        // Both references must be set before the next line, which reaches showNotesFragment
        // through mainView; with mainView null the safe call would silently show nothing.
        mPresenter.view = this
        mPresenter.mainView = this

        // On recreation a notes fragment restored under allNotesTag is removed and replaced by a
        // new instance.
        mPresenter.mainView?.showNotesFragment()

        findViewById<FloatingActionButton>(R.id.fabButton).setOnClickListener(this)

        // Making the bottom bar the action bar routes its menu and navigation icon, as
        // android.R.id.home, to onOptionsItemSelected.
        setSupportActionBar(findViewById(R.id.bottomAppBar))
        // Ad loading starts from here: the result goes to ConsentUpdateListener, which is given
        // this activity.
        ConsentInformation.getInstance(applicationContext).requestConsentInfoUpdate(arrayOf("pub-XXXXXXXXXXXXXXXX"), ConsentUpdateListener(this))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        val inflater = menuInflater

        inflater.inflate(R.menu.activity_main_drawer, menu)

        return true
    }

    override fun onDestroy() {
        mPresenter.clear()
        if (::adView.isInitialized) adView.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        if (::adView.isInitialized) adView.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (::adView.isInitialized) adView.resume()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Returns true for every item, known or not, so no selection falls through to the default
     * handling.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        when (item?.itemId) {
            android.R.id.home -> {
                val settingsBottomSheetFragment = SettingsBottomSheetFragment()
                settingsBottomSheetFragment.show(supportFragmentManager, settingsBottomSheetFragment.tag)
            }

            // Delete acts only when the notes list is visible; if the tag is found but the
            // fragment is hidden, nothing happens.
            R.id.deleteNote -> supportFragmentManager.findFragmentByTag(allNotesTag)?.also {
                if (it.isVisible) {
                    it as NotesFragment
                    it.deleteSelectedItems()
                }
            }
        }

        return true
    }

    override fun showAddNoteFragment() {

        val addNoteFragment = supportFragmentManager.findFragmentByTag(addNoteTag) as AddNoteFragment?

        val addTransaction = supportFragmentManager.beginTransaction()
        // An existing add fragment is never reused: it is removed and a new one added in the same
        // transaction, so old text is dropped.
        if (addNoteFragment == null) addTransaction.add(R.id.fragmentContainer, AddNoteFragment.newInstance("Add Note"), addNoteTag)
        else {
            addTransaction.remove(addNoteFragment)
            addTransaction.add(R.id.fragmentContainer, AddNoteFragment.newInstance("Add Note"), addNoteTag)
        }
        addTransaction.commit()
        // Runs the add at once so the second transaction below finds the new fragment by its tag.
        supportFragmentManager.executePendingTransactions()

        val showTransaction = supportFragmentManager.beginTransaction()
        removeFragments(showTransaction)
        showFragment(showTransaction, addNoteTag)
        showTransaction.commit()
        supportFragmentManager.executePendingTransactions()

        findViewById<FloatingActionButton>(R.id.fabButton).setImageDrawable(resources.getDrawable(R.drawable.ic_save))

        val bottomAppBar = findViewById<BottomAppBar>(R.id.bottomAppBar)
        // With no navigation icon the home item cannot open the settings sheet while a note is
        // being added.
        bottomAppBar.setNavigationIcon(null)

    }

    override fun showNotesFragment() {

        val allNotesFragment = supportFragmentManager.findFragmentByTag(allNotesTag) as NotesFragment?

        val addTransaction = supportFragmentManager.beginTransaction()
        if (allNotesFragment == null) addTransaction.add(R.id.fragmentContainer, NotesFragment.newInstance("All Notes"), allNotesTag)
        else {
            addTransaction.remove(allNotesFragment)
            addTransaction.add(R.id.fragmentContainer, NotesFragment.newInstance("All Notes"), allNotesTag)
        }
        addTransaction.commit()
        supportFragmentManager.executePendingTransactions()

        val showTransaction = supportFragmentManager.beginTransaction()
        removeFragments(showTransaction)
        showFragment(showTransaction, allNotesTag)
        showTransaction.commit()
        supportFragmentManager.executePendingTransactions()

        // Puts the bar back in normal mode, which also sets isInActionMode to false.
        dismissActionModeOfBottomAppBar()

    }

    override fun clearNotesSelection() {
        supportFragmentManager.findFragmentByTag(allNotesTag)?.also {
            if (it.isVisible) {
                it as NotesFragment
                // selectionTracker is nullable, so there may be no selection to clear.
                it.selectionTracker?.clearSelection()
            }
        }
    }

    override fun shareApp() {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(
            Intent.EXTRA_TEXT,
            getString(R.string.sharing_text) + " https://play.google.com/store/apps/details?id=com.example.notes"
        )
        intent.type = "text/plain"
        startActivity(intent)
    }

    /**
     * Checks add, edit and settings in that order; the first visible one handles back and returns,
     * and only when none is visible, as on the notes list, does the default back behaviour run.
     */
    override fun onBackPressed() {

        supportFragmentManager.findFragmentByTag(addNoteTag)?.also {
            if (it.isVisible) {
                it as AddNoteFragment
                val presenter = it.mPresenter
                // Reads both fields from the fragment's current view; isVisible being true means
                // that view exists, so requireView does not throw here.
                val title = it.requireView().findViewById<AppCompatEditText>(R.id.enterTitleEditText).text.toString()
                val newNote = it.requireView().findViewById<AppCompatEditText>(R.id.enterNoteRichEditText).text.toString()
                presenter.save(title, newNote)
                return
            }
        }

        supportFragmentManager.findFragmentByTag(editNoteTag)?.also {
            if (it.isVisible) {
                it as EditNoteFragment
                // Back from editing goes to the notes list through the presenter's model without
                // saving; if model is null, back does nothing and still returns.
                val mainView = it.mPresenter.model
                mainView?.showNotesFragment()
                return
            }
        }

        supportFragmentManager.findFragmentByTag(settingsTag)?.also {
            if (it.isVisible) {
                it as SettingsFragment
                it.notifyPresenterReady()
                return
            }
        }

        super.onBackPressed()
    }

    /**
     * Checks the notes list first, then add, edit and settings; at most one branch runs because
     * each returns once handled.
     */
    override fun onClick(view: View) {

        if (view.id == R.id.fabButton) {

            supportFragmentManager.findFragmentByTag(allNotesTag)?.also {
                if (it.isVisible) {
                    // In action mode the button shows the back icon and clears the selection;
                    // otherwise it opens a new note.
                    if (mPresenter.isInActionMode) mPresenter.mainView?.clearNotesSelection()
                    else mPresenter.mainView?.showAddNoteFragment()
                    return
                }
            }

            supportFragmentManager.findFragmentByTag(addNoteTag)?.also {
                if (it.isVisible) {
                    it as AddNoteFragment
                    val presenter = it.mPresenter
                    val title = it.requireView().findViewById<AppCompatEditText>(R.id.enterTitleEditText).text.toString()
                    val newNote = it.requireView().findViewById<AppCompatEditText>(R.id.enterNoteRichEditText).text.toString()
                    presenter.save(title, newNote)
                    return
                }
            }

            supportFragmentManager.findFragmentByTag(editNoteTag)?.also {
                if (it.isVisible) {
                    it as EditNoteFragment
                    val presenter = it.mPresenter
                    val title = it.requireView().findViewById<AppCompatEditText>(R.id.enterTitleEditText).text.toString()
                    val note = it.requireView().findViewById<AppCompatEditText>(R.id.enterNoteRichEditText).text.toString()
                    // Unlike the add path, which calls presenter.save, editing builds an
                    // UpdateRequest with the presenter's noteId and runs saveNoteUseCase directly
                    // with a new SaveCallback.
                    val updateRequest = UpdateRequest(presenter.noteId, title, note)
                    val saveCallback = SaveCallback()
                    presenter.saveNoteUseCase.execute(updateRequest, saveCallback)
                    return
                }
            }

            // Last check, so no return is needed; a click with nothing visible does nothing.
            supportFragmentManager.findFragmentByTag(settingsTag)?.also {
                if (it.isVisible) {
                    it as SettingsFragment
                    it.notifyPresenterReady()
                }
            }
        }
    }

    override fun showEditNoteFragment(noteId: Long) {

        val editNoteFragment = supportFragmentManager.findFragmentByTag(editNoteTag) as EditNoteFragment?

        val addTransaction = supportFragmentManager.beginTransaction()
        if (editNoteFragment == null) addTransaction.add(R.id.fragmentContainer, EditNoteFragment.newInstance("Edit Note", noteId), editNoteTag)
        else {
            addTransaction.remove(editNoteFragment)
            addTransaction.add(R.id.fragmentContainer, EditNoteFragment.newInstance("Edit Note", noteId), editNoteTag)
        }
        addTransaction.commit()
        supportFragmentManager.executePendingTransactions()

        val showTransaction = supportFragmentManager.beginTransaction()
        removeFragments(showTransaction)
        showFragment(showTransaction, editNoteTag)
        showTransaction.commit()
        supportFragmentManager.executePendingTransactions()

        findViewById<FloatingActionButton>(R.id.fabButton).setImageDrawable(resources.getDrawable(R.drawable.ic_save))

    }

    /**
     * Passes every tag to hideFragment on the caller's transaction, so the hides and the following
     * showFragment commit together in one step.
     */
    fun removeFragments(fragmentTransaction: FragmentTransaction) {
        hideFragment(fragmentTransaction, allNotesTag)
        hideFragment(fragmentTransaction, addNoteTag)
        hideFragment(fragmentTransaction, editNoteTag)
        hideFragment(fragmentTransaction, settingsTag)
    }

    /**
     * Normal mode: the flag is cleared, the hamburger icon and main menu return, the bar is tinted
     * white, and the button shows the add icon.
     */
    override fun dismissActionModeOfBottomAppBar() {
        mPresenter.isInActionMode = false
        val bottomAppBar = findViewById<BottomAppBar>(R.id.bottomAppBar)
        bottomAppBar.setNavigationIcon(null)
        bottomAppBar.setNavigationIcon(resources.getDrawable(R.drawable.ic_hamburger))
        bottomAppBar.replaceMenu(R.menu.main)
        // A ColorStateList with one empty state set matches every state, so the single color
        // applies whether the bar is pressed, enabled or neither.
        bottomAppBar.setBackgroundTint(ColorStateList(arrayOf(intArrayOf()), intArrayOf(ContextCompat.getColor(this, R.color.colorWhite))))
        findViewById<FloatingActionButton>(R.id.fabButton).setImageDrawable(resources.getDrawable(R.drawable.ic_add))
    }

    /**
     * Action mode, the counterpart of dismissActionModeOfBottomAppBar: no navigation icon, the
     * notes_actions menu, an accent tint and a back icon on the button.
     */
    override fun showOptionsWhenInActionMode() {
        mPresenter.isInActionMode = true
        val bottomAppBar = findViewById<BottomAppBar>(R.id.bottomAppBar)
        bottomAppBar.setNavigationIcon(null)
        findViewById<BottomAppBar>(R.id.bottomAppBar).replaceMenu(R.menu.notes_actions)
        bottomAppBar.setBackgroundTint(ColorStateList(arrayOf(intArrayOf()), intArrayOf(ContextCompat.getColor(this, R.color.colorAccent))))
        findViewById<FloatingActionButton>(R.id.fabButton).setImageDrawable(resources.getDrawable(R.drawable.ic_back))
    }

    override fun showConsentManagementFormAfterGettingPrivacyPolicy() {

        // If the URL cannot be parsed, the error is printed and the builder receives null.
        var privacyPolicyUrl: URL? = null

        try {
            privacyPolicyUrl = URL("https://policy.example/privacy")
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }

        consentForm = ConsentForm.Builder(this, privacyPolicyUrl).withListener(object : ConsentFormListener() {

            // The form can finish loading after the activity has closed, so it is shown only while
            // the activity is alive.
            override fun onConsentFormLoaded() { if (!(isFinishing || isDestroyed)) consentForm?.show() }

            override fun onConsentFormOpened() {}

            override fun onConsentFormClosed(
                consentStatus: ConsentStatus?,
                userPrefersAdFree: Boolean?
            ) {
                // UNKNOWN falls back to non-personalized ads. A null status loads no ad.
                when (consentStatus) {
                    ConsentStatus.PERSONALIZED -> loadAds(this@MainActivity, true)
                    ConsentStatus.NON_PERSONALIZED -> loadAds(this@MainActivity, false)
                    ConsentStatus.UNKNOWN -> loadAds(this@MainActivity, false)
                    null -> {}
                }
            }

            // When the form fails on a live activity, non-personalized ads are still loaded.
            override fun onConsentFormError(errorDescription: String?) { if (!(isFinishing || isDestroyed)) loadAds(this@MainActivity, false) }

        }).withPersonalizedAdsOption().withNonPersonalizedAdsOption().build()

        // Loading is asynchronous; the form is shown later from onConsentFormLoaded.
        consentForm?.load()
    }

    companion object {

        /**
         * Sent as the value of the "npa" network extra when a request is not personalized.
         */
        private const val NON_PERSONALIZED = "1"

        /**
         * Each call adds a new AdView to the container and overwrites adView, so the lifecycle
         * methods reach only the most recent view.
         */
        private fun loadAds(mainActivity: MainActivity, personalized: Boolean) {

            val adRequestBuilder = AdRequest.Builder()

            // A personalized request is the builder with no extras; otherwise the extras bundle is
            // attached through AdMobAdapter.
            if (!personalized) {

                val extras = Bundle()

                extras.putString("npa", NON_PERSONALIZED)

                adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
            }

            val adView = AdView(mainActivity)

            mainActivity.adView = adView

            mainActivity.findViewById<FrameLayout>(R.id.adViewContainer).addView(adView)

            // No request is sent here; the builder goes to a LayoutListener registered on the
            // container's view tree observer, along with the activity.
            mainActivity.findViewById<FrameLayout>(R.id.adViewContainer).viewTreeObserver.addOnGlobalLayoutListener(LayoutListener(mainActivity, adRequestBuilder))
        }
    }

}

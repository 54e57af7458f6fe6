/*
 * Drives MainActivity end to end under Robolectric. Each test sets up the activity with
 * io-scheduler work run at once, then acts through its views: FAB clicks, typed fields, touches on
 * list rows, the bottom bar and its menu, the settings sheet and the consent dialog. It checks the
 * visible fragment tags, the list rows, which drawables the FAB shows, the bar's tint and icons,
 * and the stored notes. Every action helper idles the main looper afterwards, so posted results
 * and fragment transactions are applied before the next assertion.
 */
package com.zenvorix.notes

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zenvorix.notes.ui.activity.MainActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import unnamed.Note
import unnamed.NotesDatabase
import unnamed.SettingsBottomSheetFragment

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private lateinit var controller: ActivityController<MainActivity>
    /**
     * A getter, because restart replaces controller and the tests must always reach the current
     * activity.
     */
    private val activity get() = controller.get()

    @Before
    fun start() {
        // The use cases' work runs at once; their results still reach the screens through the main looper.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // setup() takes the activity through create, start and resume and makes it visible; idle
        // then runs main-looper posts such as the first notes load.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
    }

    @After
    fun resetSchedulers() = RxJavaPlugins.reset()

    @Test
    fun startsOnTheNotesListWithTheAddButtonAndTheNavigationIcon() {
        assertEquals(listOf("allNotes"), visibleScreens())
        // createdFromResId tells which drawable resource the FAB's icon was made from.
        assertEquals(R.drawable.ic_add, shadowOf(fab().drawable).createdFromResId)
        assertNotNull(bar().navigationIcon)
    }

    @Test
    fun theFabOpensTheAddScreenAndSavesTheNote() {
        click(fab())
        assertEquals(listOf("addNote"), visibleScreens())
        assertEquals(R.drawable.ic_save, shadowOf(fab().drawable).createdFromResId)
        type("Groceries", "Milk")
        // On the add screen the same FAB saves, and saving returns to the list.
        click(fab())
        assertEquals(listOf("allNotes"), visibleScreens())
        assertEquals(listOf("Groceries"), rows())
    }

    @Test
    fun backOnTheAddScreenSavesTooAndTheNotesOutliveTheActivity() {
        addNote("First", "one")
        click(fab())
        // Empty fields still make a note: back saves it, and it appears as an empty row after
        // First.
        type("", "")
        back()
        assertEquals(listOf("First", ""), rows())
        // The rows come back after a new activity, so they were read from the database, not kept
        // in memory.
        restart()
        assertEquals(listOf("First", ""), rows())
    }

    @Test
    fun aRebuiltListViewShowsTheNotesAndSelectsAgain() {
        addNote("First", "one")
        val notes = activity.supportFragmentManager.findFragmentByTag("allNotes")!!
        // Detaching and attaching rebuilds the list fragment's view; commitNow applies each
        // transaction before the next line.
        activity.supportFragmentManager.beginTransaction().detach(notes).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(notes).commitNow()
        idle()
        assertEquals(listOf("First"), rows())
        // Selecting works again on the rebuilt list, so the tracker follows the new RecyclerView.
        touch(0, longPress = true)
        assertEquals(listOf(true), selectedRows())
    }

    @Test
    fun editsTheTappedNoteUnderItsUid() {
        addNote("First", "one")
        addNote("Second", "two")
        // With nothing selected, a tap opens the note instead of selecting it.
        touch(1, longPress = false)
        assertEquals(listOf("editNote"), visibleScreens())
        assertEquals("Second", field(R.id.enterTitleEditText).text.toString())
        assertEquals("two", field(R.id.enterNoteRichEditText).text.toString())
        type("Second, changed", "three")
        click(fab())
        // The FAB stored the edit; back then returns to the list.
        back()
        assertEquals(listOf("First", "Second, changed"), rows())
        // First and Second were stored as uids 1 and 2. The edit updated row 2 in place rather
        // than inserting a third note.
        assertEquals(listOf(Note(1, "First", "one"), Note(2, "Second, changed", "three")), NotesDatabase(activity).use { it.all() })
    }

    @Test
    fun backOnTheEditScreenLeavesTheNoteAsItWasAndUidZeroLoadsNothing() {
        addNote("First", "one")
        touch(0, longPress = false)
        type("Changed", "changed")
        back()
        assertEquals(listOf("allNotes"), visibleScreens())
        assertEquals(listOf(Note(1, "First", "one")), NotesDatabase(activity).use { it.all() })
        // No stored note has uid 0, so the edit screen opens with nothing loaded.
        activity.showEditNoteFragment(0)
        idle()
        assertEquals("", field(R.id.enterTitleEditText).text.toString())
    }

    @Test
    fun deletesTheSelectedNotes() {
        addNote("A", "1")
        addNote("B", "2")
        addNote("C", "3")
        // A long press selects row 0 and starts action mode: delete item, accent tint and back
        // icon.
        touch(0, longPress = true)
        assertNotNull(bar().menu.findItem(R.id.deleteNote))
        assertEquals(color(R.color.colorAccent), bar().backgroundTint!!.defaultColor)
        assertEquals(R.drawable.ic_back, shadowOf(fab().drawable).createdFromResId)
        // Once something is selected, a tap toggles the row instead of opening it.
        touch(2, longPress = false)
        assertEquals(listOf(true, false, true), selectedRows())
        // performIdentifierAction gives true once the delete item's action has been handled.
        assertTrue(bar().menu.performIdentifierAction(R.id.deleteNote, 0))
        idle()
        // A and C were deleted, so only B is left.
        assertEquals(listOf("B"), rows())
        assertEndOfSelection()
        restart()
        assertEquals(listOf("B"), rows())
    }

    @Test
    fun tapsToggleSelectedRowsAndTheFabClearsTheSelection() {
        addNote("A", "1")
        addNote("B", "2")
        touch(0, longPress = true)
        touch(1, longPress = false)
        // A second tap on row 1 deselects it again, and the list stays on screen.
        touch(1, longPress = false)
        assertEquals(listOf("allNotes"), visibleScreens())
        assertEquals(listOf(true, false), selectedRows())
        // In action mode the FAB clears the selection instead of opening the add screen.
        click(fab())
        assertEquals(listOf(false, false), selectedRows())
        assertEndOfSelection()
        assertEquals(listOf("allNotes"), visibleScreens())
    }

    @Test
    fun opensSettingsFromTheSheetAndComesBack() {
        openSettings()
        assertEquals(listOf("settings"), visibleScreens())
        // The sheet is gone once the settings screen shows.
        assertTrue(activity.supportFragmentManager.fragments.none { it is SettingsBottomSheetFragment })
        assertEquals(R.drawable.ic_back, shadowOf(fab().drawable).createdFromResId)
        assertNull(bar().navigationIcon)
        back()
        assertEquals(listOf("allNotes"), visibleScreens())
        openSettings()
        // Opening settings again reuses the one fragment tagged settings instead of adding
        // another.
        assertEquals(1, activity.supportFragmentManager.fragments.count { it.tag == "settings" })
        click(fab())
        assertEquals(listOf("allNotes"), visibleScreens())
    }

    @Test
    fun sharesTheApp() {
        openSettings()
        click(settingsView(R.id.shareAppButton))
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, intent.action)
        assertEquals("text/plain", intent.type)
        // Only the start of the shared text is checked; whatever follows sharing_text may vary.
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith(activity.getString(R.string.sharing_text)))
    }

    @Test
    fun nonPersonalizedConsentLoadsARequestWithNpa() {
        consent(AlertDialog.BUTTON_NEGATIVE)
        // The negative button picks non-personalized ads, so the request carries AdMob extras with
        // npa set to "1".
        assertEquals("1", loadedAd().getNetworkExtrasBundle(AdMobAdapter::class.java)!!.getString("npa"))
    }

    @Test
    fun personalizedConsentLoadsARequestWithoutNpaAndSettingsOpenTheFormAgain() {
        val form = consent(AlertDialog.BUTTON_POSITIVE)
        // With personalized consent, the request has no AdMob extras bundle at all.
        assertNull(loadedAd().getNetworkExtrasBundle(AdMobAdapter::class.java))
        openSettings()
        assertEquals(View.VISIBLE, settingsView(R.id.adsSettingsButton).visibility)
        click(settingsView(R.id.adsSettingsButton))
        // The ads settings button shows a new form rather than the one from start.
        assertNotSame(form, ShadowAlertDialog.getLatestAlertDialog())
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
    }

    /**
     * Runs every task already due on the main looper, without moving the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun click(view: View) {
        view.performClick()
        idle()
    }

    private fun back() {
        activity.onBackPressed()
        idle()
    }

    private fun restart() {
        // The old activity is torn down fully before a new one is built; the notes database
        // outlives both.
        controller.pause().stop().destroy()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
    }

    private fun color(id: Int) = ContextCompat.getColor(activity, id)

    private fun fab() = activity.findViewById<FloatingActionButton>(R.id.fabButton)

    private fun bar() = activity.findViewById<BottomAppBar>(R.id.bottomAppBar)

    /**
     * Tags of visible fragments, in the fragment manager's order.
     */
    private fun visibleScreens() = activity.supportFragmentManager.fragments.filter { it.isVisible }.map { it.tag }

    /**
     * Fields are looked up in the first visible fragment, so the add and edit screens are reached
     * the same way.
     */
    private fun field(id: Int) =
        activity.supportFragmentManager.fragments.first { it.isVisible }.requireView().findViewById<EditText>(id)

    private fun type(title: String, text: String) {
        field(R.id.enterTitleEditText).setText(title)
        field(R.id.enterNoteRichEditText).setText(text)
    }

    /**
     * Opens the add screen, types, and saves, leaving the list on screen.
     */
    private fun addNote(title: String, text: String) {
        click(fab())
        type(title, text)
        click(fab())
    }

    private fun list() = activity.supportFragmentManager.findFragmentByTag("allNotes")!!
        .requireView().findViewById<RecyclerView>(R.id.notesList)

    /**
     * Reads only the rows laid out as children, which is every row for the few notes these tests
     * make.
     */
    private fun rows() = (0 until list().childCount).map { (list().getChildAt(it) as TextView).text.toString() }

    private fun selectedRows() = (0 until list().childCount).map { list().getChildAt(it).isActivated }

    /** A finger on a row of the list, held for a long press or lifted at once for a tap. */
    private fun touch(row: Int, longPress: Boolean) {
        // left and top are relative to the RecyclerView, so this center point fits the events sent
        // to it.
        val view = list().getChildAt(row)
        val x = view.left + view.width / 2f
        val y = view.top + view.height / 2f
        // Both events share this down time, so they form one gesture.
        val down = SystemClock.uptimeMillis()
        list().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        if (longPress) {
            // Moves the clock past the long-press timeout, plus a 100 ms margin, while the finger
            // is still down, so the delayed long press fires.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100L))
        }
        // When longPress is false, the finger lifts before the timeout, so the gesture counts as a
        // single tap.
        list().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    private fun assertEndOfSelection() {
        // Action mode has ended: the delete item is gone, the tint is white again, the navigation
        // icon is back and the FAB shows the add icon.
        assertNull(bar().menu.findItem(R.id.deleteNote))
        assertEquals(color(R.color.colorWhite), bar().backgroundTint!!.defaultColor)
        assertNotNull(bar().navigationIcon)
        assertEquals(R.drawable.ic_add, shadowOf(fab().drawable).createdFromResId)
    }

    private fun openSettings() {
        // The first ImageButton child of the bar is clicked as its navigation button, which opens
        // the settings sheet.
        click((0 until bar().childCount).map { bar().getChildAt(it) }.first { it is ImageButton })
        // single() also asserts that exactly one sheet is open.
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<SettingsBottomSheetFragment>().single()
        click(sheet.requireView().findViewById(R.id.settingsButton))
    }

    private fun settingsView(id: Int) =
        activity.supportFragmentManager.findFragmentByTag("settings")!!.requireView().findViewById<View>(id)

    /** Picks a button of the consent form that shows at start; gives the form. */
    private fun consent(button: Int): android.app.Dialog {
        // The consent form opens at start, so it is the latest alert dialog.
        val form = ShadowAlertDialog.getLatestAlertDialog()
        form.getButton(button).performClick()
        idle()
        return form
    }

    private fun loadedAd(): AdRequest {
        val container = activity.findViewById<FrameLayout>(R.id.adViewContainer)
        // The container holds just the AdView.
        assertEquals(1, container.childCount)
        return (container.getChildAt(0) as AdView).adRequest!!
    }
}

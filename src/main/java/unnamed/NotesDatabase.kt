package unnamed

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The notes' storage: one table in the framework's SQLite, made on first use. */
class NotesDatabase(val context: Context) : SQLiteOpenHelper(context, "notes.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // AUTOINCREMENT starts at 1, so 0 is never a stored uid.
        db.execSQL("CREATE TABLE notes (uid INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT NOT NULL, text TEXT NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /** All notes in the order they were stored. */
    fun all(): List<Note> = readableDatabase.query("notes", null, null, null, null, null, "uid").use { cursor ->
        generateSequence { if (cursor.moveToNext()) note(cursor) else null }.toList()
    }

    fun load(uid: Long): Note =
        readableDatabase.query("notes", null, "uid = ?", arrayOf(uid.toString()), null, null, null).use {
            it.moveToFirst()
            note(it)
        }

    /** Stores a new note when noteId is 0, else updates that note's row; gives the note's uid. */
    fun save(request: UpdateRequest): Long {
        val values = ContentValues()
        values.put("title", request.title)
        values.put("text", request.text)
        if (request.noteId == 0L) return writableDatabase.insertOrThrow("notes", null, values)
        writableDatabase.update("notes", values, "uid = ?", arrayOf(request.noteId.toString()))
        return request.noteId
    }

    /** Deletes the notes with these uids; gives how many were deleted. */
    fun delete(uids: List<Long>): Int = uids.sumOf { writableDatabase.delete("notes", "uid = ?", arrayOf(it.toString())) }

    private fun note(cursor: Cursor) = Note(cursor.getLong(0), cursor.getString(1), cursor.getString(2))
}

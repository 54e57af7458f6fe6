package unnamed

/** A note's title and text to store under noteId; noteId 0 stores a new note. */
data class UpdateRequest(val noteId: Long, val title: String, val text: String)

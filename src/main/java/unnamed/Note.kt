package unnamed

/** A stored note; uid 0 is never a stored note. */
data class Note(val uid: Long, val title: String, val text: String)

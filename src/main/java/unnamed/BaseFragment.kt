package unnamed

import androidx.fragment.app.Fragment

/** Base of the screens that MainActivity shows in its fragment container. */
abstract class BaseFragment : Fragment()

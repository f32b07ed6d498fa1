package app.file

/**
 * Shared state of [clickDelay]: the view clicked last, when, and the interval in ms within which
 * a repeat click on that view is ignored.
 */
object ClickDebounce {
    var lastClickHash: Int = 0
    var lastClickTime: Long = 0
    /**
     * Shared by every view, so a change applies app-wide.
     */
    var clickInterval: Long = 1000
}

package co.brimevio.plus.notification

/** A notification could not be built; [exceptions] are the errors of its steps. */
class NotificationBuildException(message: String, val exceptions: List<Exception>) : Exception(message)

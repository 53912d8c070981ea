package co.brimevio.plus.notification

/** A step of building a notification took longer than its timeout. */
class NotificationStepTimeoutException(message: String, cause: Throwable?) : Exception(message, cause)

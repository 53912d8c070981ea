package co.brimevio.plus.notification.messages.downstream

/** A notification message received from the server, and the id its notification is shown under. */
class NotificationMessage(val messageId: String, val notificationId: Int)

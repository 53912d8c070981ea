package notification.action

/** The user's notification settings; handed to NotificationSender. */
class NotificationSettings

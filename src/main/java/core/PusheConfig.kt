package core

import notification.action.NotificationStep

/** The library's settings: how long each notification step may run, in milliseconds. */
class PusheConfig(
    val stepTimeoutsMillis: Map<NotificationStep, Long> = emptyMap(),
    val defaultStepTimeoutMillis: Long = 30_000
)

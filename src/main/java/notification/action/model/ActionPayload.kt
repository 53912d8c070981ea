package notification.action.model

/** What a click on a notification or one of its buttons does; sent as JSON to the action service. */
class ActionPayload

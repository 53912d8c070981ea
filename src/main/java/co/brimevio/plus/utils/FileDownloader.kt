package co.brimevio.plus.utils

/** Downloads the files a notification shows; handed to NotificationSender. */
class FileDownloader

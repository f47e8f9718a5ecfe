package model

/** One entry of the menu's other-apps grid. */
class AppEntry(
    var title: String?,
    var image: String?,
    var link: String?,
    var appId: String?,
    var imgLink: String?
)

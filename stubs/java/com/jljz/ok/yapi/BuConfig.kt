// Stand-in for com.jljz.ok.yapi.BuConfig (the maker's network SDK, not served): the backup domain of the maker's API.
package com.jljz.ok.yapi

class BuConfig(isDebug: Boolean) {
    /** Backup domain, from the setting `xok.backupUrl`. */
    val baseUrl: String = System.getProperty("xok.backupUrl", "xok-backup.example")
}

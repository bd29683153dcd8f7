package com.zalrobex.weplansdk

/** One step of a database upgrade. */
interface DatabaseMigration {
    fun migrate()
}

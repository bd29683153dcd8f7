/*
 * Writes the SDK's account into its own private SQLite database through ORMLite.
 * AccountInfoUploader opens the database and creates the AccountInfo table when it is missing. It
 * then takes the stored row or a new one, fills it with the credentials, creation date and
 * relation ids, and saves it. Each call opens and closes every resource itself.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.j256.ormlite.android.AndroidConnectionSource
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.dao.DaoManager
import com.j256.ormlite.table.TableUtils
import com.zalrobex.sdk.core.repository.sqlite.user.model.AccountInfo
import com.zalrobex.utils.date.WeplanDate

/** The SDK's account, kept in the user database (a SQLite file of its own). */
object SdkAccountInfo {

    /**
     * The file that openOrCreateDatabase opens in the app's private storage.
     */
    const val USER_DATABASE_NAME = "weplan_sdk_user.db"

    class AccountInfoUploader(context: Context) {

        /**
         * Only the application context is kept, whatever context is passed in.
         */
        private val context: Context = context.applicationContext

        /** Stores the account in the user database, replacing the one stored there. */
        @Suppress("DEPRECATION")
        fun saveAccountInfo(
            username: String,
            password: String,
            creationDate: WeplanDate,
            weplanAccountId: Int,
            relationWeplanDeviceId: Int,
            relationLinePlanId: Int,
            optIn: Boolean
        ) {
            val database = context.openOrCreateDatabase(USER_DATABASE_NAME, Context.MODE_PRIVATE, null)
            val connectionSource = AndroidConnectionSource(database)
            // This stays null until the DAO exists, so the finally block unregisters only a DAO
            // that was actually made.
            var dao: Dao<AccountInfo, Int>? = null
            try {
                TableUtils.createTableIfNotExists(connectionSource, AccountInfo::class.java)
                val accountDao: Dao<AccountInfo, Int> = DaoManager.createDao(connectionSource, AccountInfo::class.java)
                dao = accountDao
                // Reusing the first stored row keeps a single account, because createOrUpdate then
                // updates that row instead of adding another. When no row exists, a fresh
                // AccountInfo is used.
                val accountInfo = (accountDao.queryForAll().firstOrNull() ?: AccountInfo())
                    .invoke(username, password, creationDate)
                accountInfo.updateFromAccountExtra(
                    AccountInfoExtra(
                        username, password, creationDate.millis, weplanAccountId, relationLinePlanId, relationWeplanDeviceId, optIn
                    )
                )
                accountDao.createOrUpdate(accountInfo)
            } finally {
                // This runs even when a step above throws, and the exception still propagates. The
                // DAO leaves DaoManager's cache first, then the connection source closes, then the
                // database.
                dao?.let { DaoManager.unregisterDao(connectionSource, it) }
                connectionSource.close()
                database.close()
            }
        }
    }
}

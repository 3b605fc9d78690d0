/*
 * Keeps pending access entries in one SQLite table. Every call opens a fresh helper under a lock
 * and closes it afterwards. getAll reads rows ordered by time, and insert adds a row. delete
 * removes rows that match every field, since AccessLog carries no row id. All work finishes before
 * the callback runs.
 */
package com.milevo.toastcamcore.access.store

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The queue of enters and exits not yet reported, kept in a database so that it outlives the app.
 * Callbacks run on the caller's thread.
 */
object AccessLogStore {
    private const val TABLE = "access_log"

    /**
     * Version 1 with an empty onUpgrade, so the table is created once and its schema is never
     * migrated.
     */
    private class Helper(context: Context) : SQLiteOpenHelper(context, "access_log.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE $TABLE (_id INTEGER PRIMARY KEY AUTOINCREMENT, is_enter INTEGER NOT NULL, " +
                    "time INTEGER NOT NULL, shop_id TEXT NOT NULL, access_type TEXT NOT NULL, uuid TEXT NOT NULL, " +
                    "sub_trigger INTEGER NOT NULL)"
            )
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
    }

    /**
     * Synchronized on the object, so reads, inserts and deletes from different threads run one at
     * a time; no connection is held between calls.
     */
    @Synchronized
    private fun <T> withDb(context: Context, block: (SQLiteDatabase) -> T): T {
        val helper = Helper(context.applicationContext)
        try {
            return block(helper.writableDatabase)
        } finally {
            helper.close()
        }
    }

    /** Every entry, oldest first. */
    fun getAll(context: Context, callback: (List<AccessLog>) -> Unit) {
        val logs = withDb(context) { db ->
            db.query(TABLE, null, null, null, null, null, "time, _id").use {
                val list = ArrayList<AccessLog>()
                while (it.moveToNext()) {
                    list += AccessLog(
                        it.getInt(it.getColumnIndexOrThrow("is_enter")) != 0,
                        it.getLong(it.getColumnIndexOrThrow("time")),
                        it.getString(it.getColumnIndexOrThrow("shop_id")),
                        it.getString(it.getColumnIndexOrThrow("access_type")),
                        it.getString(it.getColumnIndexOrThrow("uuid")),
                        it.getInt(it.getColumnIndexOrThrow("sub_trigger")) != 0
                    )
                }
                list
            }
        }
        callback(logs)
    }

    fun insert(context: Context, log: AccessLog, onDone: () -> Unit) {
        withDb(context) {
            it.insert(TABLE, null, ContentValues().apply {
                // ContentValues binds a Boolean as 1 or 0, the form that getAll and delete expect.
                put("is_enter", log.isEnter)
                put("time", log.time)
                put("shop_id", log.shopId)
                put("access_type", log.accessType)
                put("uuid", log.uuid)
                put("sub_trigger", log.isSubTrigger)
            })
        }
        // onDone runs only after the insert has finished, on the calling thread.
        onDone()
    }

    /**
     * Each log deletes every row equal to it in all six fields, so two identical queued entries,
     * such as the same exit at the same time and shop, are removed together.
     */
    fun delete(context: Context, vararg logs: AccessLog) {
        withDb(context) { db ->
            for (log in logs) {
                // Values are bound as text; SQLite's column affinity converts them before they are
                // compared with the INTEGER columns.
                db.delete(
                    TABLE,
                    "is_enter = ? AND time = ? AND shop_id = ? AND access_type = ? AND uuid = ? AND sub_trigger = ?",
                    arrayOf(
                        if (log.isEnter) "1" else "0", log.time.toString(), log.shopId, log.accessType, log.uuid,
                        if (log.isSubTrigger) "1" else "0"
                    )
                )
            }
        }
    }
}

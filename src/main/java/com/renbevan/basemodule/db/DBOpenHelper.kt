/*
 * Supplies the open helper for a named database, with an upgrade step that only adds tables.
 */
package com.renbevan.basemodule.db

import android.content.Context
import com.renbevan.basemodule.greendao.db.generate.DaoMaster
import org.greenrobot.greendao.database.Database

/**
 * Opens one user's database. Tables that a newer schema adds are created on upgrade; the rows
 * already kept stay.
 */
class DBOpenHelper(context: Context, name: String) : DaoMaster.OpenHelper(context, name) {

    override fun onUpgrade(db: Database, oldVersion: Int, newVersion: Int) {
        // Ignores both version numbers; IF NOT EXISTS skips tables already present and leaves
        // their columns as they are.
        DaoMaster.createAllTables(db, true)
    }
}

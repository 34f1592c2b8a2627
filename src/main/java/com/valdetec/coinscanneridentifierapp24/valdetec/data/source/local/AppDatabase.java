package com.valdetec.coinscanneridentifierapp24.valdetec.data.source.local;

import androidx.room.RoomDatabase;

import com.valdetec.coinscanneridentifierapp24.coinidentifier.data.source.local.CcCoinDao;

/**
 * The coin collection database; AppDatabase_Impl builds its single DAO lazily.
 */
public abstract class AppDatabase extends RoomDatabase {
    public abstract CcCoinDao getCoinDao();
}

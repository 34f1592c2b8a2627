/*
 * Declares the Room database that provides the coin info history DAO.
 */
package com.valdetec.coinscanneridentifierapp24.coinidentifier.data.source.local;

import androidx.room.RoomDatabase;

public abstract class CiAppDatabase extends RoomDatabase {
    public abstract CoinInfoHistoryDao getCoinInfoHistoryDao();
}
